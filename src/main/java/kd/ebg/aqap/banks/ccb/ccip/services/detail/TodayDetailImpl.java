/*
 * Queries today's account details: the history detail query of HisDetailImpl (its packing, paging,
 * sending and detail rules: KD flag, transfer type, receipt number) for today's date. pack uses
 * P1CMSERB4 for caizi accounts, and for aggregator accounts when isAggregatorsDetailByB4 says so,
 * else P1CMSER65. parse reads either reply, among them the P1CMSERB4 reply of caizi accounts that
 * HisDetailImpl.parse hands over.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.detail;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.utils.PaymentUtils;
import kd.ebg.aqap.business.detail.atomic.ITodayDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

/**
 * 当日明细
 */
public class TodayDetailImpl extends HisDetailImpl implements ITodayDetail {

    @Override
    public EBBankDetailResponse todayDetail(BankDetailRequest request) {
        request.setStartDate(LocalDate.now());
        request.setEndDate(LocalDate.now());
        return hisDetail(request);
    }

    @Override
    public String pack(BankDetailRequest request) {
        String accNo = request.getAcnt().getAccNo();
        //财资类账户通过B4接口查询当日明细，归集户按配置
        if (PaymentUtils.isCaiziAcnt(accNo) || BankBusinessConfig.isAggregatorsDetailByB4(accNo)) {
            return packP1CMSERB4DetailStr(request);
        }
        return packDetailStr(request);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        return parseDetails(request, responseStr);
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行直联版当日明细查询，财资类账户当日明细查询", "TodayDetailImpl_0", "ebg-aqap-banks-ccb-ccip",
            new Object[0]);
    }
}
