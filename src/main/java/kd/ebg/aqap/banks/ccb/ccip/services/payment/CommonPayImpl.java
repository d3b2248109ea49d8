/*
 * Base of the payment classes. doBiz packs the payments, sends the message to the front machine
 * over the host's connection, unwraps the front machine's envelope and hands the bank's message to
 * parse, as HisDetailImpl.doBiz does. sendToFront is that exchange, shared with the query classes
 * and the sign-in.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.communication.IConnection;

/**
 * Subclasses supply pack and parse; doBiz runs them on either side of the exchange in sendToFront,
 * and the query base reuses that same static exchange.
 */
public abstract class CommonPayImpl extends AbstractImpl implements IPay {

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String responseStr);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        // The process flag marks the current stage in the context before each step: pack here,
        // connection and connected inside sendToFront, then parse.
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        // pack runs to completion before any connection opens, so any sign-in or file upload a
        // subclass does in pack happens first.
        String responseStr = sendToFront(this, pack(request));
        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        return parse(request, responseStr);
    }

    /**
     * 发送报文到前置机，返回银行报文
     */
    public static String sendToFront(AbstractImpl impl, String requestStr) {
        // rsp is assigned only in the inner try, and every IOException leaves through the catch,
        // so it is always set when the check below is reached.
        CCBHCBankResponse rsp;
        try {
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            IConnection connection = impl.getConnection(impl.getConnectionFactory());
            impl.openConnection(connection);
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            // The input try sits inside the output try, so the output stream of the connection
            // stays open until the reply has been read.
            try (OutputStream output = impl.getOutputStream(connection)) {
                impl.send(output, requestStr);
                try (InputStream input = impl.getInputStream(connection)) {
                    // getFrontResponse unwraps the front machine's envelope; its success flag is
                    // the front machine's, and the bank's own result is checked later by parse.
                    rsp = CommonParser.getFrontResponse(impl.recv(input));
                }
            }
        } catch (IOException e) {
            // The IOException is kept on the context and rethrown as a service exception with it
            // as cause, so the transport error stays at the root of the cause chain.
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(e);
        }
        // On a front-machine failure the code and message are joined with no separator and put
        // into the localized text.
        if (!rsp.isSuccess()) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("前置机返回异常。%s", "CommonPayImpl_0",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), rsp.getResponseCode() + rsp.getResponseMessage()));
        }
        // Only the bank's inner message is passed on to parse.
        return rsp.getBankMsg();
    }
}
