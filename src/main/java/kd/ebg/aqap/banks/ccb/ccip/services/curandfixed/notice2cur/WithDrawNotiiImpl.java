/*
 * 通知存款支取通知 (P1CMSTD05): gives the bank advance notice that the amount of the notice deposit
 * Dep_No will be drawn; the bank sets the withdrawal date (the transaction date plus the notice
 * days) from which notice2cur.CurAndFixedImpl may draw it. CommonCurAndFixedImpl does the rest.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur;

import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;

public class WithDrawNotiiImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD05";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
