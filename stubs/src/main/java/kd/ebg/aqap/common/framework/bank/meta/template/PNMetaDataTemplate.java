/*
 * Stand-in for the host platform's metadata template of a bank channel: identity, transport
 * defaults, and the front machine entries every channel has (ip, port, charset).
 */
package kd.ebg.aqap.common.framework.bank.meta.template;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public abstract class PNMetaDataTemplate {
    private String bankName;
    private String bankVersionID;
    private String bankShortName;
    private String bankVersionName;
    private String description;
    private List<String> keyNames;
    private String exchangeProtocol;
    private int timeOut;
    private String charSet;

    public abstract List<BankLoginConfig> getBankLoginBanksConfig();

    public List<BankLoginConfig> getBankFrontConfig() {
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("ip", new MultiLangEnumBridge("前置机IP", "", ""), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("port", new MultiLangEnumBridge("前置机端口", "", ""), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig("charset", new MultiLangEnumBridge("字符集", "", ""), charSet, false, false));
    }
}
