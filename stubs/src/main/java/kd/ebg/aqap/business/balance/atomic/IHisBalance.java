/* Stand-in for the host platform's history balance service type. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface IHisBalance {
    /** The balances of the request's account from startDate to endDate. */
    EBBankBalanceResponse hisBalance(BankBalanceRequest request);
}
