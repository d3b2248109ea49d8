/*
 * 活期转通知存款 (P1CMSTD03): moves the amount into a new notice deposit (term: the notice days,
 * 1D or 7D).
 * CommonCurAndFixedImpl packs, sends and parses; the bank answers with the deposit as it stands.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.cur2notice;

import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;

public class CurAndFixedImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD03";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
