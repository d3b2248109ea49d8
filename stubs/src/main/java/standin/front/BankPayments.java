/*
 * Stand-in for the bank's front machine, written for this project: payments. Company payments,
 * cash-pool plans, overseas payments and salary batches are carried out on the ledger at once and
 * recorded; the result queries answer from those records. A payment needing a second review waits
 * until an operator approves or refuses it with REVIEW (the online-banking review, a person's
 * action) and is carried out then.
 */
package standin.front;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.common.hash.Hashing;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

final class BankPayments {

    /** Contract fields of a cash-pool request that must equal the pool's. */
    private static final String[] POOL_FIELDS = {
        "Root_Node_PdAr_ID", "PdAr_ID", "Prim_AR_No", "CCstTr_ID", "CCstTrNdID"};
    private static final String[] ROW = {"SN", "CshMgt_Txn_Rslt_Cd", "CshMgt_Err_Cd", "Err_Inf"};
    private static final String SALARY_BATCHES = "salaryBatches";
    private static final String E_REVIEW = "EREV00000001";
    private static final String E_PROJECT = "EPRJ00000001";
    private static final String E_FILE = "EFIL00000003";
    private static final String E_MD5 = "EFIL00000004";

    private BankPayments() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        handlers.put("P1CMSET35", call -> companyPay(call, false));
        handlers.put("P1CMSCFD1", BankPayments::allocate);
        handlers.put("P1CMSCF01", BankPayments::queryPlan);
        handlers.put("P1CMSETBD", BankPayments::overseaPay);
        handlers.put("P1CMSETKV", BankPayments::queryOversea);
        handlers.put("P1CMSER35", call -> queryPayment(call, false));
        handlers.put("P1CMSETB0", call -> companyPay(call, true));
        handlers.put("REVIEW", BankPayments::review);
        handlers.put("P1CMSERB0", call -> queryPayment(call, true));
        handlers.put("P1CLP1051", BankPayments::salary);
        handlers.put("P1CLP1052", BankPayments::querySalary);
    }

    /** A company payment; one needing a second review (P1CMSETB0, maker TDP_Nm) waits for REVIEW (result code 3). */
    private static void companyPay(Call call, boolean review) {
        String jrnlNo = call.required("CstPty_Py_Jrnl_No");
        JSONObject payer = call.ownAccount(call.required("Pyr_Cst_AccNo"));
        String payee = call.required("RcvPrt_Cst_AccNo");
        BigDecimal amount = call.amount("Rqs_Amt");
        String maker = review ? call.required("TDP_Nm") : "";
        if (call.ledger.payment(jrnlNo) != null) {
            throw call.duplicate("CstPty_Py_Jrnl_No", jrnlNo);
        }
        JSONObject record = settle(call, payer, amount, "CstPty_Py_Jrnl_No", jrnlNo, "payee", payee);
        if (review) {
            record.putAll(Ledger.of("review", "waiting", "TDP_Nm", maker, "payeeName", call.text("RcvPtAc_Nm"),
                    "payeeBank", call.text("RcvPrt_DpBkNm"), "Rmrk", call.text("Rmrk"),
                    "CshMgt_Txn_Rslt_Cd", "3", "CshMgt_Err_Cd", Call.OK, "Err_Inf", "waiting for review"));
        } else if ("1".equals(record.getString("CshMgt_Txn_Rslt_Cd"))) {
            call.ledger.transfer(payer.getString("accNo"), payee, call.text("RcvPtAc_Nm"), call.text("RcvPrt_DpBkNm"),
                    amount, Ledger.of("CstPty_Py_Jrnl_No", jrnlNo, "Rmrk", call.text("Rmrk")));
        }
        call.ledger.putRecord(Ledger.PAYMENTS, jrnlNo, record);
        call.put("CstPty_Py_Jrnl_No", jrnlNo);
        Call.copy(call.response, record, Call.RESULT);
    }

    /** A cash-pool plan: Gthr_Dstr_TpCd 01 collects from the sub account to the parent, 02 back. */
    private static void allocate(Call call) {
        String sub = call.required("CshMgt_Txn_AccNo");
        String parent = call.required("Pln_Strt_AccNo");
        JSONObject pool = Ledger.find(call.ledger.list("cashPools"), "parentAccNo", parent);
        if (pool == null) {
            throw call.refuse(Call.E_POOL, parent + " is not the parent account of a cash pool");
        }
        for (String field : POOL_FIELDS) {
            if (!call.text(field).equals(pool.getString(field))) {
                throw call.refuse(Call.E_POOL, field + " does not match the cash pool's contract");
            }
        }
        JSONObject member = Ledger.find(pool.getJSONArray("subAccounts"), "accNo", sub);
        if (member == null) {
            throw call.refuse(Call.E_POOL, sub + " is not a sub account of the cash pool");
        }
        if (!call.text("CshPl_HierStc_SN").equals(member.getString("seq"))) {
            throw call.refuse(Call.E_POOL, "CshPl_HierStc_SN does not match the sub account's place in the pool");
        }
        call.ownAccount(sub);
        call.ownAccount(parent);
        String type = call.required("Gthr_Dstr_TpCd");
        if (!"01".equals(type) && !"02".equals(type)) {
            throw call.refuse(Call.E_FIELD, "Gthr_Dstr_TpCd must be 01 or 02");
        }
        BigDecimal amount = call.amount("Gthr_Dstr_Trgr_Amt");
        String from = "01".equals(type) ? sub : parent;
        String to = "01".equals(type) ? parent : sub;
        String planId = call.ledger.serial("PLN");
        String reference = call.text("CstPty_TxnSrlNo");
        JSONObject plan = Ledger.of("CshPlClDr_Pln_ID", planId, "custid", call.custId, "date", Ledger.today(),
                "Gthr_Dstr_TpCd", type, "from", from, "to", to, "amount", Ledger.money(amount),
                "CstPty_TxnSrlNo", reference, "Btch_StCd", "03", "Ret_Inf_Dsc", "insufficient balance on " + from);
        if (call.ledger.canPay(from, amount)) {
            call.ledger.transfer(from, to, null, null, amount, Ledger.of("Smy_Cd", "0134",
                    "Smy", call.ledger.summary("0134"), "CstPty_Py_Jrnl_No", reference, "Rmrk", call.text("Rmrk")));
            plan.putAll(Ledger.of("Btch_StCd", "02", "Ret_Inf_Dsc", "done"));
        }
        call.ledger.putRecord(Ledger.PLANS, planId, plan);
        call.put("CshPlClDr_Pln_ID", planId);
    }

    private static void queryPlan(Call call) {
        String planId = call.required("CshPlClDr_Pln_ID");
        String from = call.date("Enqr_StDt");
        String to = call.date("Enqr_CODt");
        JSONObject plan = call.ledger.plan(planId);
        boolean found = plan != null && call.custId.equals(plan.getString("custid"))
                && plan.getString("date").compareTo(from) >= 0 && plan.getString("date").compareTo(to) <= 0;
        call.put("Rvl_Rcrd_Num", found ? 1 : 0);
        if (found) {
            Call.copy(call.add("LIST1"), plan, "CshPlClDr_Pln_ID", "Btch_StCd", "Ret_Inf_Dsc");
        }
    }

    private static void overseaPay(Call call) {
        String serialNo = call.required("CstPty_TxnSrlNo");
        String inputDate = call.date("Cst_Inpt_Dt");
        JSONObject payer = call.ownAccount(call.required("Exg_AccNo"));
        BigDecimal amount = call.amount("FrnCy_Py_Rmt_Amt");
        if (!call.text("Rmt_CcyCd").equals(payer.getString("currency"))) {
            throw call.refuse(Call.E_CURRENCY, "Rmt_CcyCd is not the currency of account " + payer.getString("accNo"));
        }
        String payeeName = call.required("RcvPymtPs_Nm");
        call.required("RcvPymtPsSWIFT_Cd");
        if (call.ledger.overseaPayment(serialNo) != null) {
            throw call.duplicate("CstPty_TxnSrlNo", serialNo);
        }
        String payee = call.text("FrnCy_RcvPymtPs_AccNo");
        JSONObject record = settle(call, payer, amount, "CstPty_TxnSrlNo", serialNo, "Cst_Inpt_Dt", inputDate,
                "payee", payee, "currency", payer.getString("currency"));
        if ("1".equals(record.getString("CshMgt_Txn_Rslt_Cd"))) {
            call.ledger.book(payer.getString("accNo"), true, amount, Ledger.of("CstPty_Py_Jrnl_No", serialNo,
                    "CntprtAcc", payee, "Cntrprt_AccNm", payeeName, "CDBank_Nm", call.text("RPPDBnk_Nm")));
        }
        call.ledger.putRecord(Ledger.OVERSEA_PAYMENTS, serialNo, record);
        call.put("CstPty_TxnSrlNo", serialNo);
        Call.copy(call.response, record, Call.RESULT);
    }

    private static void queryOversea(Call call) {
        String inputDate = call.date("Cst_Inpt_Dt");
        JSONObject record = call.ledger.overseaPayment(call.text("CstPty_TxnSrlNo"));
        boolean found = record != null && call.custId.equals(record.getString("custid"))
                && inputDate.equals(record.getString("Cst_Inpt_Dt"));
        call.put("Rvl_Rcrd_Num", found ? 1 : 0);
        if (found) {
            Element item = Call.fill(call.add("LIST1"), "CstPty_TxnSrlNo", record.getString("CstPty_TxnSrlNo"));
            Call.copy(item, record, Call.RESULT);
        }
    }

    /** A P1CMSET35 (reviewed false) or P1CMSETB0 (reviewed true) payment by CstPty_Py_Jrnl_No. */
    private static void queryPayment(Call call, boolean reviewed) {
        String jrnlNo = call.required("CstPty_Py_Jrnl_No");
        JSONObject record = call.ledger.payment(jrnlNo);
        boolean found = record != null && call.custId.equals(record.getString("custid"))
                && reviewed == record.containsKey("review");
        call.put("Rvl_Rcrd_Num", found ? 1 : 0);
        if (found) {
            Call.copy(Call.fill(call.add("LIST1"), "CstPty_Py_Jrnl_No", jrnlNo), record, Call.RESULT);
        }
    }

    /** The second review of a waiting payment: Rvw_Rslt 1 approves (it is paid now), 2 refuses (reason Rvw_Opin). */
    private static void review(Call call) {
        String jrnlNo = call.required("CstPty_Py_Jrnl_No");
        JSONObject record = call.ledger.payment(jrnlNo);
        if (record == null || !call.custId.equals(record.getString("custid")) || !"waiting".equals(record.getString("review"))) {
            throw call.refuse(Call.E_FIELD, "no payment " + jrnlNo + " is waiting for review");
        }
        String decision = call.required("Rvw_Rslt");
        if ("2".equals(decision)) {
            record.putAll(Ledger.of("review", "refused", "CshMgt_Txn_Rslt_Cd", "2", "CshMgt_Err_Cd", E_REVIEW,
                    "Err_Inf", "refused in review: " + call.text("Rvw_Opin")));
        } else if ("1".equals(decision)) {
            BigDecimal amount = record.getBigDecimal("amount");
            record.putAll(settle(call, call.ledger.account(record.getString("payer")), amount, "review", "approved"));
            if ("1".equals(record.getString("CshMgt_Txn_Rslt_Cd"))) {
                call.ledger.transfer(record.getString("payer"), record.getString("payee"), record.getString("payeeName"),
                        record.getString("payeeBank"), amount, Ledger.of("CstPty_Py_Jrnl_No", jrnlNo, "Rmrk", record.getString("Rmrk")));
            }
        } else {
            throw call.refuse(Call.E_FIELD, "Rvw_Rslt must be 1 or 2");
        }
        call.put("CstPty_Py_Jrnl_No", jrnlNo, "review", record.getString("review"));
    }

    /**
     * A salary batch: the uploaded file (a header line naming the columns, template 2 with the bank
     * name 行名, then rows separated by '|') is checked against MD5_Val, Tot_Rcrd_Num and Tot_Amt;
     * each row is paid on its own from the payer's balance (a same-bank row needs its payee in the
     * ledger) and its result recorded under its row number SN.
     */
    private static void salary(Call call) {
        String payer = call.ownAccount(call.required("Pyr_Cst_AccNo")).getString("accNo");
        if (!payer.equals(call.ledger.map("salaryProjects").getString(call.required("Entrst_Prj_ID")))) {
            throw call.refuse(E_PROJECT, "Entrst_Prj_ID is not a salary project of account " + payer);
        }
        String name = call.required("Fl_Nm");
        JSONObject file = call.ledger.file(name);
        if (file == null || call.ledger.record(SALARY_BATCHES, name) != null) {
            throw call.refuse(E_FILE, "file " + name + " was not uploaded or was already paid");
        }
        String content = file.getString("content");
        if (!Hashing.md5().hashBytes(content.getBytes(Charset.forName(file.getString("encoding")))).toString()
                .equalsIgnoreCase(call.required("MD5_Val"))) {
            throw call.refuse(E_MD5, "MD5_Val does not match the file");
        }
        String[] lines = content.split("\\r?\\n");
        String[] head = lines[0].split("\\|", -1);
        List<JSONObject> rows = new ArrayList<>();
        BigDecimal total = BigDecimal.ZERO;
        for (int i = 1; i < lines.length; i++) {
            String[] fields = lines[i].split("\\|", -1);
            JSONObject row = new JSONObject();
            for (int j = 0; j < Math.min(head.length, fields.length); j++) {
                row.put(head[j], fields[j]);
            }
            rows.add(row);
            total = total.add(row.getBigDecimal("金额"));
        }
        if (!String.valueOf(rows.size()).equals(call.required("Tot_Rcrd_Num")) || total.compareTo(call.amount("Tot_Amt")) != 0) {
            throw call.refuse(Call.E_FIELD, "Tot_Rcrd_Num or Tot_Amt does not match the file");
        }
        JSONArray results = new JSONArray();
        for (JSONObject row : rows) {
            String payee = row.getString("账号");
            BigDecimal amount = row.getBigDecimal("金额");
            String[] result = !"1".equals(row.getString("跨行标识")) && call.ledger.account(payee) == null
                    ? new String[] {"2", Call.E_ACCOUNT, "unknown account " + payee}
                    : call.ledger.canPay(payer, amount) ? new String[] {"1", Call.OK, "success"}
                    : new String[] {"2", Call.E_BALANCE, "insufficient balance"};
            if ("1".equals(result[0])) {
                call.ledger.transfer(payer, payee, row.getString("户名"), row.getString("行名"), amount,
                        Ledger.of("Rmrk", row.getString("摘要")));
            }
            results.add(Ledger.of(ROW[0], row.getString("序号"), ROW[1], result[0], ROW[2], result[1], ROW[3], result[2]));
        }
        call.ledger.putRecord(SALARY_BATCHES, name, Ledger.of("custid", call.custId, "payer", payer, "rows", results));
        call.put("Fl_Nm", name);
    }

    private static void querySalary(Call call) {
        JSONObject batch = call.ledger.record(SALARY_BATCHES, call.required("Fl_Nm"));
        JSONArray rows = batch != null && call.custId.equals(batch.getString("custid")) ? batch.getJSONArray("rows") : new JSONArray();
        call.put("Rvl_Rcrd_Num", rows.size());
        for (int i = 0; i < rows.size(); i++) {
            Call.copy(call.add("LIST1"), rows.getJSONObject(i), ROW);
        }
    }

    /**
     * A payment record (the given key, value pairs, customer, payer, amount, date) with its
     * result: 1 when the payer's balance covers the amount, else 2 (insufficient balance).
     */
    private static JSONObject settle(Call call, JSONObject payer, BigDecimal amount, Object... keyValues) {
        boolean ok = call.ledger.canPay(payer.getString("accNo"), amount);
        JSONObject record = Ledger.of(keyValues);
        record.putAll(Ledger.of("custid", call.custId, "payer", payer.getString("accNo"),
                "amount", Ledger.money(amount), "date", Ledger.today()));
        record.putAll(Call.result(ok));
        return record;
    }
}
