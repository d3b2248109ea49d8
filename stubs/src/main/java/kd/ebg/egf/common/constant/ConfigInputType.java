/* Stand-in for the host platform's input types of a configuration item. */
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    TEXT("text"), CLICK_TEXT("clicktext");

    private final String inputType;

    ConfigInputType(String inputType) {
        this.inputType = inputType;
    }

    public String getInputType() {
        return inputType;
    }
}
