/* Stand-in for the host platform's base of balance services. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;

public abstract class AbstractBalanceImpl extends AbstractImpl implements IBankService {
    /** Whether this service takes the request's account in place of the version's default one. */
    public abstract boolean match(BankBalanceRequest request);
}
