/*
 * Stand-in for the host platform's pretreatment base: the business type checks, the business
 * parameter asserts of the current channel, and the route trace written onto the payment.
 */
package kd.ebg.aqap.business.payment.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import standin.Settings;

public abstract class PretreatmentTrace {
    private final List<String> routes = new ArrayList<>();

    public void addRoute(boolean config, String name, String value) {
        routes.add((config ? "[参数]" : "") + name + "=" + value);
    }

    public void setImplClassName(PaymentInfo paymentInfo, String className) {
        paymentInfo.setImplClassName(className);
    }

    public void setPayRouteTrace(PaymentInfo paymentInfo) {
        paymentInfo.setPayRouteTrace(String.join(" > ", routes));
        routes.clear();
    }

    private boolean isSubBizType(PaymentInfo paymentInfo, String subBizType) {
        boolean result = subBizType.equalsIgnoreCase(paymentInfo.getSubBizType());
        if (result) {
            addRoute(false, "业务类型", subBizType);
        }
        return result;
    }

    public boolean isPay(PaymentInfo paymentInfo) {
        return isSubBizType(paymentInfo, "pay");
    }

    public boolean isPay_for_linkPay(PaymentInfo paymentInfo) {
        return isSubBizType(paymentInfo, "pay_for_linkPay");
    }

    public boolean isPay_for_capital_allocation(PaymentInfo paymentInfo) {
        return isSubBizType(paymentInfo, "pay_for_capital_allocation");
    }

    public boolean isPay_for_salary(PaymentInfo paymentInfo) {
        return isSubBizType(paymentInfo, "pay_for_salary");
    }

    public boolean isPay_for_overseaPay(PaymentInfo paymentInfo) {
        return isSubBizType(paymentInfo, "pay_for_overseaPay");
    }

    /** True when the channel's business parameter has the expected value (case ignored). */
    public boolean assertBusinessConfig(String key, String expected) {
        String value = null;
        for (PropertyConfigItem item : Settings.metaData(EBContext.getContext().getBankVersionID())
                .getPropertyConfig().getAllPropertyConfigItems()) {
            if (key.equals(item.getKey())) {
                value = item.getCurrentValue();
            }
        }
        addRoute(true, key, value);
        return expected.equalsIgnoreCase(value);
    }
}
