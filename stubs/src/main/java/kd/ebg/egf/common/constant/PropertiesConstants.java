/* Stand-in for the host platform's system properties, read from standin.Settings ("properties"). */
package kd.ebg.egf.common.constant;

import standin.Settings;

public class PropertiesConstants {
    public static String getValue(String key) {
        return Settings.property(key);
    }
}
