/*
 * Stand-in for the bank's front machine, written for this project: account details and balances.
 * The detail queries answer from the ledger's details, one page at a time; the balances from the
 * accounts' balances, a past day's being today's less what was booked after that day.
 */
package standin.front;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.jdom2.Element;

final class BankDetails {

    /** The fields of a detail in a reply, besides the balance after it. */
    private static final String[] FIELDS = {"Txn_Dt", "Txn_Tm", "Txn_Dtl_No", "Stm_Dt", "DHAmt", "Cr_HpnAm",
        "ExoStm_Py_Rmrk", "CcyCd", "CntprtAcc", "Cntrprt_AccNm", "CCBS_TxnSrlNo", "DbtCrDrcCd",
        "CstPty_Py_Jrnl_No", "Smy_Cd", "Smy", "CDBank_Nm", "CADBank_Nm", "Rmrk"};

    /** The account's type is not one the transaction serves. */
    static final String E_ACCOUNT_TYPE = "EACC00000003";

    private BankDetails() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        handlers.put("P1CMSER65", call -> history(call, "StDt", "EdDt", "AcBa"));
        handlers.put("P1CMSERB4", call -> history(call, "Enqr_StDt", "Enqr_CODt", "Bal"));
        handlers.put("P1CMSER18", call -> balances(call, false, "InfRpt_AcBa", "Avl_Bal"));
        handlers.put("P1CMSER37", call -> balances(call, false, "Bal", "CshPl_Bal", "caizi"));
        handlers.put("P1CMSERA6", call -> balances(call, true, "AcBa", null));
        handlers.put("P1CMSERC4", call -> balances(call, true, "Bal", "Avl_Bal", "caizi", "aggregators"));
    }

    /**
     * Balances of each LIST1 account of the types given (none: any): today's, or (history) each
     * day's from StDt to EdDt, before today. balanceTag gets the balance, availableTag (if any) the
     * balance less the account's hold (the ledger's "balanceHolds").
     */
    private static void balances(Call call, boolean history, String balanceTag, String availableTag, String... types) {
        call.required("LIST1/AccNo");
        LocalDate today = LocalDate.now();
        LocalDate from = history ? LocalDate.parse(call.date("StDt"), DateTimeFormatter.BASIC_ISO_DATE) : today;
        LocalDate to = history ? LocalDate.parse(call.date("EdDt"), DateTimeFormatter.BASIC_ISO_DATE) : today;
        if (from.isAfter(to) || history && !to.isBefore(today)) {
            throw call.refuse(Call.E_FIELD, "StDt to EdDt is not a range of past dates");
        }
        for (String accNo : call.texts("LIST1", "AccNo")) {
            JSONObject account = call.ownAccount(accNo);
            if (types.length > 0 && !Arrays.asList(types).contains(account.getString("type"))) {
                throw call.refuse(E_ACCOUNT_TYPE, "account " + accNo + " is not served by " + call.code);
            }
            BigDecimal hold = call.ledger.hold(accNo);
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                BigDecimal balance = call.ledger.balance(accNo);
                for (JSONObject later : call.ledger.details(accNo, day.plusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE), "99991231")) {
                    balance = balance.subtract(later.getBigDecimal("Cr_HpnAm")).add(later.getBigDecimal("DHAmt"));
                }
                Element item = Call.fill(call.add("LIST1"), "AccNo", accNo, "CcyCd", account.getString("currency"),
                        "Bal_Dt", day.format(DateTimeFormatter.BASIC_ISO_DATE), balanceTag, Ledger.money(balance));
                if (availableTag != null) {
                    Call.fill(item, availableTag, Ledger.money(balance.subtract(hold)));
                }
            }
        }
    }

    /** History details of LIST1/AccNo between two dates, paged; balanceTag names the balance field. */
    private static void history(Call call, String fromTag, String toTag, String balanceTag) {
        JSONObject account = call.ownAccount(call.required("LIST1/AccNo"));
        String from = call.date(fromTag);
        String to = call.date(toTag);
        if (from.compareTo(to) > 0) {
            throw call.refuse(Call.E_FIELD, fromTag + " is after " + toTag);
        }
        String currency = call.text("CcyCd");
        if (!currency.isEmpty() && !currency.equals(account.getString("currency"))) {
            throw call.refuse(Call.E_CURRENCY, "CcyCd " + currency + " is not the account's currency");
        }
        List<JSONObject> all = call.ledger.details(account.getString("accNo"), from, to);
        int size = call.pageSize();
        int first = Math.min((call.pageNo() - 1) * size, all.size());
        List<JSONObject> page = all.subList(first, Math.min(first + size, all.size()));
        call.put("Rvl_Rcrd_Num", page.size(), "TOTAL_PAGE", Math.max(1, (all.size() + size - 1) / size));
        for (JSONObject detail : page) {
            Element item = call.add("LIST1");
            Call.copy(item, detail, FIELDS);
            Call.fill(item, balanceTag, detail.getString("AcBa"));
        }
    }
}
