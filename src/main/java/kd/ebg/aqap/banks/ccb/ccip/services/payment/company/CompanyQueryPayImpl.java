/*
 * Bare declaration so that the channel builds; its issue gives it its behaviour.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.company;

import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonQuerypayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public class CompanyQueryPayImpl extends CommonQuerypayImpl {
    public int getBatchSize() {
        return 1;
    }

    public String pack(BankPayRequest request) {
        throw new UnsupportedOperationException("CompanyQueryPayImpl");
    }

    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        throw new UnsupportedOperationException("CompanyQueryPayImpl");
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
