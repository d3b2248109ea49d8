/*
 * 取消支取通知 (P1CMSTD06): cancels the withdrawal notice given for the notice deposit Dep_No, which
 * then stays as it was. CommonCurAndFixedImpl does the rest.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur;

import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;

public class CancelNotiiImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD06";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
