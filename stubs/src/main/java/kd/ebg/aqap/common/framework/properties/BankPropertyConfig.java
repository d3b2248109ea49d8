/*
 * Stand-in for the host platform's base of a channel's business parameters: the shared yes/no
 * choices, the account-type item with its help text, and the link-pay kinds.
 */
package kd.ebg.aqap.common.framework.properties;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public abstract class BankPropertyConfig {
    public static final List<MultiLangEnumBridge> mlFalseTrueCN = Lists.newArrayList(
            new MultiLangEnumBridge("否", "", ""), new MultiLangEnumBridge("是", "", ""));
    public static final List<String> falseTrueEN = Lists.newArrayList("false", "true");
    public static final List<String> defaultFalse = Lists.newArrayList("false");
    public static final List<MultiLangEnumBridge> mlTrueFalseCN = Lists.newArrayList(
            new MultiLangEnumBridge("是", "", ""), new MultiLangEnumBridge("否", "", ""));
    public static final List<String> trueFalseEN = Lists.newArrayList("true", "false");
    public static final List<String> defaultTrue = Lists.newArrayList("true");

    public abstract String getBankVersionID();

    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        return getBankAddtionalPropertyConfigItems(false, false, false, false, false);
    }

    /** The host's shared items chosen by the flags; the stand-in has none, so the list starts empty. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean a, boolean b, boolean c, boolean d, boolean e) {
        return new ArrayList<>();
    }

    /** Adds the account-type item: its choices, the first one the default, set per account. */
    public void specialAccNoTypeMl(List<PropertyConfigItem> items, List<MultiLangEnumBridge> names, List<String> values) {
        items.add(PropertyConfigItem.builder()
                .key(BankAcntPropertyConfig.ACC_TYPE)
                .mlName(new MultiLangEnumBridge("账户类别", "", ""))
                .mlSourceNames(names)
                .sourceValues(values)
                .defaultValues(Lists.newArrayList(values.get(0)))
                .isAccNo(true)
                .build());
    }

    public void setAccTypeDesc(List<PropertyConfigItem> items, List<MultiLangEnumBridge> descs) {
        for (PropertyConfigItem item : items) {
            if (BankAcntPropertyConfig.ACC_TYPE.equals(item.getKey())) {
                item.setMlDesc(descs);
            }
        }
    }

    public List<LinkPayConfig> getLinkPayConfigs() {
        return new ArrayList<>();
    }
}
