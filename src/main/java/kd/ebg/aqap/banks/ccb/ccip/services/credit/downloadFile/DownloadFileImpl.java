/*
 * 信用证文件下载（P1CMSLC09）。Fetches a file of a credit by its name through the front machine and
 * returns its content on the request's credit.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.downloadFile;

import com.google.common.collect.Lists;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.common.model.CreditInfo;

import org.jdom2.Element;

/**
 * Fetches a file: packBody sends the credit number and file name, and parseBody copies the
 * returned name and content onto the request's CreditInfo and returns that same object.
 */
public class DownloadFileImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC09 = "P1CMSLC09";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC09;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证文件下载", "DownloadFileImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        JDomExtUtils.addChildCDData(req, "LC_No", request.getCreditInfo().getCreditNo());
        JDomExtUtils.addChildCDData(req, "File_Nm", request.getCreditInfo().getFileName());//文件名
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        CreditInfo info = request.getCreditInfo();
        // The name is taken from the reply and overwrites the requested one, so the result shows
        // the bank's file name.
        info.setFileName(JDomExtUtils.getChildText(response, "File_Nm"));
        // File_Cntnt is stored as the reply's text, with no decoding done here.
        info.setFileContent(JDomExtUtils.getChildText(response, "File_Cntnt"));
        // No state or message is set on the response here, unlike the operation classes; the
        // one-element list holds the same CreditInfo object the request carried.
        return new EBBankCreditResponse(Lists.newArrayList(info));
    }
}
