/* Stand-in for the host platform's base of detail services. */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractDetailImpl extends AbstractImpl implements IBankService {
    public static final String AUTO_TRANS_UP = "autotransup";
    public static final String AUTO_TRANS_DOWN = "autotransdown";

    public abstract String pack(BankDetailRequest request);

    public abstract EBBankDetailResponse parse(BankDetailRequest request, String responseStr);

    public abstract EBBankDetailResponse doBiz(BankDetailRequest request);

    public abstract boolean match(BankDetailRequest request);

    /** The host marks the running service as a detail service for its monitoring; the stand-in keeps nothing. */
    public void setDetailImpl() {
    }
}
