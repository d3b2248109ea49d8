/*
 * Marks a parsed detail as an automatic up-transfer or down-transfer. First, a remark equal to one
 * of the configured property values sets the type. Then a record with summary code 0134 and the
 * configured summary text overrides that type. The override depends on which amount is positive
 * and whether the account is a cash-pool master account, and master-account debits also lose their
 * KD flag.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.detail;

import java.math.BigDecimal;

import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DetailTransTypeUtil {

    public static final String AUTO_TRANS_DOWN = "autotransdown";
    public static final String AUTO_TRANS_UP = "autotransup";

    public static void setTransType(DetailInfo info, boolean isCashPoolMAccNo, String Smy_Cd, String Smy, String remark, String dhamount, String cramount){
        if(!StringUtils.isEmpty(remark)){
            if(PropertiesConstants.getValue("CCB_CCIP_TRANS_UP_1").equals(remark)||
                    PropertiesConstants.getValue("CCB_CCIP_TRANS_UP_2").equals(remark)){
                setTransUpType(info);
            }else if(PropertiesConstants.getValue("CCB_CCIP_TRANS_DOWN_1").equals(remark)||
                    PropertiesConstants.getValue("CCB_CCIP_TRANS_DOWN_2").equals(remark)){
                setTransDownType(info);
            }
        }
        if("0134".equals(Smy_Cd)&&PropertiesConstants.getValue("CCB_CCIP_TRANS").equals(Smy)){
            // For 0134 records dhamount must be numeric text, because new BigDecimal throws
            // NumberFormatException otherwise.
            if(new BigDecimal(dhamount).compareTo(new BigDecimal("0.00"))>0){
                if(isCashPoolMAccNo){
                    setTransDownType(info);
                    removeKDFlag(info);
                }else{
                    setTransUpType(info);
                }
            }else if(new BigDecimal(cramount).compareTo(new BigDecimal("0.00"))>0){
                if(isCashPoolMAccNo){
                    setTransUpType(info);
                }else{
                    setTransDownType(info);
                }
            }
        }
    }

    private static void setTransUpType(DetailInfo info){
        info.setTransType(AUTO_TRANS_UP);
    }

    private static void setTransDownType(DetailInfo info){
        info.setTransType(AUTO_TRANS_DOWN);
    }

    /**
     * Clears both fields together, because the parser always sets the KD flag and the pay-side
     * sequence id as a pair.
     */
    public static void removeKDFlag(DetailInfo info) {
        info.setKdFlag(null);
        info.setPayBankDetailSeqID(null);
    }
}
