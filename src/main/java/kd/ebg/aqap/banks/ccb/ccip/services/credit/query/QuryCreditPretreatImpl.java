/*
 * Prepares a request of QuryCreditImpl before it runs: the query dates are filled
 * (CommonCreditImpl.prepareDates).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;

/**
 * Pretreatment only: appendData fills the dates through the static CommonCreditImpl.prepareDates,
 * the same call CreditReceivedPretreatImpl makes, so both date queries are prepared by one rule.
 */
public class QuryCreditPretreatImpl implements ICreditPretreat {

    @Override
    public void appendData(BankCreditRequest request) {
        CommonCreditImpl.prepareDates(request);
    }

    public String getDeveloper() {
        return "";
    }

    /**
     * Returns null rather than a transaction code; only the service class it prepares has one.
     */
    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证发证查询预处理", "QuryCreditPretreatImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
