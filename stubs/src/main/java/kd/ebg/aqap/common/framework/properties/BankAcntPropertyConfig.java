/* Stand-in for the host platform's per-account properties: the account type (standin.Settings "accountParams"). */
package kd.ebg.aqap.common.framework.properties;

import standin.Settings;

public class BankAcntPropertyConfig {
    public static final String ACC_TYPE = "acc_type";

    public static String getAccType(String accNo) {
        return Settings.accountParam(accNo, ACC_TYPE);
    }
}
