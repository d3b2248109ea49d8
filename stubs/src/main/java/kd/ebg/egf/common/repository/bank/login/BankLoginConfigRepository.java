/* Stand-in for the host platform's store of per-account bank login settings (receipt settings). */
package kd.ebg.egf.common.repository.bank.login;

import kd.bos.dataentity.entity.DynamicObject;
import standin.Settings;

public class BankLoginConfigRepository {
    public DynamicObject findByBankLoginIDAndCustomIDAndBankConfigID(String bankLoginID, String customID, String bankConfigID) {
        String value = Settings.receiptConfig(bankLoginID, customID, bankConfigID);
        if (value == null) {
            return null;
        }
        DynamicObject record = new DynamicObject();
        record.set("bank_config_value", value);
        return record;
    }
}
