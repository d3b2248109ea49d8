/* Stand-in for the host platform's bank account of a request. */
package kd.ebg.aqap.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankAcnt {
    private String accNo;
    private String accName;
    private String currency;
}
