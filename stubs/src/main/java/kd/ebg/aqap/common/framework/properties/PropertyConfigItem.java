/*
 * Stand-in for the host platform's business parameter item: its definition (key, names, help
 * text, choices, default, checks) and its current value, read from standin.Settings: "bizParams"
 * for global items, "accountParams" per account for items marked isAccNo; the first default value
 * when nothing is set.
 */
package kd.ebg.aqap.common.framework.properties;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import lombok.Builder;
import lombok.Getter;
import lombok.Setter;
import standin.Settings;

@Getter
@Builder
public class PropertyConfigItem {
    private String key;
    private MultiLangEnumBridge mlName;
    @Setter
    @Builder.Default
    private List<MultiLangEnumBridge> mlDesc = new ArrayList<>();
    @Builder.Default
    private List<MultiLangEnumBridge> mlSourceNames = new ArrayList<>();
    @Builder.Default
    private List<String> sourceValues = new ArrayList<>();
    @Builder.Default
    private List<String> defaultValues = new ArrayList<>();
    private String type;
    private boolean isAccNo;
    private boolean mustInput;
    private String inputType;
    private boolean isHide;
    private Integer maxValueNum;
    private Integer minValueNum;

    public static class PropertyConfigItemBuilder {
        public PropertyConfigItemBuilder set2Integer() {
            return inputType("integer");
        }

        public PropertyConfigItemBuilder set2MaxValueNum(int max) {
            return maxValueNum(max);
        }

        public PropertyConfigItemBuilder set2MinValueNum(int min) {
            return minValueNum(min);
        }
    }

    private String orDefault(String value) {
        return value != null ? value : defaultValues.isEmpty() ? null : defaultValues.get(0);
    }

    public String getCurrentValue() {
        return orDefault(Settings.bizParam(key));
    }

    public String getCurrentValueWithObjectID(String objectID) {
        return orDefault(Settings.accountParam(objectID, key));
    }

    @JSONField(serialize = false)
    public boolean getCurrentValueAsBoolean() {
        return Boolean.parseBoolean(getCurrentValue());
    }

    @JSONField(serialize = false)
    public int getCurrentValueAsInt() {
        return Integer.parseInt(getCurrentValue());
    }
}
