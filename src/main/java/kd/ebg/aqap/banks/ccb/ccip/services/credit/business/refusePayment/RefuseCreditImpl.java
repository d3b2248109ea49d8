/*
 * 信用证拒付（P1CMSLC06）。Refuses a document set presented under a credit, with the reason; the
 * reply is the document set, now refused.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business.refusePayment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;

import org.jdom2.Element;

/**
 * Refuses one document set: packBody sends the credit number, the document number and Rfs_Rsn, and
 * parseBody reads the reply with the documentResult that PaymentCreditImpl also uses.
 */
public class RefuseCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC06 = "P1CMSLC06";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC06;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证拒付", "RefuseCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    protected boolean isOperation() {
        return true;
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        // These are the same two identifying fields PaymentCreditImpl sends, so a document set is
        // named the same way whether it is paid or refused.
        JDomExtUtils.addChildCDData(req, "LC_No", request.getCreditInfo().getCreditNo());
        JDomExtUtils.addChildCDData(req, "Doc_No", request.getCreditInfo().getDocumentNo());
        // No check is made on the reason here; whatever getReason returns goes into Rfs_Rsn as it
        // is.
        JDomExtUtils.addChildCDData(req, "Rfs_Rsn", request.getCreditInfo().getReason());//拒付理由
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        // Reply parsing is shared with payment, so a change to documentResult changes both
        // results.
        return documentResult(request, response);
    }
}
