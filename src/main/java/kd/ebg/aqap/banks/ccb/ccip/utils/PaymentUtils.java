/*
 * Payment helpers: the customer journal number KD_ + the payment's bank detail sequence id (the
 * history detail strips KD_ from CstPty_Py_Jrnl_No to get it back), and the caizi account type.
 */
package kd.ebg.aqap.banks.ccb.ccip.utils;

import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtils {

    public static String getKD(PaymentInfo paymentInfo) {
        return "KD_" + paymentInfo.getBankDetailSeqID();
    }

    /**
     * 是否财资类/实时现金池户
     */
    public static boolean isCaiziAcnt(String payBankAcntID) {
        return "caizi".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(payBankAcntID));
    }
}
