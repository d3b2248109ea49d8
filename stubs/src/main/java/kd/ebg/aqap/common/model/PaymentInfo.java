/* Stand-in for the host platform's payment: what is paid, and the route and state the host records. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.Map;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PaymentInfo {
    private String accNo;
    private String accName;
    private String payerAddress;
    private String currency;
    private BigDecimal amount;
    private String subBizType;
    private String use;
    private String explanation;
    private String bankBatchSeqID;
    private String bankDetailSeqID;
    private String bankSerialNo;
    private LocalDateTime insertTime;
    private LocalDateTime submitSuccessTime;
    private String incomeAccNo;
    private String incomeAccName;
    private String incomeBankName;
    private String incomeBankAddress;
    private String incomeCnaps;
    private String incomeAddress;
    private String incomeSwiftCode;
    private String incomeCountry;
    private String proxyBankName;
    private String proxyBankAddress;
    private String proxyBankSwiftCode;
    private String proxyAccNo;
    private String applyName;
    private String applyPhone;
    private String payAttribute;
    private String contractNo;
    private String invoiceNo;
    private String payerFeeType;
    private Map<String, String> sysFields = new HashMap<>();
    private String implClassName;
    private String payRouteTrace;
    private PaymentState paymentState;
    private String stateMsg;
    private String bankCode;
    private String bankMsg;
    private boolean sameBank;
    private boolean urgent;
    private boolean individual;
    private boolean diffCurrency;

    public String getBankBatchSeqId() {
        return bankBatchSeqID;
    }

    public boolean getSameBank() {
        return sameBank;
    }

    public boolean is2SameBank() {
        return sameBank;
    }

    public boolean is2Urgent() {
        return urgent;
    }

    public boolean is2Individual() {
        return individual;
    }
}
