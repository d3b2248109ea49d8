/* Stand-in for the host platform's builder of bank login configuration entries. */
package kd.ebg.egf.common.framework.conf;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

public class BankLoginConfigUtil {
    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue,
                                                       boolean encrypt, boolean nullable) {
        return new BankLoginConfig(key, name, defaultValue, encrypt, nullable);
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, MultiLangEnumBridge desc,
                                                       String defaultValue, boolean encrypt, boolean nullable) {
        BankLoginConfig config = new BankLoginConfig(key, name, defaultValue, encrypt, nullable);
        config.setMlDescs(Lists.newArrayList(desc));
        return config;
    }

    public static BankLoginConfig getMlBankLoginConfig(String key, MultiLangEnumBridge name, List<MultiLangEnumBridge> descs,
                                                       List<MultiLangEnumBridge> sourceNames, List<String> sourceValues,
                                                       String defaultValue, boolean encrypt, boolean nullable) {
        BankLoginConfig config = new BankLoginConfig(key, name, defaultValue, encrypt, nullable);
        config.setMlDescs(descs);
        config.setChoices(sourceNames, sourceValues);
        return config;
    }
}
