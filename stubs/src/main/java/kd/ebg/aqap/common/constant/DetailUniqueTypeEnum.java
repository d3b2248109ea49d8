/* Stand-in for the host platform's value types of detail uniqueness fields. */
package kd.ebg.aqap.common.constant;

public enum DetailUniqueTypeEnum {
    STRING("string"), NUMBER("number");

    private final String type;

    DetailUniqueTypeEnum(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
