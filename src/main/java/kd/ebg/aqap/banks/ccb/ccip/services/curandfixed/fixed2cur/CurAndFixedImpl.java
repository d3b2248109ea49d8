/*
 * 定期转活期 (P1CMSTD02): draws the amount of the fixed deposit Dep_No back to the current account.
 * CommonCurAndFixedImpl packs, sends and parses; the bank answers with the deposit as it stands.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.fixed2cur;

import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;

public class CurAndFixedImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD02";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
