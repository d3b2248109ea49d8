/*
 * Stand-in for the host platform's deposit request: the current account, the transfer's direction
 * (cur2fixed, fixed2cur, cur2notice, notice2cur), amount, term (e.g. 1Y, 7D), the deposit drawn
 * or notified, and for a query the serial number of the transfer asked for.
 */
package kd.ebg.aqap.business.curandfixed.bank;

import java.math.BigDecimal;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankCurAndFixedRequest {
    private String accNo;
    private String currency;
    private String direction;
    private BigDecimal amount;
    private String term;
    private String depositNo;
    private String bankSerialNo;
}
