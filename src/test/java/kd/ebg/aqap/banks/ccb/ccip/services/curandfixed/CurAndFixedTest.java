/*
 * Tests moves between the current account and fixed or notice deposits, as well as notice handling
 * and deposit queries, all on one CNY account. send merges the account and currency into each
 * input and casts the result to EBBankCurAndFixedResponse. deposit reads the first deposit of a
 * response, and balance reads the ledger so tests can compare before and after. Dates are built
 * from today in yyyyMMdd form. dated appends a settings override that sets a date parameter on
 * login CCB_CCIP_01, which lets the notice and query tests act on a chosen day.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.ccb.ccip.FrontMachineTestBase;
import kd.ebg.aqap.business.curandfixed.bank.EBBankCurAndFixedResponse;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DepositInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;

class CurAndFixedTest extends FrontMachineTestBase {
    private static final String ACC = "44201500100052500001";

    /**
     * fields is a raw JSON member list placed after the fixed account and currency members, so it
     * must not start with a comma.
     */
    private static EBBankCurAndFixedResponse send(String service, String fields) throws Exception {
        return (EBBankCurAndFixedResponse) run(service, "{\"accNo\": \"" + ACC + "\", \"currency\": \"CNY\", " + fields + "}");
    }

    private static DepositInfo deposit(EBBankCurAndFixedResponse response) {
        return response.getDeposits().get(0);
    }

    private static BigDecimal balance() {
        return front.ledger().balance(ACC);
    }

    /**
     * Returns today plus the given days as yyyyMMdd; for example, date(7) on 2026-12-01 gives
     * 20261208.
     */
    private static String date(int days) {
        return LocalDate.now().plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** A launcher input's settings giving the bank login's test date parameter. */
    private static String dated(String key, String date) {
        // The result starts with a comma, so it goes after the last member of a fields string and
        // before send closes the object.
        return ", \"settings\": {\"bankLogins\": {\"CCB_CCIP_01\": {\"params\": {\"" + key + "\": \"" + date + "\"}}}}";
    }

    @Test
    void adapterMovesMoneyToFixedAndBackAndToNotice() throws Exception {
        BigDecimal before = balance();
        DepositInfo fixed = deposit(send("CurAndFixedAdapter", "\"direction\": \"cur2fixed\", \"amount\": 50000, \"term\": \"1Y\""));
        // The fields are joined into one string: type 01, term 1Y, the amount with two decimals,
        // starting today.
        assertEquals("01 1Y 50000.00 " + date(0), fixed.getType() + " " + fixed.getTerm() + " " + fixed.getAmount() + " " + fixed.getStartDate());
        assertEquals(before.subtract(new BigDecimal(50000)), balance());

        EBBankCurAndFixedResponse back = send("CurAndFixedAdapter", "\"direction\": \"fixed2cur\", \"amount\": 50000, \"depositNo\": \"" + fixed.getDepositNo() + "\"");
        // Moving the full 50000 back must report deposit state 2 and bring the balance back
        // exactly to where it started.
        assertEquals(PaymentState.SUCCESS + " 2", back.getState() + " " + deposit(back).getState());
        assertEquals(before, balance());

        DepositInfo notice = deposit(send("CurAndFixedAdapter", "\"direction\": \"cur2notice\", \"amount\": 20000, \"term\": \"7D\""));
        assertEquals("02 20000.00", notice.getType() + " " + notice.getAmount());
        // The notice deposit is measured from the opening balance, because the fixed deposit was
        // returned in full just before.
        assertEquals(before.subtract(new BigDecimal(20000)), balance());
    }

    @Test
    void transferLargerThanAvailableBalanceFailsWithBanksReason() throws Exception {
        BigDecimal before = balance();
        // the ledger holds 5000.00 of this account's balance
        EBBankCurAndFixedResponse response = send("CurAndFixedAdapter", "\"direction\": \"cur2fixed\", \"amount\": "
                + before.subtract(new BigDecimal("4999")) + ", \"term\": \"3M\"");
        // The amount sent is the balance minus 4999, one more than what is left after the held
        // 5000.00. For example, 80000.00 on the account sends 75001.00 against 75000.00 available,
        // so the bank refuses and the balance stays unchanged.
        assertEquals("FAIL EBAL00000001 insufficient balance", response.getState() + " " + response.getBankCode() + " " + response.getBankMsg());
        assertEquals(before, balance());
    }

    @Test
    void unknownDirectionStopsBeforeSending() {
        // An unknown direction must fail as a PRE_CHECK error, which reaches the test wrapped in
        // InvocationTargetException.
        Exception e = assertThrows(InvocationTargetException.class, () -> send("CurAndFixedAdapter", "\"direction\": \"cur2gold\", \"amount\": 1"));
        assertEquals(EBServiceException.Kind.PRE_CHECK, ((EBServiceException) e.getCause()).getKind());
    }

    @Test
    void noticeGivenCancelledGivenAgainThenDrawnOnItsDate() throws Exception {
        String depositNo = deposit(send("CurAndFixedAdapter", "\"direction\": \"cur2notice\", \"amount\": 100000, \"term\": \"7D\"")).getDepositNo();
        String notice = "\"amount\": 60000, \"depositNo\": \"" + depositNo + "\"";
        // Giving notice on 60000 of the 100000 deposit sets state 1 and a draw date seven days
        // from today.
        DepositInfo given = deposit(send("WithDrawNotiiImpl", notice));
        assertEquals("1 60000.00 " + date(7), given.getState() + " " + given.getNoticeAmount() + " " + given.getDrawDate());

        String draw = "\"direction\": \"notice2cur\", " + notice;
        String onDrawDate = draw + dated("testServerDate", date(7));
        // Without the date override the draw runs today, before the draw date, and the bank
        // refuses it with EDEP00000002.
        EBBankCurAndFixedResponse early = send("CurAndFixedAdapter", draw);
        assertEquals("FAIL EDEP00000002", early.getState() + " " + early.getBankCode());
        // Cancelling reports state 0, after which a draw even on the draw date fails.
        assertEquals("0", deposit(send("CancelNotiiImpl", "\"depositNo\": \"" + depositNo + "\"")).getState());
        assertEquals(PaymentState.FAIL, send("CurAndFixedAdapter", onDrawDate).getState());

        // Notice is given again with an empty testServerDate, and the draw date is still seven
        // days from today.
        assertEquals(date(7), deposit(send("WithDrawNotiiImpl", notice + dated("testServerDate", ""))).getDrawDate());
        BigDecimal before = balance();
        // With the server date set to the draw date, the draw succeeds: the deposit keeps 40000.00
        // with state 0, and the account gains 60000.
        EBBankCurAndFixedResponse drawn = send("CurAndFixedAdapter", onDrawDate);
        assertEquals(PaymentState.SUCCESS + " 40000.00 0", drawn.getState() + " " + deposit(drawn).getAmount() + " " + deposit(drawn).getState());
        assertEquals(before.add(new BigDecimal(60000)), balance());
    }

    @Test
    void queryListsDepositsOnItsDateAndTransferResult() throws Exception {
        String serialNo = send("CurAndFixedAdapter", "\"direction\": \"cur2fixed\", \"amount\": 1000, \"term\": \"6M\"").getBankSerialNo();
        EBBankCurAndFixedResponse today = send("QueryCurAndFixedImpl", "\"bankSerialNo\": \"" + serialNo + "\"");
        assertEquals(PaymentState.SUCCESS, today.getState());
        // The deposit just made is taken as the last one listed, and it must start today.
        assertEquals(date(0), today.getDeposits().get(today.getDeposits().size() - 1).getStartDate());

        // An unknown serial with the query date set to 20260701 gives UNKNOWN for the transfer,
        // but the response still lists that day's deposits: exactly one, DEP2026060100001.
        EBBankCurAndFixedResponse past = send("QueryCurAndFixedImpl", "\"bankSerialNo\": \"nope\"" + dated("testQryServerDate", "20260701"));
        assertEquals(PaymentState.UNKNOWN + " 1 DEP2026060100001", past.getState() + " " + past.getDeposits().size() + " " + deposit(past).getDepositNo());
        // A query for account 999 with no currency member must throw.
        assertThrows(InvocationTargetException.class, () -> run("QueryCurAndFixedImpl", "{\"accNo\": \"999\"}"));
    }
}
