/*
 * Tests the history-detail service and its date helper. Most tests run HisDetailImpl over a date
 * range on one account; the details come back from the front machine in pages and are joined into
 * one array, which bySerial indexes by bankDetailNo. Other tests add ledger rows, change settings
 * through a per-run override or directly through Settings.get(), or call DateUtil.dealDate without
 * any service.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.detail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.ccb.ccip.FrontMachineTestBase;
import kd.ebg.aqap.common.model.DetailInfo;
import org.junit.jupiter.api.Test;
import standin.Settings;
import standin.front.Ledger;

class HisDetailImplTest extends FrontMachineTestBase {

    /**
     * QUERY uses single quotes, which the parser here accepts, and has a %s just before the
     * closing brace for extra members such as settings. It must be filled by String.format or
     * removed before use.
     */
    private static final String QUERY = "{'header':{'acnt':{'accNo':'44201500100052500001','accName':'A'}},"
            + "'startDate':'2026-12-01','endDate':'2026-12-03','bankCurrency':'CNY'%s}";

    private static Map<String, JSONObject> bySerial(JSONArray details) {
        // A later detail with the same bankDetailNo overwrites an earlier one, so the map is only
        // reliable where serials are distinct.
        Map<String, JSONObject> map = new HashMap<>();
        for (Object detail : details) {
            map.put(((JSONObject) detail).getString("bankDetailNo"), (JSONObject) detail);
        }
        return map;
    }

    @Test
    void historyDetailsAreGatheredOverAllPages() throws Exception {
        JSONArray details = json(run("HisDetailImpl", String.format(QUERY, ""))).getJSONArray("details");
        // five details on three pages of two
        assertEquals(5, details.size());
        Map<String, JSONObject> bySerial = bySerial(details);
        // This detail carries 10001 in both kdFlag and payBankDetailSeqID, while the detail
        // checked next has no kdFlag.
        assertEquals("10001", bySerial.get("CCBS2026120100002").getString("kdFlag"));
        assertEquals("10001", bySerial.get("CCBS2026120100002").getString("payBankDetailSeqID"));
        assertNull(bySerial.get("CCBS2026120100001").getString("kdFlag"));
        // the receipt number carries the counterparty account
        assertTrue(bySerial.get("CCBS2026120100002").getString("receiptNo").contains("_6222020200112233445_"));
        // a fund-collection credit on an account that is not the pool's master is a down-transfer
        assertEquals("autotransdown", bySerial.get("CCBS2026120200001").getString("transType"));
        // All five receipt numbers must be distinct, which is counted through a set.
        assertEquals(5, new HashSet<>(details.stream().map(d -> ((JSONObject) d).getString("receiptNo"))
                .collect(Collectors.toList())).size());
    }

    @Test
    void equalDetailsOnDifferentPagesGetDifferentReceiptNumbers() throws Exception {
        // Three rows are added for 2026-12-10 with the same CCBS serial DUP and the same amount;
        // they differ only in detail number and time.
        for (int i = 1; i <= 3; i++) {
            front.ledger().list("details").add(Ledger.of("AccNo", "44201500100052500001", "Txn_Dt", "20261210", "Txn_Tm", "10000" + i,
                    "Stm_Dt", "20261210", "Txn_Dtl_No", "D" + i, "CCBS_TxnSrlNo", "DUP", "DHAmt", "77.00", "Cr_HpnAm", "0.00",
                    "DbtCrDrcCd", "1", "CcyCd", "CNY", "AcBa", "1.00", "Rmrk", ""));
        }
        // three details on two pages of two
        JSONArray details = json(run("HisDetailImpl", QUERY.replace("2026-12-01", "2026-12-10").replace("2026-12-03", "2026-12-10")
                .replace("%s", ""))).getJSONArray("details");
        String receiptNo = details.getJSONObject(0).getString("receiptNo");
        // Equal receipt numbers are told apart by suffix across the page boundary: the first keeps
        // its number, and the next two get -0001 and -0002 in order.
        assertEquals(Arrays.asList(receiptNo, receiptNo + "-0001", receiptNo + "-0002"),
                details.stream().map(d -> ((JSONObject) d).getString("receiptNo")).collect(Collectors.toList()));
    }

    @Test
    void masterAccountTurnsFundCollectionIntoUpTransfer() throws Exception {
        // Marking the account CASH_POOL_MASTER_ACCOUNT in the run's accountParams turns the same
        // detail from a down-transfer into an up-transfer.
        JSONArray details = json(run("HisDetailImpl", String.format(QUERY,
                ",'settings':{'accountParams':{'44201500100052500001':{'CASH_POOL_MASTER_ACCOUNT':'true'}}}"))).getJSONArray("details");
        assertEquals("autotransup", bySerial(details).get("CCBS2026120200001").getString("transType"));
    }

    @Test
    void refusedSignInEndsInTheServiceError() {
        // Changing cusopr in the shared settings makes sign-in fail. The message sits two causes
        // deep and is shown as the assertion message if it does not match.
        Settings.get().getJSONObject("bankLogins").getJSONObject("CCB_CCIP_01").getJSONObject("params").put("cusopr", "OPR999");
        Exception e = assertThrows(Exception.class, () -> run("HisDetailImpl", String.format(QUERY, "")));
        assertTrue(e.getCause().getCause().getMessage().startsWith("签到失败"), e.getCause().getCause().getMessage());
    }

    @Test
    void transDateModesPickDateAndTime() {
        // Each row holds a mode, the expected date and the expected date of the time. trndate uses
        // the first date for both, sysdate uses the second date for both, and bankdate takes the
        // date from the second argument but the time's date from the first.
        String[][] modes = {{"trndate", "2026-12-14", "2026-12-14"}, {"sysdate", "2026-12-15", "2026-12-15"},
            {"bankdate", "2026-12-15", "2026-12-14"}};
        for (String[] mode : modes) {
            Settings.get().getJSONObject("bizParams").put("CCB_CCIP_TRANSDATE_SELECT", mode[0]);
            DetailInfo info = new DetailInfo();
            // The arguments are 20261214, 20261215 and the time 101500, so every mode must produce
            // 10:15:00.
            DateUtil.dealDate(info, "20261214", "20261215", "101500");
            assertEquals(LocalDate.parse(mode[1]), info.getTransDate(), mode[0]);
            assertEquals(LocalDateTime.parse(mode[2] + "T10:15:00"), info.getTransTime(), mode[0]);
        }
    }
}
