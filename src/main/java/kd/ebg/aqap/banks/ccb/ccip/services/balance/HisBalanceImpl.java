/*
 * Balances of an account on the past dates from the request's start to its end date, one per day.
 * Caizi accounts use P1CMSERC4 (balance Bal, available balance Avl_Bal); the others P1CMSERA6,
 * whose balance AcBa is also the available balance when hisBalanceShowAvlBal is set.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.balance;

import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.utils.PaymentUtils;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.model.BankAcnt;

/**
 * 历史余额
 */
public class HisBalanceImpl extends CommonBalanceImpl implements IHisBalance {

    @Override
    public EBBankBalanceResponse hisBalance(BankBalanceRequest request) {
        List<BankAcnt> acnts = Collections.singletonList(request.getAcnt());
        //财资类账户使用P1CMSERC4
        if (PaymentUtils.isCaiziAcnt(request.getAcnt().getAccNo())) {
            return new EBBankBalanceResponse(balances("P1CMSERC4", acnts, request, "Bal", "Avl_Bal"));
        }
        //按配置将P1CMSERA6的余额赋值给可用余额
        String available = BankBusinessConfig.hisBalanceShowAvlBal() ? "AcBa" : null;
        return new EBBankBalanceResponse(balances("P1CMSERA6", acnts, request, "AcBa", available));
    }

    @Override
    public String getBizCode() {
        return "P1CMSERA6,P1CMSERC4";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行直联版历史余额查询，财资类账户历史余额查询", "HisBalanceImpl_0", "ebg-aqap-banks-ccb-ccip",
            new Object[0]);
    }
}
