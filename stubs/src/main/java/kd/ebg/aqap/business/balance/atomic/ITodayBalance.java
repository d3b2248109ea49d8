/* Stand-in for the host platform's today's balance service type. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface ITodayBalance {
    /** Today's balance of the request's account. */
    EBBankBalanceResponse todayBalance(BankBalanceRequest request);
}
