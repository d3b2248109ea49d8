/*
 * Stand-in for the bank's front machine, written for this project: letters of credit. The ledger's
 * "credits" list holds each credit (applicant's account or beneficiary customer Bnfcry_CustId,
 * amount, currency, state LC_StCd 2 = opened, amendments), the document sets presented under it
 * (Doc_StCd 1 presented, 2 accepted, 3 paid, 4 refused with Rfs_Rsn) and its files. Opening,
 * amending, paying (a debit on the applicant's account) and refusing change it; queries read it.
 */
package standin.front;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.Map;

import org.jdom2.Element;

final class BankCredits {

    static final String E_CREDIT = "ELCR00000001";
    static final String E_STATE = "ELCR00000002";
    private static final String[] CREDIT = {"LC_No", "CstPty_TxnSrlNo", "Aplc_AccNo", "Aplc_AccNm", "Bnfcry_Nm",
        "Bnfcry_BkNm", "CcyCd", "LC_Amt", "Exp_Dt", "Opn_Dt", "LC_StCd"};
    private static final String[] DOCUMENT = {"LC_No", "Doc_No", "CcyCd", "Doc_Amt", "Prsnt_Dt", "Acpt_Dt", "Mtr_Dt",
        "Doc_StCd", "Rfs_Rsn"};

    private BankCredits() {
    }

    static void register(Map<String, FrontMachine.Handler> handlers) {
        handlers.put("P1CMSLC01", BankCredits::open);
        handlers.put("P1CMSLC02", call -> reply(call, own(call, find(call, "CstPty_TxnSrlNo"))));
        handlers.put("P1CMSLC03", BankCredits::amend);
        handlers.put("P1CMSLC04", BankCredits::documents);
        handlers.put("P1CMSLC05", call -> settle(call, true));
        handlers.put("P1CMSLC06", call -> settle(call, false));
        handlers.put("P1CMSLC07", call -> list(call, "Aplc_AccNo", call.ownAccount(call.required("Aplc_AccNo")).getString("accNo")));
        handlers.put("P1CMSLC08", call -> list(call, "Bnfcry_CustId", call.custId));
        handlers.put("P1CMSLC09", BankCredits::file);
    }

    private static void open(Call call) {
        String serial = call.required("CstPty_TxnSrlNo");
        JSONObject account = call.ownAccount(call.required("Aplc_AccNo"));
        BigDecimal amount = call.amount("LC_Amt");
        String expiry = call.date("Exp_Dt");
        String beneficiary = call.required("Bnfcry_Nm");
        if (!account.getString("currency").equals(call.required("CcyCd"))) {
            throw call.refuse(Call.E_CURRENCY, "CcyCd is not the currency of the applicant's account");
        }
        if (expiry.compareTo(Ledger.today()) <= 0) {
            throw call.refuse(Call.E_FIELD, "Exp_Dt is not after today");
        }
        if (find(call, "CstPty_TxnSrlNo") != null) {
            throw call.duplicate("CstPty_TxnSrlNo", serial);
        }
        JSONObject credit = Ledger.of("LC_No", call.ledger.serial("LC"), "CstPty_TxnSrlNo", serial,
                "Aplc_AccNo", account.getString("accNo"), "Aplc_AccNm", account.getString("name"), "Bnfcry_Nm", beneficiary,
                "Bnfcry_BkNm", call.text("Bnfcry_BkNm"), "CcyCd", account.getString("currency"), "LC_Amt", Ledger.money(amount),
                "Exp_Dt", expiry, "Opn_Dt", Ledger.today(), "LC_StCd", "2", "amendments", new JSONArray(),
                "documents", new JSONArray(), "files", new JSONArray());
        call.ledger.list("credits").add(credit);
        reply(call, credit);
    }

    /** The credit whose field key is the request's (LC_No, or CstPty_TxnSrlNo of its application), or null. */
    private static JSONObject find(Call call, String key) {
        return Ledger.find(call.ledger.list("credits"), key, call.required(key));
    }

    /** A credit by LC_No that the customer issued or receives. */
    private static JSONObject credit(Call call) {
        JSONObject credit = find(call, "LC_No");
        return credit != null && call.custId.equals(credit.getString("Bnfcry_CustId")) ? credit : own(call, credit);
    }

    /** The credit, refused when unknown or not issued on the customer's own account. */
    private static JSONObject own(Call call, JSONObject credit) {
        if (credit == null) {
            throw call.refuse(E_CREDIT, "unknown letter of credit");
        }
        call.ownAccount(credit.getString("Aplc_AccNo"));
        return credit;
    }

    private static void reply(Call call, JSONObject credit) {
        Call.copy(call.response, credit, CREDIT);
    }

    /** An amendment: a new amount and/or a new expiry date of an opened credit. */
    private static void amend(Call call) {
        JSONObject credit = own(call, find(call, "LC_No"));
        String serial = call.required("CstPty_TxnSrlNo");
        if (!"2".equals(credit.getString("LC_StCd"))) {
            throw call.refuse(E_STATE, "the letter of credit is not open");
        }
        if (call.text("LC_Amt").isEmpty() && call.text("Exp_Dt").isEmpty()) {
            throw call.refuse(Call.E_FIELD, "LC_Amt or Exp_Dt is needed");
        }
        JSONArray amendments = credit.getJSONArray("amendments");
        if (Ledger.find(amendments, "CstPty_TxnSrlNo", serial) != null) {
            throw call.duplicate("CstPty_TxnSrlNo", serial);
        }
        String amount = call.text("LC_Amt").isEmpty() ? credit.getString("LC_Amt") : Ledger.money(call.amount("LC_Amt"));
        String expiry = call.text("Exp_Dt").isEmpty() ? credit.getString("Exp_Dt") : call.date("Exp_Dt");
        amendments.add(Ledger.of("CstPty_TxnSrlNo", serial, "Amd_Dt", Ledger.today(), "LC_Amt", amount, "Exp_Dt", expiry));
        credit.put("LC_Amt", amount);
        credit.put("Exp_Dt", expiry);
        reply(call, credit);
    }

    /** The document sets of a credit (or the one named by Doc_No) with their acceptance information. */
    private static void documents(Call call) {
        JSONObject credit = credit(call);
        for (Object o : credit.getJSONArray("documents")) {
            JSONObject document = (JSONObject) o;
            if (call.text("Doc_No").isEmpty() || call.text("Doc_No").equals(document.getString("Doc_No"))) {
                copyDocument(call.add("LIST1"), credit, document);
            }
        }
    }

    /** Pays a presented or accepted document set from the applicant's account, or refuses it. */
    private static void settle(Call call, boolean pay) {
        JSONObject credit = own(call, find(call, "LC_No"));
        JSONObject document = Ledger.find(credit.getJSONArray("documents"), "Doc_No", call.required("Doc_No"));
        if (document == null) {
            throw call.refuse(E_CREDIT, "unknown document set");
        }
        if (!"1".equals(document.getString("Doc_StCd")) && !"2".equals(document.getString("Doc_StCd"))) {
            throw call.refuse(E_STATE, "the document set was already paid or refused");
        }
        if (pay) {
            String accNo = credit.getString("Aplc_AccNo");
            BigDecimal amount = document.getBigDecimal("Doc_Amt");
            if (!call.ledger.canPay(accNo, amount)) {
                throw call.refuse(Call.E_BALANCE, "insufficient balance");
            }
            call.ledger.book(accNo, true, amount, Ledger.of("Cntrprt_AccNm", credit.getString("Bnfcry_Nm"),
                    "Rmrk", "LC " + credit.getString("LC_No") + " " + document.getString("Doc_No")));
            document.put("Doc_StCd", "3");
        } else {
            document.put("Rfs_Rsn", call.required("Rfs_Rsn"));
            document.put("Doc_StCd", "4");
        }
        copyDocument(call.response, credit, document);
    }

    private static void copyDocument(Element parent, JSONObject credit, JSONObject document) {
        JSONObject fields = Ledger.of("LC_No", credit.getString("LC_No"), "CcyCd", credit.getString("CcyCd"));
        fields.putAll(document);
        Call.copy(parent, fields, DOCUMENT);
    }

    /** The credits whose field key is value, opened within Enqr_StDt..Enqr_CODt. */
    private static void list(Call call, String key, String value) {
        String from = call.date("Enqr_StDt");
        String to = call.date("Enqr_CODt");
        for (Object o : call.ledger.list("credits")) {
            JSONObject credit = (JSONObject) o;
            String opened = credit.getString("Opn_Dt");
            if (value.equals(credit.getString(key)) && opened.compareTo(from) >= 0 && opened.compareTo(to) <= 0) {
                Call.copy(call.add("LIST1"), credit, CREDIT);
            }
        }
    }

    private static void file(Call call) {
        JSONObject file = Ledger.find(credit(call).getJSONArray("files"), "File_Nm", call.required("File_Nm"));
        if (file == null) {
            throw call.refuse(E_CREDIT, "unknown file of the letter of credit");
        }
        Call.copy(call.response, file, "File_Nm", "File_Cntnt");
    }
}
