/*
 * History balances of aggregator accounts (isAggregateAcnt, see match): the balance of each date
 * from P1CMSERA6 (AcBa), the available balance of the same date from P1CMSERC4 (Avl_Bal).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.balance;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.model.BalanceInfo;
import kd.ebg.aqap.common.model.BankAcnt;

/**
 * 归集户历史余额
 */
public class AggregateHisBalanceImpl extends CommonBalanceImpl implements IHisBalance {

    @Override
    public boolean match(BankBalanceRequest request) {
        // Decides by account number alone, through the aggregator configuration.
        return BankBusinessConfig.isAggregateAcnt(request.getAcnt().getAccNo());
    }

    @Override
    public EBBankBalanceResponse hisBalance(BankBalanceRequest request) {
        List<BankAcnt> acnts = Collections.singletonList(request.getAcnt());
        // The two queries each sign in and send separately, both with the start and end dates of
        // the same request.
        List<BalanceInfo> result = balances("P1CMSERA6", acnts, request, "AcBa", null);
        //可用余额取P1CMSERC4同一日期的可用余额
        for (BalanceInfo c4 : balances("P1CMSERC4", acnts, request, "Bal", "Avl_Bal")) {
            // Pairs entries by date: each P1CMSERC4 day copies its available balance onto every
            // P1CMSERA6 entry of that day, so a day present only in P1CMSERA6 gets no available
            // balance, and if P1CMSERC4 repeats a day the later entry wins.
            for (BalanceInfo info : result) {
                if (info.getBalanceDate().equals(c4.getBalanceDate())) {
                    info.setAvailableBalance(c4.getAvailableBalance());
                }
            }
        }
        // The result holds exactly the P1CMSERA6 entries, in their reply order.
        return new EBBankBalanceResponse(result);
    }

    @Override
    public String getBizCode() {
        // Both transaction codes are reported because hisBalance sends both.
        return "P1CMSERA6,P1CMSERC4";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行直联版归集户历史余额查询", "AggregateHisBalanceImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
