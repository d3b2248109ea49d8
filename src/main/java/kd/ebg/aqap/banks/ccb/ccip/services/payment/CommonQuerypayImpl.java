/*
 * Base of the payment query classes: doBiz packs the query, sends it through
 * CommonPayImpl.sendToFront and hands the bank's message to parse.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment;

import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class CommonQuerypayImpl extends AbstractImpl implements IQueryPay {

    public abstract String pack(BankPayRequest request);

    public abstract EBBankPayResponse parse(BankPayRequest request, String responseStr);

    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        String responseStr = CommonPayImpl.sendToFront(this, pack(request));
        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        return parse(request, responseStr);
    }
}
