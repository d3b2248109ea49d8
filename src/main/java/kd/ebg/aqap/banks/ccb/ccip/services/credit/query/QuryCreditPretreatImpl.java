/*
 * Bare declaration so that the channel builds; its issue gives it its behaviour.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.query;

import kd.ebg.egf.common.framework.bank.api.IBankService;

public class QuryCreditPretreatImpl implements IBankService {
    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "";
    }

    public String getBizDesc() {
        return "";
    }
}
