/*
 * Stand-in for the host platform's detail matching rules: a detail's structured data as JSON, and
 * its receipt number built from the current channel's detail number rule (getDetailNoRule of its
 * metadata): each rule field, in name order, takes the account number, the date, or the JSON value
 * named by the rule (empty when the JSON has none), joined by "_".
 */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.TreeMap;

import kd.ebg.egf.common.context.EBContext;
import org.jdom2.Element;
import standin.Settings;

public class MatchRule {
    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getDetailJsonWithStructuredData(Element node) {
        JSONObject json = new JSONObject(true);
        for (Element child : node.getChildren()) {
            json.put(child.getName(), child.getText());
        }
        return json.toJSONString();
    }

    public String getReceiptNo(String accNo, String transDate, String jsonMap) {
        Map<String, String> rule = Settings.metaData(EBContext.getContext().getBankVersionID())
                .getDetailNoRule().get("default");
        JSONObject json = JSONObject.parseObject(jsonMap);
        StringBuilder receiptNo = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(rule).entrySet()) {
            String source = field.getValue();
            String value;
            if ("accNo".equals(source)) {
                value = accNo;
            } else if ("transDate".equals(source)) {
                value = transDate;
            } else {
                value = json.containsKey(source) ? json.getString(source) : "";
            }
            receiptNo.append(receiptNo.length() > 0 ? "_" : "").append(value);
        }
        return receiptNo.toString();
    }
}
