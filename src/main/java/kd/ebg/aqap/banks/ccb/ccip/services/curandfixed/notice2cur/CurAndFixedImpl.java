/*
 * 通知存款转活期 (P1CMSTD04): draws the notified amount of the notice deposit Dep_No back to the
 * current account, on or after the date its withdrawal notice (WithDrawNotiiImpl) set.
 * CommonCurAndFixedImpl packs, sends and parses; the bank answers with the deposit as it stands.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur;

import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;

public class CurAndFixedImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD04";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
