/*
 * Runs the launcher's meta command and checks the channel metadata it returns: the bank version
 * and charset, the front and login configuration entries, the number of services, the link-pay
 * configurations, the choices of the acc_type parameter, and the rules for detail numbering and
 * uniqueness. Counts and positions are fixed, so adding a service, a login field or a front entry
 * means updating this test.
 */
package kd.ebg.aqap.banks.ccb.ccip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.Test;

class CcbMetaDataImplTest extends FrontMachineTestBase {

    @Test
    void hostReadsTheChannelMetadata() throws Exception {
        Map<?, ?> result = (Map<?, ?>) run("meta", "{}");
        JSONObject meta = json(result);
        assertEquals("CCB_CCIP", meta.getString("bankVersionID"));
        assertEquals("GBK", meta.getString("charSet"));

        // the parent's charset entry is replaced by the GBK / UTF-8 choice, appended last
        JSONArray front = meta.getJSONArray("frontConfig");
        // Three front entries, with the charset choice at index 2 offering GBK and UTF-8.
        assertEquals(3, front.size());
        JSONObject charset = front.getJSONObject(2);
        assertEquals("charset", charset.getJSONObject("key").getString("bankConfigId"));
        assertEquals(Arrays.asList("GBK", "UTF-8"), charset.getJSONArray("sourceValues"));

        JSONArray login = meta.getJSONArray("loginConfig");
        // Fifteen login fields: custid is first and the one at index 12 takes date8 input.
        assertEquals(15, login.size());
        assertEquals("custid", login.getJSONObject(0).getJSONObject("key").getString("bankConfigId"));
        assertEquals("date8", login.getJSONObject(12).getString("inputType"));

        assertEquals(37, meta.getJSONArray("services").size());
        assertEquals(Arrays.asList("NATIVE_LINK_PAY", "ALLOCATION_AND_PAY"), meta.getJSONArray("linkPayConfigs"));
        JSONObject accType = null;
        // The loop keeps the last entry whose key is acc_type.
        for (Object item : meta.getJSONArray("businessParameters")) {
            if ("acc_type".equals(((JSONObject) item).getString("key"))) {
                accType = (JSONObject) item;
            }
        }
        assertEquals(Arrays.asList("normal", "caizi", "aggregators"), accType.getJSONArray("sourceValues"));
        // mlDesc holds six entries for the three account-type values.
        assertEquals(6, accType.getJSONArray("mlDesc").size());

        assertEquals("CCBS_TxnSrlNo", meta.getJSONObject("detailNoRule").getJSONObject("default").getString("serialNo"));
        // Reads the raw result map, not the JSON copy, and asserts its key order as it prints.
        assertEquals("[accNo, Txn_Dt, CCBS_TxnSrlNo, DHAmt, Cr_HpnAm]", ((Map<?, ?>) result.get("detailUniqueRule")).keySet().toString());
        assertTrue(meta.getBooleanValue("detailSupportMultiCurrency"));
    }
}
