/* Stand-in for the host platform's detail response: one page of details. */
package kd.ebg.aqap.business.detail.bank;

import java.util.List;
import kd.ebg.aqap.common.model.DetailInfo;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EBBankDetailResponse {
    private List<DetailInfo> details;
    private boolean lastPage;
    private int pageNum;
}
