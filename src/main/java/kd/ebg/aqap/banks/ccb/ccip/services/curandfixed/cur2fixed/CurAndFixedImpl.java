/*
 * 活期转定期 (P1CMSTD01): moves the amount from the current account into a new fixed deposit of
 * the requested term.
 * CommonCurAndFixedImpl packs, sends and parses; the bank answers with the deposit as it stands.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.cur2fixed;

import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;

public class CurAndFixedImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD01";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
