/*
 * Bare declaration so that the channel builds; its issue gives it its behaviour.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.detail;

import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public class TodayDetailImpl extends AbstractDetailImpl {
    public String pack(BankDetailRequest request) {
        throw new UnsupportedOperationException("TodayDetailImpl");
    }

    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {
        throw new UnsupportedOperationException("TodayDetailImpl");
    }

    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        throw new UnsupportedOperationException("TodayDetailImpl");
    }

    public boolean match(BankDetailRequest request) {
        return false;
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
