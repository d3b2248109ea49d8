/* Stand-in for the host platform's reading of a payment's use: an allocation down to a sub account. */
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class UseConvertor {
    public static final String TRANS_DOWN = "transdown";

    public static boolean isTransDown(PaymentInfo paymentInfo) {
        return TRANS_DOWN.equalsIgnoreCase(paymentInfo.getUse());
    }
}
