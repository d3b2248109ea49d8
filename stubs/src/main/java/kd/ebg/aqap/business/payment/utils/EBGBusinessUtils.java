/* Stand-in for the host platform's payment state setter. */
package kd.ebg.aqap.business.payment.utils;

import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {
    /** Sets state and messages; a payment the bank accepted gets its submit time once. */
    public static void setPaymentState(List<PaymentInfo> paymentInfos, PaymentState state, String message,
                                       String bankCode, String bankMsg) {
        for (PaymentInfo paymentInfo : paymentInfos) {
            paymentInfo.setPaymentState(state);
            paymentInfo.setStateMsg(message);
            paymentInfo.setBankCode(bankCode);
            paymentInfo.setBankMsg(bankMsg);
            if ((state == PaymentState.SUBMITED || state == PaymentState.SUCCESS) && paymentInfo.getSubmitSuccessTime() == null) {
                paymentInfo.setSubmitSuccessTime(LocalDateTime.now());
            }
        }
    }
}
