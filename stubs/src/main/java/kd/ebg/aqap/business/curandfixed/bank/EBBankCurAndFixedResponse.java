/* Stand-in for the host platform's deposit response: the transfer's serial number and state, and the deposits. */
package kd.ebg.aqap.business.curandfixed.bank;

import java.util.List;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.DepositInfo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EBBankCurAndFixedResponse {
    private String bankSerialNo;
    private PaymentState state;
    private String stateMsg;
    private String bankCode;
    private String bankMsg;
    private List<DepositInfo> deposits;
}
