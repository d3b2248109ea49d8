/*
 * 收证查询（P1CMSLC08）。Lists the credits received by the customer as beneficiary, opened within
 * the dates that CreditReceivedPretreatImpl prepared.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.received;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;

import org.jdom2.Element;

/**
 * Lists received credits: the pretreatment fills the dates, packBody sends only the date range,
 * and listResult reads the reply as QuryCreditImpl does.
 */
public class CreditReceivedImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC08 = "P1CMSLC08";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC08;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证收证查询", "CreditReceivedImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    public Class<? extends ICreditPretreat> getPretreatClass() {
        return CreditReceivedPretreatImpl.class;
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        // Unlike QuryCreditImpl, no Aplc_AccNo is sent, so the date range is all that packBody
        // adds.
        JDomExtUtils.addChildCDData(req, "Enqr_StDt", format(request.getStartDate()));
        JDomExtUtils.addChildCDData(req, "Enqr_CODt", format(request.getEndDate()));
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        // The false argument matches QuryCreditImpl, so a change to listResult reaches both
        // queries.
        return listResult(response, false);
    }
}
