/* Stand-in for the host platform's letter-of-credit request: the credit and, for lists, the dates. */
package kd.ebg.aqap.business.credit.bank;

import java.time.LocalDate;
import kd.ebg.aqap.common.model.CreditInfo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankCreditRequest {
    private CreditInfo creditInfo;
    private LocalDate startDate;
    private LocalDate endDate;
}
