/* Stand-in for the host platform's balance of an account on a date. */
package kd.ebg.aqap.common.model;

import java.math.BigDecimal;
import java.time.LocalDate;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BalanceInfo {
    private String accNo;
    private String currency;
    private LocalDate balanceDate;
    private BigDecimal currentBalance;
    private BigDecimal availableBalance;
}
