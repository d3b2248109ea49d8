/*
 * Stand-in for the host platform's deposit: a fixed or notice deposit of a current account as the
 * bank reports it (type, state and dates as the bank's codes, dates yyyyMMdd).
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DepositInfo {
    private String depositNo;
    private String accNo;
    private String type;
    private BigDecimal amount;
    private String currency;
    private String term;
    private String startDate;
    private String state;
    private BigDecimal noticeAmount;
    private String drawDate;
}
