/*
 * 信用证开证结果查询（P1CMSLC02）。Follows an application of OpenCreditImpl by its customer serial
 * (CstPty_TxnSrlNo) to its result: the credit's number, amount and state as the bank holds them.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business.open;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;

import org.jdom2.Element;

public class QueryOpenCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC02 = "P1CMSLC02";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC02;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证开证查询", "QueryOpenCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", request.getCreditInfo().getSerialNo());
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        return creditResult(request, response);
    }
}
