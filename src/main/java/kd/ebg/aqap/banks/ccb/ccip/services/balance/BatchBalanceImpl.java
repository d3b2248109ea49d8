/*
 * Today's balances of several accounts (the request's acnts) in one request: the today's-balance
 * rules of CommonBalanceImpl per account, one P1CMSER37 for all caizi accounts and one P1CMSER18
 * for all the others.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.balance;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.balance.atomic.IBatchBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

/**
 * 批量余额
 */
public class BatchBalanceImpl extends CommonBalanceImpl implements IBatchBalance {

    @Override
    public EBBankBalanceResponse batchBalance(BankBalanceRequest request) {
        return todayBalances(request.getAcnts());
    }

    @Override
    public String getBizCode() {
        return "P1CMSER18,P1CMSER37";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行直联版批量余额查询", "BatchBalanceImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
