/* Stand-in for the host platform's batch balance service type: several accounts in one request. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface IBatchBalance {
    /** Today's balances of the request's accounts (acnts). */
    EBBankBalanceResponse batchBalance(BankBalanceRequest request);
}
