/*
 * Tests payments run through the pay service and checked against the ledger. pay wraps the given
 * members in an object, runs it and turns the first result into JSON, and balance reads the ledger
 * for before-and-after comparisons. Allocation and overseas payments here return two results, the
 * submission and the query after it, while a refused company payment returns one. The last test
 * calls the overseas query's parse directly with a bank reply.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.ccb.ccip.FrontMachineTestBase;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea.QueryOverseaPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import org.junit.jupiter.api.Test;
import standin.front.Ledger;

class PaymentTest extends FrontMachineTestBase {

    private static final String PAYER = "44201500100052500001";
    private static final String PAYEE = "44201500100052500002";

    private static JSONObject pay(String payment) throws Exception {
        // run returns a list with one entry per step; pay keeps only the first entry.
        return json(((List<?>) run("pay", "{" + payment + "}")).get(0));
    }

    private static BigDecimal balance(String accNo) {
        return front.ledger().balance(accNo);
    }

    @Test
    void companyPaymentMovesTheMoney() throws Exception {
        BigDecimal payer = balance(PAYER);
        BigDecimal payee = balance(PAYEE);
        JSONObject paid = pay("'payments':[{'subBizType':'pay','accNo':'" + PAYER + "','accName':'A','currency':'CNY','amount':1250.50,"
                + "'incomeAccNo':'" + PAYEE + "','incomeAccName':'B','sameBank':true,'explanation':'货款'}]");
        assertEquals("SUCCESS", paid.getString("state"));
        // Money moves both ways: the payer loses exactly 1250.50 and the payee gains the same
        // amount.
        assertEquals(payer.subtract(new BigDecimal("1250.50")), balance(PAYER));
        assertEquals(payee.add(new BigDecimal("1250.50")), balance(PAYEE));

        List<?> failed = (List<?>) run("pay", "{'payments':[{'subBizType':'pay','accNo':'" + PAYER + "','accName':'A','currency':'CNY',"
                + "'amount':99999999,'incomeAccNo':'" + PAYEE + "','incomeAccName':'B','sameBank':true}]}");
        // The bank refuses 99999999 with EBAL00000001, and since that step failed no query
        // follows, so the list holds one entry.
        assertEquals(1, failed.size(), "a payment the bank refused is not queried");
        assertEquals("FAIL EBAL00000001", json(failed.get(0)).getString("state") + " " + json(failed.get(0)).getString("bankCode"));
    }

    @Test
    void cashPoolAllocationIsPlannedThenQueried() throws Exception {
        BigDecimal sub = balance(PAYEE);
        // The allocation choice P1CMSCFD1 applies to this run only. JSONArray.toJSON turns the
        // returned list into an array of the submit step and the query step.
        JSONArray steps = (JSONArray) JSONArray.toJSON(run("pay", "{'settings':{'bizParams':{'CCB_CCIP_ALLOCATION_CHOOSE':'P1CMSCFD1'}},"
                + "'payments':[{'subBizType':'pay_for_capital_allocation','use':'transdown','accNo':'" + PAYER + "','currency':'CNY',"
                + "'amount':3000,'incomeAccNo':'" + PAYEE + "','explanation':'下拨'}]}"));
        assertEquals("SUBMITED", steps.getJSONObject(0).getString("state"));
        assertEquals("SUCCESS", steps.getJSONObject(1).getString("state"));
        // The first step is only SUBMITED, yet after the query reports SUCCESS the sub-account
        // already holds 3000.00 more.
        assertEquals(sub.add(new BigDecimal("3000.00")), balance(PAYEE));
    }

    @Test
    void overseasPaymentCarriesThePayeeName() throws Exception {
        JSONArray steps = (JSONArray) JSONArray.toJSON(run("pay", "{'payments':[{'subBizType':'pay_for_overseaPay',"
                + "'accNo':'44201500100052500005','accName':'A','currency':'USD','amount':800,'incomeAccNo':'GB29NWBK60161331926819',"
                + "'incomeAccName':'Acme Trading Ltd','incomeBankName':'National Bank','incomeSwiftCode':'NWBKGB2L','incomeCountry':'GBR'}]}"));
        assertEquals("SUCCESS", steps.getJSONObject(0).getString("state"));
        assertEquals("SUCCESS", steps.getJSONObject(1).getString("state"));
        // The newest of today's details on the paying account is the one this payment made, and it
        // must record the payee name as the counterparty.
        List<JSONObject> details = front.ledger().details("44201500100052500005", Ledger.today(), Ledger.today());
        assertEquals("Acme Trading Ltd", details.get(details.size() - 1).getString("Cntrprt_AccNm"));
    }

    @Test
    void refusedOverseasQueryLeavesThePaymentUnknown() {
        PaymentInfo payment = new PaymentInfo();
        List<PaymentInfo> payments = new java.util.ArrayList<>();
        payments.add(payment);
        // The reply header has status 01 and error code EFLD00000001. Parsing it must leave the
        // payment UNKNOWN rather than FAIL.
        String refused = "<Transaction><Transaction_Header><SYS_TX_STATUS>01</SYS_TX_STATUS><SYS_RESP_CODE>EFLD00000001</SYS_RESP_CODE>"
                + "<SYS_RESP_DESC>bad</SYS_RESP_DESC></Transaction_Header></Transaction>";
        List<PaymentInfo> back = new QueryOverseaPayImpl().parse(new BankPayRequest(payments), refused).getPaymentInfos();
        assertEquals(PaymentState.UNKNOWN, back.get(0).getPaymentState());
    }
}
