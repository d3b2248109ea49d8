/*
 * Stand-in for the host platform's letter of credit: the credit, or one set of documents presented
 * under it, or one of its files, and the state the host records for an operation on it.
 */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class CreditInfo {
    private String creditNo;
    private String serialNo;
    private String accNo;
    private String accName;
    private String beneficiary;
    private String beneficiaryBank;
    private String currency;
    private BigDecimal amount;
    private LocalDate expiryDate;
    private LocalDate openDate;
    private String creditState;
    private String documentNo;
    private BigDecimal documentAmount;
    private LocalDate presentDate;
    private LocalDate acceptDate;
    private LocalDate maturityDate;
    private String documentState;
    private String reason;
    private String fileName;
    private String fileContent;
    private PaymentState state;
    private String stateMsg;
    private String bankCode;
    private String bankMsg;
}
