/*
 * 查询发证（P1CMSLC07）。Lists the credits issued on an applicant's account and opened within the
 * dates that QuryCreditPretreatImpl prepared.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;

import org.jdom2.Element;

/**
 * Lists credits by applicant account and date range: QuryCreditPretreatImpl fills the dates,
 * packBody sends the account and the dates, and listResult reads the list.
 */
public class QuryCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC07 = "P1CMSLC07";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC07;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证发证查询", "QuryCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    public Class<? extends ICreditPretreat> getPretreatClass() {
        return QuryCreditPretreatImpl.class;
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        // The account comes from the request's CreditInfo, while the dates come from the request
        // itself as the pretreatment left them.
        JDomExtUtils.addChildCDData(req, "Aplc_AccNo", request.getCreditInfo().getAccNo());
        // Enqr_StDt and Enqr_CODt bound the query; both go through format, as the expiry dates of
        // the open and modify classes do.
        JDomExtUtils.addChildCDData(req, "Enqr_StDt", format(request.getStartDate()));
        JDomExtUtils.addChildCDData(req, "Enqr_CODt", format(request.getEndDate()));
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        // This is the same listResult call with false that CreditReceivedImpl makes, so both lists
        // are read alike.
        return listResult(response, false);
    }
}
