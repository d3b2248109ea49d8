/* Stand-in for the host platform's transaction detail. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class DetailInfo {
    private String accNo;
    private String accName;
    private String currency;
    private LocalDate transDate;
    private LocalDateTime transTime;
    private BigDecimal debitAmount;
    private BigDecimal creditAmount;
    private BigDecimal balance;
    private String oppAccNo;
    private String oppAccName;
    private String oppBankName;
    private String explanation;
    private String kdFlag;
    private String payBankDetailSeqID;
    private String transType;
    private String jsonMap;
    private String sortField;
    private String receiptNo;
    private String bankDetailNo;
}
