/*
 * Stand-in for the bank's front machine, written for this project: deposits. The fixed and notice
 * deposits of current accounts live under the ledger key "deposits" (Dep_No, Cst_AccNo, Dep_TpCd
 * 01 fixed / 02 notice, Dep_Amt, CcyCd, Dep_Trm, Dep_StDt, Dep_StCd 0 normal / 1 withdrawal
 * notified / 2 closed, and a notice's Ntc_Amt and Apnt_Drw_Dt). Transfers move money between the
 * account's balance and a deposit at once, dated by the request's Txn_Dt; every transaction's
 * result is recorded under "depositTransfers" by its CstPty_TxnSrlNo, and the query answers from both.
 */
package standin.front;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.Map;

final class BankDeposits {

    static final String DEPOSITS = "deposits";
    static final String TRANSFERS = "depositTransfers";
    static final String E_DEPOSIT = "EDEP00000001";
    static final String E_NOTICE = "EDEP00000002";
    private static final String FIXED = "01";
    private static final String NOTICE = "02";
    private static final String NORMAL = "0";
    private static final String NOTIFIED = "1";
    private static final String[] FIELDS = {"Dep_No", "Cst_AccNo", "Dep_TpCd", "Dep_Amt", "CcyCd", "Dep_Trm",
        "Dep_StDt", "Dep_StCd", "Ntc_Amt", "Apnt_Drw_Dt"};

    private BankDeposits() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        handlers.put("P1CMSTD01", call -> open(call, FIXED));
        handlers.put("P1CMSTD02", call -> draw(call, FIXED));
        handlers.put("P1CMSTD03", call -> open(call, NOTICE));
        handlers.put("P1CMSTD04", call -> draw(call, NOTICE));
        handlers.put("P1CMSTD05", BankDeposits::notice);
        handlers.put("P1CMSTD06", BankDeposits::cancel);
        handlers.put("P1CMSTD07", BankDeposits::query);
    }

    /** Current account to a new deposit of the term Dep_Trm (fixed: months or years; notice: 1D or 7D). */
    private static void open(Call call, String type) {
        String serial = serial(call);
        JSONObject account = call.ownAccount(call.required("Cst_AccNo"));
        String date = call.date("Txn_Dt");
        BigDecimal amount = call.amount("Txn_Amt");
        String accNo = account.getString("accNo");
        if (!call.text("CcyCd").equals(account.getString("currency"))) {
            throw call.refuse(Call.E_CURRENCY, "CcyCd is not the currency of account " + accNo);
        }
        String term = call.required("Dep_Trm");
        if (!term.matches(FIXED.equals(type) ? "[1-9]\\d?[MY]" : "[17]D")) {
            throw call.refuse(Call.E_FIELD, "Dep_Trm " + term + " is no term of this deposit");
        }
        JSONObject deposit = null;
        boolean ok = call.ledger.canPay(accNo, amount);
        if (ok) {
            deposit = Ledger.of("Dep_No", call.ledger.serial("DEP"), "Cst_AccNo", accNo, "Dep_TpCd", type,
                    "Dep_Amt", Ledger.money(amount), "CcyCd", account.getString("currency"), "Dep_Trm", term,
                    "Dep_StDt", date, "Dep_StCd", NORMAL);
            call.ledger.list(DEPOSITS).add(deposit);
            book(call, accNo, true, amount, serial, deposit);
        }
        reply(call, serial, ok, deposit);
    }

    /** A deposit back to the current account; a notice deposit needs its notice, date and amount. */
    private static void draw(Call call, String type) {
        String serial = serial(call);
        JSONObject deposit = deposit(call, type);
        String date = call.date("Txn_Dt");
        BigDecimal amount = call.amount("Txn_Amt");
        if (NOTICE.equals(type)) {
            notified(call, deposit);
            if (date.compareTo(deposit.getString("Apnt_Drw_Dt")) < 0) {
                throw call.refuse(E_NOTICE, "the notified withdrawal date " + deposit.getString("Apnt_Drw_Dt") + " is not reached");
            }
            if (amount.compareTo(deposit.getBigDecimal("Ntc_Amt")) != 0) {
                throw call.refuse(E_NOTICE, "Txn_Amt is not the notified amount");
            }
        }
        BigDecimal left = deposit.getBigDecimal("Dep_Amt").subtract(amount);
        boolean ok = left.signum() >= 0;
        if (ok) {
            deposit.putAll(Ledger.of("Dep_Amt", Ledger.money(left), "Dep_StCd", left.signum() == 0 ? "2" : NORMAL,
                    "Ntc_Amt", null, "Apnt_Drw_Dt", null));
            book(call, deposit.getString("Cst_AccNo"), false, amount, serial, deposit);
        }
        reply(call, serial, ok, deposit);
    }

    /** Withdrawal notice: the amount may be drawn from Txn_Dt plus the notice days on. */
    private static void notice(Call call) {
        String serial = serial(call);
        JSONObject deposit = deposit(call, NOTICE);
        String date = call.date("Txn_Dt");
        BigDecimal amount = call.amount("Txn_Amt");
        if (NOTIFIED.equals(deposit.getString("Dep_StCd"))) {
            throw call.refuse(Call.E_DUPLICATE, "a withdrawal notice is already given for " + deposit.getString("Dep_No"));
        }
        boolean ok = amount.compareTo(deposit.getBigDecimal("Dep_Amt")) <= 0;
        if (ok) {
            LocalDate drawDate = LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE).plus(Period.parse("P" + deposit.getString("Dep_Trm")));
            deposit.putAll(Ledger.of("Dep_StCd", NOTIFIED, "Ntc_Amt", Ledger.money(amount),
                    "Apnt_Drw_Dt", drawDate.format(DateTimeFormatter.BASIC_ISO_DATE)));
        }
        reply(call, serial, ok, deposit);
    }

    private static void cancel(Call call) {
        String serial = serial(call);
        JSONObject deposit = deposit(call, NOTICE);
        call.date("Txn_Dt");
        notified(call, deposit);
        deposit.putAll(Ledger.of("Dep_StCd", NORMAL, "Ntc_Amt", null, "Apnt_Drw_Dt", null));
        reply(call, serial, true, deposit);
    }

    /** The account's deposits started by Txn_Dt and, for a given CstPty_TxnSrlNo, that transaction's result. */
    private static void query(Call call) {
        String accNo = call.ownAccount(call.required("Cst_AccNo")).getString("accNo");
        String date = call.date("Txn_Dt");
        String serial = call.text("CstPty_TxnSrlNo");
        JSONObject record = call.ledger.record(TRANSFERS, serial);
        call.put("CstPty_TxnSrlNo", serial);
        if (record != null && call.custId.equals(record.getString("custid"))) {
            Call.copy(call.response, record, Call.RESULT);
        }
        for (Object o : call.ledger.list(DEPOSITS)) {
            JSONObject deposit = (JSONObject) o;
            if (accNo.equals(deposit.getString("Cst_AccNo")) && deposit.getString("Dep_StDt").compareTo(date) <= 0) {
                Call.copy(call.add("LIST1"), deposit, FIELDS);
            }
        }
    }

    /** CstPty_TxnSrlNo, refused when already used. */
    private static String serial(Call call) {
        String serial = call.required("CstPty_TxnSrlNo");
        if (call.ledger.record(TRANSFERS, serial) != null) {
            throw call.duplicate("CstPty_TxnSrlNo", serial);
        }
        return serial;
    }

    /** The open deposit Dep_No of the type held by the calling customer's account Cst_AccNo. */
    private static JSONObject deposit(Call call, String type) {
        String accNo = call.ownAccount(call.required("Cst_AccNo")).getString("accNo");
        String depositNo = call.required("Dep_No");
        JSONObject deposit = Ledger.find(call.ledger.list(DEPOSITS), "Dep_No", depositNo);
        if (deposit == null || !accNo.equals(deposit.getString("Cst_AccNo")) || !type.equals(deposit.getString("Dep_TpCd"))
                || "2".equals(deposit.getString("Dep_StCd"))) {
            throw call.refuse(E_DEPOSIT, "no open deposit " + depositNo + " of this kind on account " + accNo);
        }
        return deposit;
    }

    private static void notified(Call call, JSONObject deposit) {
        if (!NOTIFIED.equals(deposit.getString("Dep_StCd"))) {
            throw call.refuse(E_NOTICE, "no withdrawal notice is given for " + deposit.getString("Dep_No"));
        }
    }

    private static void book(Call call, String accNo, boolean debit, BigDecimal amount, String serial, JSONObject deposit) {
        call.ledger.book(accNo, debit, amount, Ledger.of("CstPty_Py_Jrnl_No", serial, "CntprtAcc", deposit.getString("Dep_No"),
                "Rmrk", FIXED.equals(deposit.getString("Dep_TpCd")) ? "定期存款" : "通知存款"));
    }

    /** Records the result (1 done, 2 insufficient balance) and answers it with the deposit in LIST1. */
    private static void reply(Call call, String serial, boolean ok, JSONObject deposit) {
        JSONObject record = Call.result(ok);
        record.put("custid", call.custId);
        call.ledger.putRecord(TRANSFERS, serial, record);
        call.put("CstPty_TxnSrlNo", serial);
        Call.copy(call.response, record, Call.RESULT);
        if (deposit != null) {
            Call.copy(call.add("LIST1"), deposit, FIELDS);
        }
    }
}
