/*
 * Runs the balance and detail services through the launcher against the front machine's ledger and
 * checks what they return. request builds the host's JSON header for one account, param adds one
 * business parameter, and list and history read arrays out of the result. Expected today balances
 * are computed from the ledger's balance less a fixed hold, while history expectations are fixed
 * texts. A payment made first feeds the today-detail test, and an unknown account checks that the
 * bank's error code reaches the caller.
 */
package kd.ebg.aqap.banks.ccb.ccip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;
import standin.front.Ledger;

/** Today's, history, aggregator and batch balances, and today's details, through the launcher. */
class BalanceAndTodayDetailTest extends FrontMachineTestBase {
    private static final String NORMAL = "44201500100052500001";
    private static final String CAIZI = "44201500100052500003";
    private static final String AGGREGATOR = "44201500100052500004";
    /**
     * Appended to a request to give a three-day range; history lists one entry per day, in the
     * order returned.
     */
    private static final String DATES = ", \"startDate\": \"2026-12-01\", \"endDate\": \"2026-12-03\"";

    /**
     * more must start with a comma, as DATES and param do; request(NORMAL, "") yields the header
     * alone.
     */
    private static String request(String accNo, String more) {
        return "{\"header\": {\"acnt\": {\"accNo\": \"" + accNo + "\"}, \"bankLoginID\": \"CCB_CCIP_01\", \"customerID\": \"CUST0001\"}" + more + "}";
    }

    /**
     * Puts one key under settings.bizParams; a request takes only one param, since a second would
     * repeat the settings key.
     */
    private static String param(String key, String value) {
        return ", \"settings\": {\"bizParams\": {\"" + key + "\": \"" + value + "\"}}";
    }

    private static JSONArray list(String service, String input, String key) throws Exception {
        return json(run(service, input)).getJSONArray(key);
    }

    /** Today's balance of accNo: current and available are the ledger's balance less the given holds. */
    private static void assertToday(JSONObject balance, String accNo, int currentHold, int availableHold) {
        // Compared with compareTo, so a scale difference such as 500000 against 500000.00 still
        // counts as equal.
        BigDecimal ledger = front.ledger().balance(accNo);
        assertEquals(accNo, balance.getString("accNo"));
        assertEquals(0, ledger.subtract(BigDecimal.valueOf(currentHold)).compareTo(balance.getBigDecimal("currentBalance")));
        assertEquals(0, ledger.subtract(BigDecimal.valueOf(availableHold)).compareTo(balance.getBigDecimal("availableBalance")));
    }

    /** Balances of 2026-12-01..03 as "current/available" texts. */
    private static String history(String service, String input) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Object o : list(service, input, "balances")) {
            JSONObject b = (JSONObject) o;
            // getString yields null for a missing available balance and append writes it as the
            // text null, which the no-available-balance case expects.
            sb.append(b.getString("currentBalance")).append('/').append(b.getString("availableBalance")).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    void todayBalanceTakesTheChosenField() throws Exception {
        // By default both balances sit 5000 below the ledger; with CCB_CCIP_CURRENT_BALANCE set to
        // true, the current balance equals the ledger while the available balance stays 5000
        // lower.
        assertToday(list("TodayBalanceImpl", request(NORMAL, ""), "balances").getJSONObject(0), NORMAL, 5000, 5000);
        assertToday(list("TodayBalanceImpl", request(NORMAL, param("CCB_CCIP_CURRENT_BALANCE", "true")), "balances").getJSONObject(0), NORMAL, 0, 5000);
        // A caizi account read by the Bal field shows the ledger itself as current and 20000 less
        // as available.
        assertToday(list("TodayBalanceImpl", request(CAIZI, param("CCB_CCIP_CAIZI_BAL_FIELD", "Bal")), "balances").getJSONObject(0), CAIZI, 0, 20000);
    }

    @Test
    void batchBalanceAsksForEachAccountByItsType() throws Exception {
        // The aggregator is listed before the caizi account, yet the answers are expected in the
        // opposite order.
        String acnts = ", \"acnts\": [{\"accNo\": \"" + AGGREGATOR + "\"}, {\"accNo\": \"" + CAIZI + "\"}]";
        JSONArray balances = list("BatchBalanceImpl", request(NORMAL, acnts + param("CCB_CCIP_CURRENT_BALANCE", "true")), "balances");
        assertEquals(2, balances.size());
        // Under CCB_CCIP_CURRENT_BALANCE the caizi account comes out 20000 below the ledger on
        // both fields, unlike the single-account Bal case above.
        assertToday(balances.getJSONObject(0), CAIZI, 20000, 20000);
        assertToday(balances.getJSONObject(1), AGGREGATOR, 0, 1000);
    }

    @Test
    void historyBalanceOfEachDay() throws Exception {
        assertEquals("459999.50/459999.50 497499.50/497499.50 500000.00/500000.00", history("HisBalanceImpl", request(NORMAL, DATES)));
        // Turning CCB_CCIP_HIS_BALANCE_SHOW_AVLBAL off leaves the current balances as they were
        // and blanks every available balance.
        assertEquals("459999.50/null 497499.50/null 500000.00/null",
                history("HisBalanceImpl", request(NORMAL, DATES + param("CCB_CCIP_HIS_BALANCE_SHOW_AVLBAL", "false"))));
        assertEquals("220000.00/200000.00 220000.00/200000.00 300000.00/280000.00", history("HisBalanceImpl", request(CAIZI, DATES)));
    }

    @Test
    void aggregatorHistoryBalanceIsMatchedAndTakesTheAvailableBalanceOfTheSameDay() throws Exception {
        // A credit of 30000.00 leaving 150000.00 on the middle day; the expected first day is
        // 120000.00, that is 150000.00 less 30000.00, and each available figure is 1000 below its
        // current one.
        front.ledger().list("details").add(Ledger.of("AccNo", AGGREGATOR, "Txn_Dt", "20261202", "Txn_Tm", "100000",
                "Txn_Dtl_No", "A1", "DHAmt", "0.00", "Cr_HpnAm", "30000.00", "AcBa", "150000.00"));
        assertEquals("120000.00/119000.00 150000.00/149000.00 150000.00/149000.00",
                history("HisBalanceImpl", request(AGGREGATOR, DATES)));
    }

    @Test
    void todayDetailsListTodaysPayment() throws Exception {
        // Pays 1000.00 from NORMAL to CAIZI with detail id 4000001, so that both accounts' today
        // details carry it as kdFlag.
        run("pay", "{\"payments\": [{\"subBizType\": \"pay\", \"bankDetailSeqID\": \"4000001\", \"accNo\": \"" + NORMAL
                + "\", \"accName\": \"A\", \"currency\": \"CNY\", \"amount\": 1000.00, \"incomeAccNo\": \"" + CAIZI
                + "\", \"incomeAccName\": \"B\", \"incomeBankName\": \"B\", \"sameBank\": true, \"explanation\": \"x\"}]}");
        JSONObject out = list("TodayDetailImpl", request(NORMAL, ""), "details").getJSONObject(0);
        assertEquals("4000001", out.getString("kdFlag"));
        assertEquals("1000.00", out.getString("debitAmount"));
        JSONArray in = list("TodayDetailImpl", request(CAIZI, ""), "details");
        assertEquals(1, in.size());
        assertEquals("4000001", in.getJSONObject(0).getString("kdFlag"));
        // The caizi detail's balance equals the ledger's current balance after the payment has
        // been made.
        assertEquals(0, front.ledger().balance(CAIZI).compareTo(in.getJSONObject(0).getBigDecimal("balance")));
        assertTrue(in.getJSONObject(0).getString("jsonMap").contains("\"Bal\""), "caizi accounts ask P1CMSERB4");
    }

    @Test
    void caiziHistoryDetailsByB4AreReadByTodayDetail() throws Exception {
        // CCB_CCIP_CZ selects P1CMSERB4 for the caizi history details; the first of the two shows
        // 220000.00, matching the caizi history balance texts.
        JSONArray details = list("HisDetailImpl", request(CAIZI, DATES + param("CCB_CCIP_CZ", "P1CMSERB4")), "details");
        assertEquals(2, details.size());
        assertEquals("220000.00", details.getJSONObject(0).getString("balance"));
    }

    @Test
    void bankRefusalStopsTheBalanceQuery() {
        // The launcher's reflective call wraps the service's exception, so getCause reaches the
        // refusal raised for this account number, which no other test uses.
        Throwable e = assertThrows(InvocationTargetException.class,
                () -> run("TodayBalanceImpl", request("44201500199999999999", ""))).getCause();
        assertTrue(e.getMessage().contains("EACC00000001"), e.getMessage());
    }
}
