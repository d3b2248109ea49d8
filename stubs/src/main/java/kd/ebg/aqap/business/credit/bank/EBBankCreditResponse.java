/* Stand-in for the host platform's letter-of-credit response: credits, documents or files. */
package kd.ebg.aqap.business.credit.bank;

import java.util.List;
import kd.ebg.aqap.common.model.CreditInfo;
import lombok.Getter;

@Getter
public class EBBankCreditResponse {
    private final List<CreditInfo> creditInfos;

    public EBBankCreditResponse(List<CreditInfo> creditInfos) {
        this.creditInfos = creditInfos;
    }
}
