/* Stand-in for the host platform's letter-of-credit pretreatment type: prepares and checks a request. */
package kd.ebg.aqap.business.credit.atomic;

import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface ICreditPretreat extends IBankService {
    void appendData(BankCreditRequest request);
}
