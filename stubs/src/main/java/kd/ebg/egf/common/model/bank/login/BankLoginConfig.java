/* Stand-in for the host platform's bank login / front machine configuration entry. */
package kd.ebg.egf.common.model.bank.login;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Getter;

@Getter
public class BankLoginConfig {
    @Getter
    public static class Key {
        private final String bankConfigId;

        public Key(String bankConfigId) {
            this.bankConfigId = bankConfigId;
        }
    }

    private final Key key;
    private final MultiLangEnumBridge name;
    private List<MultiLangEnumBridge> mlDescs = new ArrayList<>();
    private List<MultiLangEnumBridge> sourceNames = new ArrayList<>();
    private List<String> sourceValues = new ArrayList<>();
    private final String defaultValue;
    private final boolean encrypt;
    private final boolean nullable;
    private String inputType = "text";

    public BankLoginConfig(String key, MultiLangEnumBridge name, String defaultValue, boolean encrypt, boolean nullable) {
        this.key = new Key(key);
        this.name = name;
        this.defaultValue = defaultValue;
        this.encrypt = encrypt;
        this.nullable = nullable;
    }

    public String getName() {
        return name.getDescription();
    }

    public void setMlDescs(List<MultiLangEnumBridge> mlDescs) {
        this.mlDescs = mlDescs;
    }

    public void setChoices(List<MultiLangEnumBridge> sourceNames, List<String> sourceValues) {
        this.sourceNames = sourceNames;
        this.sourceValues = sourceValues;
    }

    /** The value is an eight-digit date (yyyyMMdd). */
    public BankLoginConfig set2Date8() {
        this.inputType = "date8";
        return this;
    }
}
