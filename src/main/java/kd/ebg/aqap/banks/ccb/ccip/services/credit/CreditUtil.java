/*
 * Switches the current request context to the letter-of-credit front-end connection. It reads the
 * credit_bank_login_id bank parameter and throws a service exception when that is empty. Otherwise
 * it sets that login id and the CCB_DC bank version on the shared EBContext, then reloads the
 * context parameters.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class CreditUtil {
    public static void changeExcontext() {
        String creditBankLoginId = RequestContextUtils.getParameter().getBankParameter("credit_bank_login_id");

        if (StringUtils.isEmpty(creditBankLoginId)) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("信用证前置机编号参数为空，无法处理信用证业务", "CreditUtil_1", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        }

        EBContext context = EBContext.getContext();
        context.setBankLoginID(creditBankLoginId);
        context.setBankVersionID("CCB_DC");
        EBContext.initParameter();
    }
}
