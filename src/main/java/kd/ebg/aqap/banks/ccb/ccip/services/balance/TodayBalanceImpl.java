/*
 * Today's balance of one account: the today's-balance rules of CommonBalanceImpl (P1CMSER37 for
 * caizi accounts, P1CMSER18 for normal and aggregator accounts) for the request's account.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.balance;

import java.util.Collections;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.atomic.ITodayBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

/**
 * 当日余额
 */
public class TodayBalanceImpl extends CommonBalanceImpl implements ITodayBalance {

    @Override
    public EBBankBalanceResponse todayBalance(BankBalanceRequest request) {
        return todayBalances(Collections.singletonList(request.getAcnt()));
    }

    @Override
    public String getBizCode() {
        return "P1CMSER18,P1CMSER37";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行直联版当日余额查询，财资类账户当日余额查询", "TodayBalanceImpl_0", "ebg-aqap-banks-ccb-ccip",
            new Object[0]);
    }
}
