/* Stand-in for the host platform's multi-language text: a text with its resource key. */
package kd.ebg.egf.common.framework.lang;

import kd.bos.dataentity.resource.ResManager;

public class MultiLangEnumBridge {
    private final String text;
    private final String key;
    private final String bundle;

    public MultiLangEnumBridge(String text, String key, String bundle) {
        this.text = text;
        this.key = key;
        this.bundle = bundle;
    }

    public String getDescription() {
        return ResManager.loadKDString(text, key, bundle);
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
