/*
 * Stand-in for the host platform's letter-of-credit service type. The host calls credit: it lets
 * the service's pretreatment (getPretreatClass, none by default) prepare the request, then runs
 * doBiz.
 */
package kd.ebg.aqap.business.credit.atomic;

import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public interface ICredit extends IBankService {
    EBBankCreditResponse doBiz(BankCreditRequest request);

    default Class<? extends ICreditPretreat> getPretreatClass() {
        return null;
    }

    default EBBankCreditResponse credit(BankCreditRequest request) throws ReflectiveOperationException {
        if (getPretreatClass() != null) {
            getPretreatClass().newInstance().appendData(request);
        }
        return doBiz(request);
    }
}
