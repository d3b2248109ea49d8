/*
 * Reads the two layers of a reply. getFrontResponse unwraps the front machine's envelope
 * (header/returnCode, header/returnMsg, body/bankMsg in Base64, as FileUtils.parseUploadFileXML
 * reads it) and gives the bank's XML as bankMsg. getBankPreResponse reads the bank XML's
 * Transaction_Header: SYS_TX_STATUS 00 is success, with the bank's code and text.
 */
package kd.ebg.aqap.banks.ccb.ccip.services;

import java.io.UnsupportedEncodingException;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.utils.FileUtils;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.apache.commons.codec.binary.Base64;
import org.jdom2.Element;

/**
 * Both readers parse with the context's charset and build a fresh CCBHCBankResponse; neither
 * throws on a refused reply, so each caller checks isSuccess itself.
 */
public class CommonParser {

    /**
     * 解析前置机返回的外层报文，成功时bankMsg为银行返回的报文
     */
    public static CCBHCBankResponse getFrontResponse(String responseStr) {
        // The same charset parses the envelope and turns the decoded Base64 bytes back into text,
        // so the bank's XML must be in the context's encoding.
        String charset = EBContext.getContext().getCharsetName();
        Element root = JDomExtUtils.string2Root(responseStr, charset);
        BankResponse header = FileUtils.parseHeader(root);
        CCBHCBankResponse response = new CCBHCBankResponse();
        response.setResponseCode(header.getResponseCode());
        response.setResponseMessage(header.getResponseMessage());
        // Only the exact code 00 counts as success; on any other code bankMsg is never set and the
        // body is not read.
        response.setSuccess("00".equals(header.getResponseCode()));
        if (response.isSuccess()) {
            try {
                byte[] content = Base64.decodeBase64(JDomExtUtils.getChildText(JDomExtUtils.getChildElementNotNull(root, "body"), "bankMsg"));
                response.setBankMsg(new String(content, charset));
            } catch (UnsupportedEncodingException e) {
                // An unknown charset name surfaces here as a service exception rather than as the
                // checked exception.
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析银行响应内容节点bankMsg发生异常。", "FileUtils_10", "ebg-aqap-banks-ccb-ccip", new Object[0]), e);
            }
        }
        return response;
    }

    /**
     * 解析银行报文头：SYS_TX_STATUS为00时成功
     */
    public static CCBHCBankResponse getBankPreResponse(String responseStr) {
        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        Element head = JDomExtUtils.getChildElement(root, "Transaction_Header");
        CCBHCBankResponse response = new CCBHCBankResponse();
        // Exact text 00 only: a status such as 0 or 000 is a refusal.
        response.setSuccess("00".equals(JDomExtUtils.getChildText(head, "SYS_TX_STATUS")));
        response.setResponseCode(JDomExtUtils.getChildText(head, "SYS_RESP_CODE"));
        response.setResponseMessage(JDomExtUtils.getChildText(head, "SYS_RESP_DESC"));
        // bankMsg repeats the description text, so callers can read the bank's message through
        // either getter.
        response.setBankMsg(response.getResponseMessage());
        return response;
    }
}
