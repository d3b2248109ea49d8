/*
 * Stand-in for the bank's front machine, written for this project: account details. The history
 * queries answer from the ledger's details, one page at a time; balances come here later.
 */
package standin.front;

import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Map;

import org.jdom2.Element;

final class BankDetails {

    /** The fields of a detail in a reply, besides the balance after it. */
    private static final String[] FIELDS = {"Txn_Dt", "Txn_Tm", "Txn_Dtl_No", "Stm_Dt", "DHAmt", "Cr_HpnAm",
        "ExoStm_Py_Rmrk", "CcyCd", "CntprtAcc", "Cntrprt_AccNm", "CCBS_TxnSrlNo", "DbtCrDrcCd",
        "CstPty_Py_Jrnl_No", "Smy_Cd", "Smy", "CDBank_Nm", "CADBank_Nm", "Rmrk"};

    private BankDetails() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        handlers.put("P1CMSER65", call -> history(call, "StDt", "EdDt", "AcBa"));
        handlers.put("P1CMSERB4", call -> history(call, "Enqr_StDt", "Enqr_CODt", "Bal"));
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
