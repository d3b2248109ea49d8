/*
 * Queries the result of a P1CMSETB0 payment sent by AuthorityPayImpl, with transaction P1CMSERB0,
 * by its customer journal number, as CompanyQueryPayImpl does: paid (SUCCESS), refused in the
 * online-banking review or not paid (FAIL with the bank's reason), still waiting for the review
 * (result code 3, SUBMITED).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.authority;

import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyQueryPayImpl;

public class AuthorityQueryPayImpl extends CompanyQueryPayImpl {

    public static final String SYS_TX_CODE_P1CMSERB0 = "P1CMSERB0";

    @Override
    public String getBizCode() {
        return SYS_TX_CODE_P1CMSERB0;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CMSERB0;
    }
}
