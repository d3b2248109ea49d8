/*
 * 信用证承兑信息查询（P1CMSLC04）。Lists the document sets presented under a credit (or the one
 * named) with their acceptance information: amount, presentation, acceptance and maturity dates,
 * and state.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business.accept;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;

import org.jdom2.Element;

/**
 * A query: isOperation is not overridden, so a refused reply throws, and no dates are packed.
 */
public class AcceptCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC04 = "P1CMSLC04";

    public String getBizCode() {
        // This code becomes SYS_TX_CODE in the header through CommonCreditImpl.pack.
        return SYS_TX_CODE_P1CMSLC04;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证承兑信息", "AcceptCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        // Both values are sent as CDATA straight from the request's CreditInfo.
        JDomExtUtils.addChildCDData(req, "LC_No", request.getCreditInfo().getCreditNo());
        JDomExtUtils.addChildCDData(req, "Doc_No", request.getCreditInfo().getDocumentNo());//单据编号，空为全部
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        // Every LIST1 is read as a document by readDocument into fresh infos, so the request's
        // CreditInfo is not updated and no state is judged.
        return listResult(response, true);
    }
}
