/*
 * 信用证付单（P1CMSLC05）。Pays a document set presented under a credit; the bank debits the
 * applicant's account and the reply is the document set, now paid.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;

import org.jdom2.Element;

/**
 * Pays one document set: packBody names it by credit and document number, and parseBody leaves the
 * reply to the shared documentResult, as RefuseCreditImpl does.
 */
public class PaymentCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC05 = "P1CMSLC05";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC05;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证付单", "PaymentCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    /**
     * Returns true, as the other operation classes do; the query and download classes do not
     * override it.
     */
    @Override
    protected boolean isOperation() {
        return true;
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        // LC_No and Doc_No together pick the document set; RefuseCreditImpl sends the same two
        // fields plus a reason.
        JDomExtUtils.addChildCDData(req, "LC_No", request.getCreditInfo().getCreditNo());
        JDomExtUtils.addChildCDData(req, "Doc_No", request.getCreditInfo().getDocumentNo());
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        // The reply is read the same way as a refusal's, so a change to documentResult affects
        // both.
        return documentResult(request, response);
    }
}
