/*
 * Stand-in for the bank's front machine, written for this project: payments. Company payments,
 * cash-pool plans and overseas payments are carried out on the ledger at once and recorded; the
 * result queries answer from those records.
 */
package standin.front;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import org.jdom2.Element;

final class BankPayments {

    /** Contract fields of a cash-pool request that must equal the pool's. */
    private static final String[] POOL_FIELDS = {
        "Root_Node_PdAr_ID", "PdAr_ID", "Prim_AR_No", "CCstTr_ID", "CCstTrNdID"};
    private static final String[] RESULT = {"CshMgt_Txn_Rslt_Cd", "CshMgt_Err_Cd", "Err_Inf"};

    private BankPayments() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        handlers.put("P1CMSET35", BankPayments::companyPay);
        handlers.put("P1CMSCFD1", BankPayments::allocate);
        handlers.put("P1CMSCF01", BankPayments::queryPlan);
        handlers.put("P1CMSETBD", BankPayments::overseaPay);
        handlers.put("P1CMSETKV", BankPayments::queryOversea);
    }

    private static void companyPay(Call call) {
        String jrnlNo = call.required("CstPty_Py_Jrnl_No");
        JSONObject payer = call.ownAccount(call.required("Pyr_Cst_AccNo"));
        String payee = call.required("RcvPrt_Cst_AccNo");
        BigDecimal amount = call.amount("Rqs_Amt");
        if (call.ledger.payment(jrnlNo) != null) {
            throw call.refuse(Call.E_DUPLICATE, "CstPty_Py_Jrnl_No " + jrnlNo + " was already used");
        }
        JSONObject record = settle(call, payer, amount, "CstPty_Py_Jrnl_No", jrnlNo, "payee", payee);
        if ("1".equals(record.getString("CshMgt_Txn_Rslt_Cd"))) {
            call.ledger.transfer(payer.getString("accNo"), payee, call.text("RcvPtAc_Nm"), call.text("RcvPrt_DpBkNm"),
                    amount, Ledger.of("CstPty_Py_Jrnl_No", jrnlNo, "Rmrk", call.text("Rmrk")));
        }
        call.ledger.putRecord(Ledger.PAYMENTS, jrnlNo, record);
        call.put("CstPty_Py_Jrnl_No", jrnlNo);
        Call.copy(call.response, record, RESULT);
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
            throw call.refuse(Call.E_DUPLICATE, "CstPty_TxnSrlNo " + serialNo + " was already used");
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
        Call.copy(call.response, record, RESULT);
    }

    private static void queryOversea(Call call) {
        String inputDate = call.date("Cst_Inpt_Dt");
        JSONObject record = call.ledger.overseaPayment(call.text("CstPty_TxnSrlNo"));
        boolean found = record != null && call.custId.equals(record.getString("custid"))
                && inputDate.equals(record.getString("Cst_Inpt_Dt"));
        call.put("Rvl_Rcrd_Num", found ? 1 : 0);
        if (found) {
            Element item = Call.fill(call.add("LIST1"), "CstPty_TxnSrlNo", record.getString("CstPty_TxnSrlNo"));
            Call.copy(item, record, RESULT);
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
                "amount", Ledger.money(amount), "date", Ledger.today(), "CshMgt_Txn_Rslt_Cd", ok ? "1" : "2",
                "CshMgt_Err_Cd", ok ? Call.OK : Call.E_BALANCE, "Err_Inf", ok ? "success" : "insufficient balance"));
        return record;
    }
}
