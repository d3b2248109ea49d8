/*
 * Runs payments and their queries through the launcher against the front machine, checking both
 * the returned states and the ledger. payment builds one payment from PAYER, putting the amount
 * into the payee name (N plus the amount) so that a ledger row can be traced back to it; pay runs
 * payments under the given settings; query runs one query service for one detail id. review sends
 * a REVIEW message straight to the front machine to approve or refuse a second-review payment, and
 * the last test points the file port at a socket that reads but never answers.
 */
package kd.ebg.aqap.banks.ccb.ccip;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import kd.ebg.aqap.banks.ccb.ccip.services.common.FileInfoNode;
import kd.ebg.aqap.banks.ccb.ccip.utils.FileUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;
import standin.Settings;

class PaymentQueryAndBatchTest extends FrontMachineTestBase {
    private static final String PAYER = "44201500100052500001";
    private static final String BRANCH = "44201500100052500002";

    /**
     * The payee name is N followed by the amount, e.g. 200.00 gives N200.00, the value checked on
     * the cross-bank ledger row.
     */
    private static String payment(String type, String payee, String amount, boolean sameBank) {
        return "{\"subBizType\":\"" + type + "\",\"accNo\":\"" + PAYER + "\",\"accName\":\"A\",\"currency\":\"CNY\",\"amount\":"
                + amount + ",\"incomeAccNo\":\"" + payee + "\",\"incomeAccName\":\"N" + amount + "\",\"incomeBankName\":\"ICBC\","
                + "\"incomeCnaps\":\"102581000013\",\"sameBank\":" + sameBank + ",\"explanation\":\"M\"}";
    }

    private static JSONArray pay(String settings, String... payments) throws Exception {
        // The tests read this array only by fixed positions.
        return (JSONArray) JSON.toJSON(run("pay", "{\"settings\":" + settings + ",\"payments\":[" + String.join(",", payments) + "]}"));
    }

    private static JSONObject query(String service, String detailSeqID) throws Exception {
        // Only bankDetailSeqID is sent; the company query packs KD_ plus it, so NEVER_PAID gets no
        // LIST1 entry and ends UNKNOWN with the empty-result message.
        return json(run(service, "{\"paymentInfos\":[{\"bankDetailSeqID\":\"" + detailSeqID + "\"}]}"))
                .getJSONArray("paymentInfos").getJSONObject(0);
    }

    private static BigDecimal balance(String accNo) {
        return front.ledger().balance(accNo);
    }

    @Test
    void companyPaymentTheBankNeverSawEndsUnknown() throws Exception {
        JSONObject none = query("CompanyQueryPayImpl", "NEVER_PAID");
        assertEquals("UNKNOWN", none.getString("paymentState"));
        assertEquals("查询结果集为空交易结果未知。", none.getString("stateMsg"));
    }

    @Test
    void secondReviewPaymentWaitsThenTakesTheReview() throws Exception {
        BigDecimal before = balance(PAYER);
        // CCB_CCIP_IS_AUTHORITY set to true routes both payments to AuthorityPayImpl; they stay
        // SUBMITED and the payer's balance is unchanged until a review.
        JSONArray out = pay("{\"bizParams\":{\"CCB_CCIP_IS_AUTHORITY\":\"true\"}}",
                payment("pay", BRANCH, "20.00", true), payment("pay", BRANCH, "30.00", true));
        assertTrue(out.getJSONObject(0).getString("implClassName").endsWith("AuthorityPayImpl"));
        assertEquals("SUBMITED", out.getJSONObject(0).getString("state"));
        assertEquals("SUBMITED", out.getJSONObject(2).getString("state"));
        assertEquals(before, balance(PAYER));

        String approved = out.getJSONObject(0).getString("bankDetailSeqID");
        String refused = out.getJSONObject(1).getString("bankDetailSeqID");
        // A decision of 1 takes the 20.00 off the payer and the query returns SUCCESS; a decision
        // of 2 gives FAIL, with the review opinion budget in bankMsg.
        review(approved, "1");
        review(refused, "2");
        assertEquals("SUCCESS", query("AuthorityQueryPayImpl", approved).getString("paymentState"));
        assertEquals(before.subtract(new BigDecimal("20.00")), balance(PAYER));
        JSONObject fail = query("AuthorityQueryPayImpl", refused);
        assertEquals("FAIL", fail.getString("paymentState"));
        assertTrue(fail.getString("bankMsg").contains("budget"));
    }

    private static void review(String detailSeqID, String decision) {
        // Names the payment by KD_ plus its detail id, the same journal number the query later
        // packs.
        front.answer(("<Transaction><Transaction_Header><SYS_TX_CODE>REVIEW</SYS_TX_CODE><CUST_ID>CUST0001</CUST_ID>"
                + "<USER_ID>OPR001</USER_ID></Transaction_Header><Transaction_Body><request><CstPty_Py_Jrnl_No>KD_" + detailSeqID
                + "</CstPty_Py_Jrnl_No><Rvw_Rslt>" + decision + "</Rvw_Rslt><Rvw_Opin>budget</Rvw_Opin></request>"
                + "</Transaction_Body></Transaction>").getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void salaryBatchPaysEachRowOnItsOwnUnderBothTemplates() throws Exception {
        // Runs under both templates of CCB_CCIP_BATCH_PAY_FILE; balances are read afresh each
        // round because the ledger carries over from the previous one.
        for (String template : new String[] {"1", "2"}) {
            BigDecimal payer = balance(PAYER);
            BigDecimal branch = balance(BRANCH);
            // Three rows: 100.00 within the bank to BRANCH, 200.00 cross-bank, and 300.00 within
            // the bank to an account expected to fail with EACC00000001.
            JSONArray out = pay("{\"accountParams\":{\"" + PAYER + "\":{\"CCB_CCIP_BATCH_PAY_FILE\":\"" + template + "\"}}}",
                    payment("pay_for_salary", BRANCH, "100.00", true),
                    payment("pay_for_salary", "6222020200112233445", "200.00", false),
                    payment("pay_for_salary", "44201500100099999999", "300.00", true));
            assertEquals("SUBMITED", out.getJSONObject(0).getString("state"));
            assertEquals("SUCCESS", out.getJSONObject(3).getString("state"));
            assertEquals("SUCCESS", out.getJSONObject(4).getString("state"));
            assertEquals("FAIL", out.getJSONObject(5).getString("state"));
            assertEquals("EACC00000001", out.getJSONObject(5).getString("bankCode"));
            // The payer loses 300.00, which is 100.00 plus 200.00 from the two rows that
            // succeeded; the failed 300.00 row takes nothing.
            assertEquals(payer.subtract(new BigDecimal("300.00")), balance(PAYER));
            assertEquals(branch.add(new BigDecimal("100.00")), balance(BRANCH));
            JSONArray details = front.ledger().list("details");
            JSONObject crossBank = details.getJSONObject(details.size() - 1);
            assertEquals("N200.00", crossBank.getString("Cntrprt_AccNm"));
            // Only template 2 writes the payee bank name onto the ledger row; under template 1
            // CDBank_Nm is null.
            assertEquals("2".equals(template) ? "ICBC" : null, crossBank.getString("CDBank_Nm"));
        }
    }

    @Test
    void salaryFileUploadWithNoReplyFailsWithTheTransportError() throws Exception {
        // Port 0 takes a free port; the thread reads once from each connection and closes it
        // without a reply, and it returns when accept fails after the try closes the socket.
        try (ServerSocket silent = new ServerSocket(0)) {
            new Thread(() -> {
                while (true) {
                    try (Socket socket = silent.accept()) {
                        socket.getInputStream().read(new byte[8192]);
                    } catch (IOException closed) {
                        return;
                    }
                }
            }).start();
            // Only the login's file_Port is moved, so only the upload reaches the silent socket.
            Settings.get().getJSONObject("bankLogins").getJSONObject("CCB_CCIP_01").getJSONObject("params")
                    .put("file_Port", String.valueOf(silent.getLocalPort()));
            FileInfoNode node = new FileInfoNode();
            node.setFileName("B1.txt");
            node.setFileContent("row");
            Throwable cause = assertThrows(EBServiceException.class, () -> new FileUtils().uploadFile("B1", node));
            // Walks to the root of the cause chain, which must be the IOException rather than a
            // bank message.
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            assertTrue(cause instanceof IOException, cause.toString());
        }
    }
}
