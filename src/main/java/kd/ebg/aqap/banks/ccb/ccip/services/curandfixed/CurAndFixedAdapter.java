/*
 * 定活互转适配: takes a transfer request and hands it to the transfer class its direction names,
 * as PretreatmentImpl picks a payment class. IMPLS is the one place that maps a direction to its
 * class; an unknown direction is a pre-check error, before anything is sent.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed;

import com.google.common.collect.ImmutableMap;

import java.util.Map;
import java.util.function.Supplier;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.curandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.curandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.curandfixed.bank.EBBankCurAndFixedResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class CurAndFixedAdapter implements ICurAndFixed {

    private static final Map<String, Supplier<ICurAndFixed>> IMPLS = ImmutableMap.of(
            "cur2fixed", kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.cur2fixed.CurAndFixedImpl::new,
            "fixed2cur", kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.fixed2cur.CurAndFixedImpl::new,
            "cur2notice", kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.cur2notice.CurAndFixedImpl::new,
            "notice2cur", kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur.CurAndFixedImpl::new);

    @Override
    public EBBankCurAndFixedResponse doBiz(BankCurAndFixedRequest request) {
        Supplier<ICurAndFixed> impl = IMPLS.get(request.getDirection());
        if (impl == null) {
            throw EBExceiptionUtil.preCheckException(String.format(ResManager.loadKDString("未实现该种定活互转方向%s，请检查。",
                    "CurAndFixedAdapter_0", "ebg-aqap-banks-ccb-ccip", new Object[0]), request.getDirection()));
        }
        return impl.get().doBiz(request);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行ccip定活互转", "CurAndFixedAdapter_1", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
