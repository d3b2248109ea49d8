/* Stand-in for the host platform's balance request: the account (several for a batch) and the dates of a history query. */
package kd.ebg.aqap.business.balance.bank;

import java.time.LocalDate;
import java.util.List;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.aqap.common.model.BankHeader;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class BankBalanceRequest {
    private BankHeader header;
    private List<BankAcnt> acnts;
    private LocalDate startDate;
    private LocalDate endDate;

    public BankAcnt getAcnt() {
        return header.getAcnt();
    }
}
