/*
 * Stand-in for the bank's front machine, written for this project: one bank transaction being
 * carried out. It reads and checks the request's header and fields (refusing with the bank's error
 * code and a reason) and builds the reply's response element.
 */
package standin.front;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.jdom2.Element;

public final class Call {

    public static final String OK = "000000000000";
    public static final String E_CUSTOMER = "ESIN00000001";
    public static final String E_OPERATOR = "ESIN00000002";
    public static final String E_SESSION = "ESIN00000003";
    public static final String E_ACCOUNT = "EACC00000001";
    public static final String E_FOREIGN_ACCOUNT = "EACC00000002";
    public static final String E_FIELD = "EFLD00000001";
    public static final String E_DUPLICATE = "EDUP00000001";
    public static final String E_CURRENCY = "ECCY00000001";
    public static final String E_POOL = "EPOL00000001";
    public static final String E_BALANCE = "EBAL00000001";
    public static final String E_FILE_NAME = "EFIL00000001";
    public static final String E_FILE_EMPTY = "EFIL00000002";
    /** The result fields of a payment or transfer in a reply. */
    public static final String[] RESULT = {"CshMgt_Txn_Rslt_Cd", "CshMgt_Err_Cd", "Err_Inf"};

    /** A refusal: the reply gets SYS_TX_STATUS 01, this code and reason, and an empty response. */
    public static final class Refused extends RuntimeException {
        public final String code;

        Refused(String code, String reason) {
            super(reason);
            this.code = code;
        }
    }

    public final Ledger ledger;
    public final String code;
    public final String trace;
    public final String custId;
    public final String userId;
    private final Element header;
    private final Element request;
    final Element response = new Element("response");

    Call(Ledger ledger, Element header, Element request) {
        this.ledger = ledger;
        this.header = header;
        this.request = request;
        code = header("SYS_TX_CODE");
        trace = header("SYS_EVT_TRACE_ID");
        custId = header("CUST_ID");
        userId = header("USER_ID");
    }

    /** A header field, "" when absent. */
    public String header(String name) {
        String value = header.getChildTextTrim(name);
        return value == null ? "" : value;
    }

    /** A request field by path (e.g. "LIST1/AccNo"), "" when absent. */
    public String text(String path) {
        Element e = request;
        for (String name : path.split("/")) {
            e = e == null ? null : e.getChild(name);
        }
        return e == null ? "" : e.getTextTrim();
    }

    /** A field of each of the request's repeated elements (e.g. "LIST1", "AccNo"), null when absent. */
    public List<String> texts(String list, String name) {
        List<String> texts = new ArrayList<>();
        for (Element e : request.getChildren(list)) {
            texts.add(e.getChildTextTrim(name));
        }
        return texts;
    }

    public String required(String path) {
        String value = text(path);
        if (value.isEmpty()) {
            throw refuse(E_FIELD, path + " is missing");
        }
        return value;
    }

    /** A required yyyyMMdd date. */
    public String date(String path) {
        String value = required(path);
        try {
            LocalDate.parse(value, DateTimeFormatter.BASIC_ISO_DATE);
            return value;
        } catch (RuntimeException e) {
            throw refuse(E_FIELD, path + " is not a yyyyMMdd date");
        }
    }

    /** A required positive amount with at most two decimals, scaled to two. */
    public BigDecimal amount(String path) {
        String value = required(path);
        try {
            BigDecimal amount = new BigDecimal(value);
            if (amount.signum() > 0 && amount.stripTrailingZeros().scale() <= 2) {
                return amount.setScale(2);
            }
        } catch (NumberFormatException e) {
            // refused below
        }
        throw refuse(E_FIELD, path + " is not a positive amount with two decimals");
    }

    /** The account, refusing when it is unknown or not the calling customer's. */
    public JSONObject ownAccount(String accNo) {
        JSONObject account = ledger.account(accNo);
        if (account == null) {
            throw refuse(E_ACCOUNT, "unknown account " + accNo);
        }
        if (!custId.equals(account.getString("custid"))) {
            throw refuse(E_FOREIGN_ACCOUNT, "account " + accNo + " does not belong to customer " + custId);
        }
        return account;
    }

    /** PAGE_NO (1-based, 1 when empty). */
    public int pageNo() {
        return positive("PAGE_NO", 1);
    }

    /** PAGE_SIZE (the ledger's page size when empty). */
    public int pageSize() {
        return positive("PAGE_SIZE", ledger.pageSize());
    }

    private int positive(String name, int fallback) {
        String value = header(name);
        if (value.isEmpty()) {
            return fallback;
        }
        if (!value.matches("0*[1-9]\\d{0,8}")) {
            throw refuse(E_FIELD, name + " is not a positive number");
        }
        return Integer.parseInt(value);
    }

    /** Adds fields (name, value pairs) to the response. */
    public void put(Object... nameValues) {
        fill(response, nameValues);
    }

    /** Adds an element (e.g. a LIST1 entry) to the response and returns it. */
    public Element add(String name) {
        Element e = new Element(name);
        response.addContent(e);
        return e;
    }

    /** Adds child elements from name, value pairs (null: empty text); returns parent. */
    public static Element fill(Element parent, Object... nameValues) {
        for (int i = 0; i + 1 < nameValues.length; i += 2) {
            Object value = nameValues[i + 1];
            String text = value == null ? "" : value.toString();
            parent.addContent(new Element(String.valueOf(nameValues[i])).setText(text));
        }
        return parent;
    }

    /** Adds the named fields of a ledger record to parent ("" for those missing). */
    public static void copy(Element parent, JSONObject record, String... names) {
        for (String name : names) {
            fill(parent, name, record.getString(name));
        }
    }

    /** Use as: throw call.refuse(code, reason). */
    public Refused refuse(String code, String reason) {
        return new Refused(code, reason);
    }

    /** The refusal of a customer serial or journal number (field) that was already used. */
    public Refused duplicate(String field, String value) {
        return refuse(E_DUPLICATE, field + " " + value + " was already used");
    }

    /** The result fields of a transaction that moves money: 1 done, or 2 when the balance is too low. */
    public static JSONObject result(boolean ok) {
        return Ledger.of(RESULT[0], ok ? "1" : "2", RESULT[1], ok ? OK : E_BALANCE, RESULT[2], ok ? "success" : "insufficient balance");
    }
}
