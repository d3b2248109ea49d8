/*
 * A reply read from the front machine or from the bank: whether it succeeded, the response code
 * and message, and the bank message it carries (for the front machine's envelope, the bank's XML).
 */
package kd.ebg.aqap.banks.ccb.ccip.services;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class CCBHCBankResponse extends BankResponse {

    private boolean success;

    private String bankMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getBankMsg() {
        return bankMsg;
    }

    public void setBankMsg(String bankMsg) {
        this.bankMsg = bankMsg;
    }
}
