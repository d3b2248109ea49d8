/* Stand-in for the host platform's balance response. */
package kd.ebg.aqap.business.balance.bank;

import java.util.List;
import kd.ebg.aqap.common.model.BalanceInfo;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EBBankBalanceResponse {
    private List<BalanceInfo> balances;
}
