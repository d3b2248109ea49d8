/*
 * The sign-in (签到) that every pack starts with: sends P1CMSIN01 with the customer number and
 * operator in the header, and stops the service when the bank refuses it.
 */
package kd.ebg.aqap.banks.ccb.ccip.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

/**
 * An instance serves as the sender handed to CommonPayImpl.sendToFront; the class holds no state.
 */
public class LoginUtils extends AbstractImpl {

    public static final String SYS_TX_CODE_SIGN_IN = "P1CMSIN01";

    public static void login(EBGLogger logger) {
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        // The body is added first and the header after it, so Transaction_Body precedes
        // Transaction_Header in the sent XML, and the request element stays empty.
        root.addContent(CommonPacker.packCommonHeader(SYS_TX_CODE_SIGN_IN, Sequence.genSequence()));
        JDomExtUtils.addChild(body, "request");
        String responseStr = CommonPayImpl.sendToFront(new LoginUtils(), JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName()));
        // Only the bank header's status is read; the body of a successful reply is discarded and
        // login returns nothing.
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        if (!bankResp.isSuccess()) {
            // The refusal is logged through the caller's logger before the exception, so it
            // appears under the calling service.
            logger.warn("签到失败：{} {}", bankResp.getResponseCode(), bankResp.getResponseMessage());
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("签到失败。%1$s %2$s", "LoginUtils_0",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage()));
        }
    }
}
