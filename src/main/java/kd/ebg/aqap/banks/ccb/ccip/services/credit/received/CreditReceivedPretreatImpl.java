/*
 * Prepares a request of CreditReceivedImpl before it runs: the query dates are filled
 * (CommonCreditImpl.prepareDates); the bank finds the received credits by the customer.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.received;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;

public class CreditReceivedPretreatImpl implements ICreditPretreat {

    @Override
    public void appendData(BankCreditRequest request) {
        CommonCreditImpl.prepareDates(request);
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证收证查询预处理", "CreditReceivedPretreatImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
