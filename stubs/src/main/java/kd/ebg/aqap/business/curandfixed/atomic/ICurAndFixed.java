/* Stand-in for the host platform's deposit service type: transfers between current account and deposits, notices, queries. */
package kd.ebg.aqap.business.curandfixed.atomic;

import kd.ebg.aqap.business.curandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.curandfixed.bank.EBBankCurAndFixedResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface ICurAndFixed extends IBankService {
    EBBankCurAndFixedResponse doBiz(BankCurAndFixedRequest request);
}
