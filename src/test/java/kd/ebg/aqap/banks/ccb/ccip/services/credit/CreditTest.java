/*
 * Exercises the letter-of-credit services through the shared front-machine test base. Each test
 * runs a named service with a JSON input and reads the `creditInfos` array from the result; some
 * tests also check the ledger behind the front machine. The helpers stack on one another: credits
 * wraps the given members in a `creditInfo` object with a fixed start date, credit takes the first
 * element, and error unwraps the EBServiceException that run delivers inside an
 * InvocationTargetException. Several tests rely on credit LC2026112000001 and its documents DOC001
 * and DOC002 already being in the ledger.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import kd.ebg.aqap.banks.ccb.ccip.FrontMachineTestBase;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;
import standin.front.Ledger;

class CreditTest extends FrontMachineTestBase {
    /**
     * LC is a JSON member, not a whole object, so callers append further members after it with a
     * leading comma.
     */
    static final String LC = "\"creditNo\": \"LC2026112000001\"";
    static final String USD_ACC = "44201500100052500005";

    /**
     * creditInfo is spliced in raw between braces, so it must be a comma-separated member list. An
     * empty string gives an empty creditInfo object, which the received-credits test uses.
     */
    static JSONArray credits(String service, String creditInfo) throws Exception {
        return json(run(service, "{\"creditInfo\": {" + creditInfo + "}, \"startDate\": \"2026-11-01\"}")).getJSONArray("creditInfos");
    }

    static JSONObject credit(String service, String creditInfo) throws Exception {
        return credits(service, creditInfo).getJSONObject(0);
    }

    /**
     * The cast assumes the cause is an EBServiceException; any other cause fails the test with a
     * ClassCastException instead.
     */
    static EBServiceException error(String service, String json) {
        return (EBServiceException) assertThrows(InvocationTargetException.class, () -> run(service, json)).getCause();
    }

    @Test
    void openedCreditIsFollowedToOpenByItsSerial() throws Exception {
        JSONObject opened = credit("OpenCreditImpl", "\"accNo\": \"" + USD_ACC + "\", \"beneficiary\": \"Pacific Components Ltd.\","
                + " \"currency\": \"USD\", \"amount\": 30000, \"expiryDate\": \"2099-06-30\"");
        assertEquals("SUCCESS", opened.getString("state"));
        // The query is keyed by the serial number the open call returned, so it finds the credit
        // only if opening recorded under that serial.
        JSONObject queried = credit("QueryOpenCreditImpl", "\"serialNo\": \"" + opened.getString("serialNo") + "\"");
        assertEquals(opened.getString("creditNo"), queried.getString("creditNo"));
        assertEquals("2", queried.getString("creditState"));
        // compareTo is used rather than equals so that 30000 and 30000.00 match despite their
        // different BigDecimal scales.
        assertEquals(0, new BigDecimal("30000").compareTo(queried.getBigDecimal("amount")));
    }

    @Test
    void amendmentChangesTheAmountTheQueryShows() throws Exception {
        JSONObject amended = credit("ModifyCreditImpl", LC + ", \"serialNo\": \"AMD-1\", \"amount\": 65000");
        // Joining the three fields into one string checks them in a single assertion, and a
        // failure shows all three together.
        assertEquals("SUCCESS AMD-1 修改成功", amended.getString("state") + " " + amended.getString("serialNo") + " " + amended.getString("stateMsg"));
        // LC-APP-0001 is the serial under which LC2026112000001 is found here, so the query must
        // show the amended amount 65000.
        JSONObject queried = credit("QueryOpenCreditImpl", "\"serialNo\": \"LC-APP-0001\"");
        assertEquals(0, new BigDecimal("65000").compareTo(queried.getBigDecimal("amount")));
    }

    @Test
    void documentsShowTheirAcceptance() throws Exception {
        JSONArray documents = credits("AcceptCreditImpl", LC);
        assertEquals(2, documents.size());
        assertEquals("DOC001", documents.getJSONObject(0).getString("documentNo"));
        // startsWith lets the maturity date carry a time part after the day.
        assertTrue(documents.getJSONObject(0).getString("maturityDate").startsWith("2027-01-07"));
    }

    @Test
    void paidDocumentsDebitTheApplicant() throws Exception {
        // The balance is read first, so the check is a difference: the account must fall by
        // exactly 20000, the amount this test expects DOC001 to pay.
        BigDecimal before = front.ledger().balance(USD_ACC);
        JSONObject paid = credit("PaymentCreditImpl", LC + ", \"documentNo\": \"DOC001\"");
        assertEquals("SUCCESS", paid.getString("state"));
        assertEquals("3", paid.getString("documentState"));
        // Both sides pass through Ledger.money, so the two values are compared in the same form.
        assertEquals(Ledger.money(before.subtract(new BigDecimal("20000"))), Ledger.money(front.ledger().balance(USD_ACC)));
    }

    @Test
    void refusedDocumentsCarryTheReason() throws Exception {
        JSONObject refused = credit("RefuseCreditImpl", LC + ", \"documentNo\": \"DOC002\", \"reason\": \"单据不符\"");
        assertEquals("4", refused.getString("documentState"));
        assertEquals("单据不符", refused.getString("reason"));
    }

    @Test
    void issuedAndReceivedCreditsAreListed() throws Exception {
        // Issued credits are looked up by the applicant account, while the received-credits
        // service is given no members at all.
        assertEquals("LC2026112000001", credit("QuryCreditImpl", "\"accNo\": \"" + USD_ACC + "\"").getString("creditNo"));
        assertEquals("HKLC26120088", credit("CreditReceivedImpl", "").getString("creditNo"));
    }

    @Test
    void fileIsDownloadedWithTheLedgersContent() throws Exception {
        JSONObject file = credit("DownloadFileImpl", LC + ", \"fileName\": \"LC2026112000001.txt\"");
        // The expected content is read straight from the ledger: the credit is found by LC_No in
        // the credits list, then the file by File_Nm in that credit's files array.
        JSONObject held = Ledger.find(Ledger.find(front.ledger().list("credits"), "LC_No", "LC2026112000001")
                .getJSONArray("files"), "File_Nm", "LC2026112000001.txt");
        assertEquals(held.getString("File_Cntnt"), file.getString("fileContent"));
    }

    @Test
    void emptyCreditLoginStopsTheRequest() {
        // The run's settings blank credit_bank_login_id for login CCB_CCIP_01. The run must then
        // fail with a message starting with the expected text.
        EBServiceException e = error("QueryOpenCreditImpl", "{\"settings\": {\"bankLogins\": {\"CCB_CCIP_01\": {\"params\":"
                + " {\"credit_bank_login_id\": \"\"}}}}, \"creditInfo\": {\"serialNo\": \"LC-APP-0001\"}}");
        assertTrue(e.getMessage().startsWith("信用证前置机编号参数为空"));
    }

    @Test
    void refusedOperationFailsAndRefusedQueryThrows() throws Exception {
        // A refused operation comes back as a FAIL state carrying the bank code, not as an
        // exception, whereas a refused query below surfaces as a SERVICE-kind exception.
        JSONObject failed = credit("ModifyCreditImpl", "\"creditNo\": \"NO-SUCH-LC\", \"serialNo\": \"AMD-2\", \"amount\": 1");
        assertEquals("FAIL", failed.getString("state"));
        assertEquals("ELCR00000001", failed.getString("bankCode"));
        assertEquals(EBServiceException.Kind.SERVICE, error("QueryOpenCreditImpl", "{\"creditInfo\": {\"serialNo\": \"NO-SUCH\"}}").getKind());
    }

    @Test
    void applicationStillUnderReviewIsSubmitted() throws Exception {
        // A credit with state code 1 is added to the ledger under serial APP-R. Querying it must
        // report SUBMITED rather than SUCCESS.
        front.ledger().list("credits").add(Ledger.of("CstPty_TxnSrlNo", "APP-R", "Aplc_AccNo", USD_ACC, "LC_StCd", "1",
                "Opn_Dt", "20200101"));
        assertEquals("SUBMITED", credit("QueryOpenCreditImpl", "\"serialNo\": \"APP-R\"").getString("state"));
    }
}
