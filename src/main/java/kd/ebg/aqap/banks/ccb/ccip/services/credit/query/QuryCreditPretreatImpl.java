/*
 * Prepares a request of QuryCreditImpl before it runs: the applicant's account must be there, and
 * the query dates are filled and checked (CommonCreditImpl.prepareDates).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class QuryCreditPretreatImpl implements ICreditPretreat {

    @Override
    public void appendData(BankCreditRequest request) {
        if (request.getCreditInfo() == null || StringUtils.isEmpty(request.getCreditInfo().getAccNo())) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("查询发证需要申请人账号。",
                    "QuryCreditPretreatImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        }
        CommonCreditImpl.prepareDates(request);
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证发证查询预处理", "QuryCreditPretreatImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
