/* Stand-in for the host platform's request header: account, bank login and customer. */
package kd.ebg.aqap.common.model;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankHeader {
    private BankAcnt acnt;
    private String bankLoginID;
    private String customerID;
}
