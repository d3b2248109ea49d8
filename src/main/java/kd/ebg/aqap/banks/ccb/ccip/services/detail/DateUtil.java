/*
 * Fills a detail record's transaction date and transaction time from the bank's transaction date,
 * system date and time-of-day strings. The configured trans-date mode chooses which date feeds
 * each field. Both values are built as an 8-digit date followed by a 6-digit HHmmss time, then
 * parsed with the same 14-digit pattern.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.detail;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

public class DateUtil {
    public static void dealDate(DetailInfo info, String txndate, String sysdate, String txTm){
        // A missing time is replaced by the current local time so that both parses below still
        // receive 14 digits.
        if (StringUtils.isEmpty(txTm)) {
            txTm = LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmss"));
        }
        String dateTime = "";
        String tranDate = "";

        if ("trndate".equals(BankBusinessConfig.getTransDateSelect())) {
            dateTime = txndate + txTm;
            tranDate = txndate + txTm;
        } else if("sysdate".equals(BankBusinessConfig.getTransDateSelect())){
            dateTime = sysdate + txTm;
            tranDate = sysdate + txTm;
        } else if("bankdate".equals(BankBusinessConfig.getTransDateSelect())) {
            dateTime = sysdate + txTm;
            tranDate = txndate + txTm;
        }

        // LocalDate.parse with a full date-time pattern keeps only the date part, but the time
        // digits must still be valid for the parse to succeed.
        info.setTransDate(LocalDate.parse(dateTime, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
        info.setTransTime(LocalDateTime.parse(tranDate, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")));
    }
}
