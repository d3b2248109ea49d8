/*
 * Declares the bank-specific parameters for this bank version and reads their current values for
 * the rest of the bank module. Each parameter is a static PropertyConfigItem built once when the
 * class loads, with key, labels, choices, default and checks. getAllPropertyConfigItems hands the
 * superclass list plus these items to the framework, together with the account-type choices and
 * their help text. Static getters read the chosen values back: items marked isAccNo(true) are read
 * per paying account with getCurrentValueWithObjectID, and the rest are read with the single
 * getCurrentValue. isPushWay and isUserNewApi instead query the bank login config repository
 * through a shared private helper.
 */
package kd.ebg.aqap.banks.ccb.ccip;

import com.google.common.collect.Lists;

import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.ebg.aqap.banks.ccb.ccip.utils.PaymentUtils;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.repository.bank.login.BankLoginConfigRepository;

/**
 * 建设银行2.0
 *
 */
public class BankBusinessConfig extends BankPropertyConfig {
    /**
     * Identifies the bank version these parameters belong to; the framework pairs the items below
     * with this ID, so changing the string detaches every stored setting.
     */
    @Override
    public String getBankVersionID() {
        return "CCB_CCIP";
    }

    /**
     * 获取当前银行所有参数配置
     */
    @Override
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // The five flags are passed to the superclass unchanged and pick which shared items it
        // adds. The list it returns is then extended in place, so only items added here or by the
        // superclass appear in this bank's configuration.
        List<PropertyConfigItem> configItems = getBankAddtionalPropertyConfigItems(true, false, false, true, true);
        // 公共配置（建行还需要增加的配置）
        configItems.addAll(Lists.newArrayList(
                CCB_CCIP_CURRENT_BALANCE,                   // 当前余额取值选择
                PAYMENT_FIX_SERIAL_NUM,                     // 同笔付款单是否使用相同银行流水号
                CCB_CCIP_ENTRST_PRJ_ID,                     // 委托项目编号
                CCB_CCIP_SALARY_SELECT,                     // 关联代发接口
                CCB_CCIP_IS_AUTHORITY,                      // 普通付款是否需要网银二次审核
                CCB_CCIP_IndividualToCompany,               // 代发转普通转账接口付款
                ccb_ccip_detail_choose,                     // 交易明细摘要取值
                CCB_CCIP_HIS_BALANCE_SHOW_AVLBAL,           // 历史余额查询是否显示可用余额
                CCB_CCIP_CZ,                                // 财资类/实时现金池户账户历史明细查询接口选择
                CCB_CCIP_CAIZI_BAL_FIELD,                   // 财资类/实时现金池户的当前余额取值选择
                BATCH_PAY_SIZE,                             // 代发付款笔数上限
                CASH_POOL_MASTER_ACCOUNT,                   // 是否为现金池母账户
                CCB_CCIP_ALLOCATION_CHOOSE,                 // 划拨支付接口选择
                CCB_CCIP_CASH_POOL_SEQUENCE,                // 现金池层结构序号
                CCB_CCIP_TRANSDATE_SELECT,                   // 交易明细时间选择
                CCB_CCIP_BATCH_PAY_FILE,                     // 代发文件模板
                CCB_CCIP_SALARY_FILE_ENCODING,               // 代发文件编码
                CCB_CCIP_AGGREGATORS_DETAIL_SELECT // 归集户明细查询接口选择
        ));

        // Labels and values are paired by position, so the three label entries and the three
        // values "normal", "caizi", "aggregators" must stay in the same order. "aggregators" is
        // the exact string isAggregateAcnt compares the account type against.
        specialAccNoTypeMl(configItems,
                Lists.newArrayList(new MultiLangEnumBridge("普通类", "BankBusinessConfig_0", "ebg-aqap-banks-ccb-ccip")
                        , new MultiLangEnumBridge("财资类/实时现金池户", "BankBusinessConfig_1", "ebg-aqap-banks-ccb-ccip")
                        , new MultiLangEnumBridge("归集户", "BankBusinessConfig_13", "ebg-aqap-banks-ccb-ccip")),
                Lists.newArrayList("normal", "caizi", "aggregators")
        );

        // 账户类别字段注明
        setAccTypeDesc(configItems, Lists.newArrayList(
                new MultiLangEnumBridge("账户类别：账户切换后对业务的处理差异如下", "AccountTypeTips_0", "ebg-aqap-banks-ccb-ccip"),
                new MultiLangEnumBridge("1）普通类：普通账户类型，余额查询使用P1CMSER18查询当日余额、使用P1CMSERA6获取历史日期余额。使用P1CMSER65获取当日/历史明细。", "AccountTypeTips_1", "ebg-aqap-banks-ccb-ccip"),
                new MultiLangEnumBridge("2）财资类/实时现金池户：财资账户余额查询将切换使用P1CMSER37、P1CMSERC4接口完成账户当日/历史余额查询。使用P1CMSERB4获取当日明细，根据银行参数配置内-财资类/实时现金池户账户历史明细查询接口选择，判断使用哪个接口获取历史明细。", "AccountTypeTips_2", "ebg-aqap-banks-ccb-ccip"),
                new MultiLangEnumBridge("3）归集户：资金归集户余额查询将切换使用P1CMSER18查询当日余额、使用P1CMSERA6获取历史日期余额、P1CMSERC4接口获取历史日期可用余额。根据银行参数配置内-归集户账户交易明细查询接口选择，判断使用哪个接口获取当日/历史明细。", "AccountTypeTips_5", "ebg-aqap-banks-ccb-ccip"),
                new MultiLangEnumBridge("注：如需更改账户类型，账户类型同步需要从“账户管理”模块变更。", "AccountTypeTips_3", "ebg-aqap-banks-ccb-ccip"),
                new MultiLangEnumBridge("业务接口可以查看银行接口支持列表。", "AccountTypeTips_4", "ebg-aqap-banks-ccb-ccip")
        ));
        // The returned list holds the superclass items, the bank items appended above, and the
        // account-type choices and help text set on it.
        return configItems;
    }

    /**
     * 获取代发文件编码
     * @return String
     */
    public static String getSalaryFileEncoding() {
        // A global setting, not scoped to an account. It returns "UTF-8" or "GBK" (default "GBK"),
        // both standard charset names.
        return CCB_CCIP_SALARY_FILE_ENCODING.getCurrentValue();
    }
    /**
     * A payment business parameter with two fixed choices. Values are stored as the charset names
     * themselves, so the getter can hand them on without any mapping.
     */
    private static final PropertyConfigItem CCB_CCIP_SALARY_FILE_ENCODING = PropertyConfigItem.builder()
            .key("CCB_CCIP_SALARY_FILE_ENCODING")
            .mlName(new MultiLangEnumBridge("代发文件编码", "BankBusinessConfig_117", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发文件编码选择，需要根据银行要求选取文件编码格式。", "BankBusinessConfig_118", "ebg-aqap-banks-ccb-ccip"))
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("UTF-8", "", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("GBK", "", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("UTF-8", "GBK"))
            .defaultValues(Lists.newArrayList("GBK"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();
    /**
     * 获取代发文件格式模板
     * @param payBankAcntID 付款银行账号的标识 ID
     * @return
     */
    public static String getBatchPayFileTemplate(String payBankAcntID) {
        // Scoped to the paying account because the item is isAccNo(true). The result is "1"
        // (template without a bank-name column) or "2" (with one), and "1" is the default.
        return CCB_CCIP_BATCH_PAY_FILE.getCurrentValueWithObjectID(payBankAcntID);
    }
    /**
     * 建设银行代发文件类型
     */
    private static final PropertyConfigItem CCB_CCIP_BATCH_PAY_FILE = PropertyConfigItem.builder()
            .key("CCB_CCIP_BATCH_PAY_FILE")
            .mlName(new MultiLangEnumBridge("代发文件模板", "BankBusinessConfig_110", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发文件模版，适用于代发文件上传。", "BankBusinessConfig_116", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("模版1无行名版，文件格式如下：序号｜账号｜户名｜金额｜跨行标识｜联行号｜多方协议号｜摘要｜备注。", "BankBusinessConfig_111", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("模版2有行名版，文件格式如下：序号｜账号｜户名｜金额｜跨行标识｜行名｜联行号｜摘要｜备注。", "BankBusinessConfig_112", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("注：代发文件格式txt，文件内首行内容为代发模板信息，第二行开始为代发收款人信息。使用代发业务时，请核对网银下载模板与实际使用模板是否一致。", "BankBusinessConfig_113", "ebg-aqap-banks-ccb-ccip"))
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("模版1无行名版", "BankBusinessConfig_114", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("模版2有行名版", "BankBusinessConfig_115", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("1", "2"))
            .defaultValues(Lists.newArrayList("1"))
            .isAccNo(true)
            .build();



    /**
     * 现金池层结构序号
     */
    private static final PropertyConfigItem CCB_CCIP_CASH_POOL_SEQUENCE
            = PropertyConfigItem.builder()
            .key("CCB_CCIP_CASH_POOL_SEQUENCE")
            .mlName(new MultiLangEnumBridge("现金池层结构序号", "BankBusinessConfig_71", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("现金池层结构序号，子账号必填。适用于划拨业务P1CMSCFD1（CshPl_HierStc_SN）。", "BankBusinessConfig_72", "ebg-aqap-banks-ccb-ccip")))
            .isAccNo(true)
            .build();



    /**
     * 划拨支付接口选择
     */
    private static final PropertyConfigItem CCB_CCIP_ALLOCATION_CHOOSE = PropertyConfigItem.builder()
            .key("CCB_CCIP_ALLOCATION_CHOOSE")
            .mlName(new MultiLangEnumBridge("划拨支付接口选择", "BankBusinessConfig_65", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("划拨支付接口选择：适用于同行划拨业务，可选择使用人民币单笔付款（P1CMSET35）或单次归集下拨（P1CMSCFD1）完成归集、下拨业务。", "BankBusinessConfig_66", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("单次归集下拨（P1CMSCFD1）适用于在建设银行存在现金池关系的母子账户，资金归集下拨会影响现金池委贷余额。使用该接口，需要维护查询与支付-银企基础资料-账户管理-账户附加属性。", "BankBusinessConfig_67", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("人民币单笔付款（P1CMSET35）为普通交易接口，使用该接口完成归集下拨相关金额仅为普通交易金额，不会与现金池金额相关。", "BankBusinessConfig_68", "ebg-aqap-banks-ccb-ccip"))
            )
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("单次归集下拨（P1CMSCFD1）", "BankBusinessConfig_69", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("人民币单笔付款（P1CMSET35）", "BankBusinessConfig_70", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("P1CMSCFD1", "P1CMSET35"))
            .defaultValues(Lists.newArrayList("P1CMSET35"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();




    /**
     * 是否为现金池母账户
     */
    private static final PropertyConfigItem CASH_POOL_MASTER_ACCOUNT = PropertyConfigItem.builder()
            .key("CASH_POOL_MASTER_ACCOUNT")
            .mlName(new MultiLangEnumBridge("是否为现金池母账户", "BankBusinessConfig_2", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否为现金池母账户，用于交易明细识别上划、下拨业务。", "BankBusinessConfig_61", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1）否；默认选项。", "BankBusinessConfig_62", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2）是。", "BankBusinessConfig_63", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("交易明细数据摘要代码（Smy_Cd）字段为“0134”、摘要内容为资金归集时，根据账户是否为母账户判断，是上划明细还是下拨明细。当账户为现金池母账户，则明细为下拨数据、账户不是现金池母账户，则明细为上划数据。", "BankBusinessConfig_64", "ebg-aqap-banks-ccb-ccip")))

            .mlSourceNames(BankBusinessConfig.mlFalseTrueCN)
            .sourceValues(BankBusinessConfig.falseTrueEN)
            .defaultValues(BankBusinessConfig.defaultFalse)
            .isAccNo(true)
            .build();


    /**
     * 跟工资代发接口进行关联 比如：1：P1CLP1051 2：P1CMSET35
     */
    private static final PropertyConfigItem CCB_CCIP_SALARY_SELECT = PropertyConfigItem.builder()
            .key("SALARY_SELECT")
            .mlName(new MultiLangEnumBridge("关联接口", "BankBusinessConfig_14", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("已对接的代发业务接口:", "BankBusinessConfig_15", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1)代发工资接口(P1CLP1051);", "BankBusinessConfig_18", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2)普通转账接口(P1CMSET35)(需在付款业务参数【代发转普通转账接口付款】选择“是”才能启用此功能);", "BankBusinessConfig_19", "ebg-aqap-banks-ccb-ccip")
            ))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("代发工资接口(P1CLP1051)", "BankBusinessConfig_17", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("普通转账接口(P1CMSET35)", "BankBusinessConfig_29", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("P1CLP1051", "P1CMSET35"))
            .defaultValues(Lists.newArrayList("P1CLP1051"))
            .mustInput(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 委托项目编号（BILL_CODE）
     */
    private static final PropertyConfigItem CCB_CCIP_ENTRST_PRJ_ID = PropertyConfigItem.builder()
            .key("CCB_CCIP_ENTRST_PRJ_ID")
            .mlName(new MultiLangEnumBridge("委托项目编号", "BankBusinessConfig_4", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发代扣编号（BILL_CODE）：代发工资业务/对私付款业务使用。", "BankBusinessConfig_7", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("此配置使用付款接口及字段有：P1CLP1051（代收代付交易）接口Entrst_Prj_ID（委托项目编号）。", "BankBusinessConfig_8", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("备注：直连客户的代收付合约在签约时签约项目的项目编号。", "BankBusinessConfig_9", "ebg-aqap-banks-ccb-ccip")))
            .isAccNo(true)
            .build();

    /**
     * 普通付款是否需要网银二次审核
     */
    private static final PropertyConfigItem CCB_CCIP_IS_AUTHORITY = PropertyConfigItem.builder()
            .key("CCB_CCIP_IS_AUTHORITY")
            .mlName(new MultiLangEnumBridge("普通付款是否需要网银二次审核", "BankBusinessConfig_12", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("普通付款是否需要再网银端口进行审核后支付：", "BankBusinessConfig_39", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1)是：使用网银审核支付接口（P1CMSETB0），需登录网银进行审核后才能支付出去；", "BankBusinessConfig_40", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2)否：使用普通付款接口（P1CMSET35），不需要网银审核，默认方式。", "BankBusinessConfig_41", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("是", "BankBusinessConfig_10", "ebg-aqap-banks-ccb-ccip"), new MultiLangEnumBridge("否", "BankBusinessConfig_11", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("false"))
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * 获取是否需要网银二次审核
     */
    public static boolean isAuthority() {
        // True only when "true" is chosen. Per the item's help text, that routes ordinary payments
        // through the online-banking approval interface P1CMSETB0 instead of P1CMSET35. The
        // default is "false".
        return CCB_CCIP_IS_AUTHORITY.getCurrentValueAsBoolean();
    }

    /**
     * 获取该付款账户下的项目编号(Prjof_Code)
     *
     * @param payBankAcntID 付款银行账号的标识 ID
     *
     * @return 项目编号
     */
    public static String getPrjofCode(String payBankAcntID) {
        // Reads the per-account entrusted project number. The item has no choices or default, so
        // the value is whatever was entered for that account.
        return CCB_CCIP_ENTRST_PRJ_ID.getCurrentValueWithObjectID(payBankAcntID);
    }

    /**
     * 代发付款是否使用普通转账接口
     */
    private static final PropertyConfigItem CCB_CCIP_IndividualToCompany = PropertyConfigItem.builder()
            .key("CCB_CCIP_IndividualToCompany")
            .mlName(new MultiLangEnumBridge("代发转普通转账接口付款", "BankBusinessConfig_16", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发付款是否使用普通转账接口：", "BankBusinessConfig_42", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1)是：代发付款转为普通转账付款接口(P1CMSET35)实现；", "BankBusinessConfig_43", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2)否：代发付款使用代发接口（P1CLP1051）实现，默认方式。", "BankBusinessConfig_44", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("是", "BankBusinessConfig_10", "ebg-aqap-banks-ccb-ccip"), new MultiLangEnumBridge("否", "BankBusinessConfig_11", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("false"))
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * 获取代发是否使用普通转账接口
     *
     * @return true / false
     */
    public static boolean isIndividualToCompany() {
        // True switches salary payments to the ordinary transfer interface P1CMSET35 instead of
        // P1CLP1051. The default is "false", and per the help text it must be "true" for
        // SALARY_SELECT's P1CMSET35 option to take effect.
        return CCB_CCIP_IndividualToCompany.getCurrentValueAsBoolean();
    }

    /**
     * 判断当前余额取信息报告账户余额还是可用余额
     */
    private static final PropertyConfigItem CCB_CCIP_CURRENT_BALANCE = PropertyConfigItem.builder()
            .key("CCB_CCIP_CURRENT_BALANCE")
            .mlName(new MultiLangEnumBridge("当前余额取值选择", "BankBusinessConfig_27", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("普通帐号的当前余额 是否使用 信息报告账户余额字段（InfRpt_AcBa）的值:", "BankBusinessConfig_50", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1)当前余额=信息报告账户余额", "BankBusinessConfig_51", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2)当前余额=可用余额，默认方式", "BankBusinessConfig_52", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("信息报告账户余额", "BankBusinessConfig_31", "ebg-aqap-banks-ccb-ccip"), new MultiLangEnumBridge("可用余额", "BankBusinessConfig_32", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("false"))
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * 获取当前余额是将那个做为取值
     *
     * @return true / false
     */
    public static boolean currentBalanceChoose() {
        // Boolean.parseBoolean is true only for "true" in any case and false for null. true means
        // the information-report balance (InfRpt_AcBa) and false means the available balance,
        // because the labels and values are paired in that order. The default "false" picks the
        // available balance.
        return Boolean.parseBoolean(CCB_CCIP_CURRENT_BALANCE.getCurrentValue());
    }

    /**
     * 交易明细摘要取值（隐藏项）
     */
    private static final PropertyConfigItem ccb_ccip_detail_choose = PropertyConfigItem.builder()
            .key("detail_note_select")
            .mlName(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_33", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(new MultiLangEnumBridge("交易明细摘要取值", "BankBusinessConfig_33", "ebg-aqap-banks-ccb-ccip")))
            .inputType(ConfigInputType.CLICK_TEXT.getInputType())
            .isHide(true)
            .build();

    /**
     * 历史余额查询是否显示可用余额
     */
    private static final PropertyConfigItem CCB_CCIP_HIS_BALANCE_SHOW_AVLBAL = PropertyConfigItem.builder()
            .key("CCB_CCIP_HIS_BALANCE_SHOW_AVLBAL")
            .mlName(new MultiLangEnumBridge("历史余额查询是否显示可用余额", "BankBusinessConfig_53", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("历史余额查询接口（P1CMSERA6）获取余额后，是否将余额值赋值给可用余额并在系统内显示。默认为显示。", "BankBusinessConfig_54", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("显示可用余额", "BankBusinessConfig_55", "ebg-aqap-banks-ccb-ccip"), new MultiLangEnumBridge("不显示可用余额", "BankBusinessConfig_56", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("true"))
            .mustInput(Boolean.TRUE)
            .build();

    /**
     * 获取历史余额查询是否显示可用余额
     *
     * @return true / false
     */
    public static boolean hisBalanceShowAvlBal() {
        // Unlike the current-balance flag, the default here is "true", so the P1CMSERA6 history
        // balance is shown as the available balance unless "false" is set.
        return Boolean.parseBoolean(CCB_CCIP_HIS_BALANCE_SHOW_AVLBAL.getCurrentValue());
    }

    /**
     * 同笔付款是否使用相同银行流水号
     */
    private static final PropertyConfigItem PAYMENT_FIX_SERIAL_NUM = PropertyConfigItem.builder()
            .key("payment_fix_serial_num")
            .mlName(new MultiLangEnumBridge("同笔付款单是否使用相同银行流水号", "BankBusinessConfig_34", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("仅支持单笔接口，同一笔付款单提交给银行的多次付款指令（例如失败重付）可以使用银行流水号加强重复付款检验，即使用相同流水号.提交给银行，由银行端进行重复付款校验。", "BankBusinessConfig_35", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(BankBusinessConfig.mlTrueFalseCN)
            .sourceValues(BankBusinessConfig.trueFalseEN)
            .defaultValues(BankBusinessConfig.defaultTrue)
            .mustInput(true)
            .build();

    /**
     * The detail interface for aggregation accounts is chosen once globally. It only takes effect
     * together with the account-type check in isAggregatorsDetailByB4. The default is P1CMSER65.
     */
    private static final PropertyConfigItem CCB_CCIP_AGGREGATORS_DETAIL_SELECT = PropertyConfigItem.builder()
                    .key("CCB_CCIP_AGGREGATORS_DETAIL_SELECT")
                    .mlName(new MultiLangEnumBridge("归集户账户明细查询接口选择", "BankBusinessConfig_124", "ebg-aqap-banks-ccb-ccip"))
                    .mlDesc(Lists.newArrayList(
                            new MultiLangEnumBridge("归集户账户交易明细查询接口选择，请谨慎操作，如果已经查询历史日期明细，要注意明细数据可能会出现重复。", "BankBusinessConfig_125", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("1）P1CMSER65，默认选项；", "BankBusinessConfig_119", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("2）P1CMSERB4。", "BankBusinessConfig_120", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("此配置在账户类型为归集户时生效。", "BankBusinessConfig_121", "ebg-aqap-banks-ccb-ccip")))
                    .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("P1CMSER65", "BankBusinessConfig_122", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("P1CMSERB4", "BankBusinessConfig_123", "ebg-aqap-banks-ccb-ccip")))
                    .sourceValues(Lists.newArrayList("P1CMSER65", "P1CMSERB4"))
                    .defaultValues(Lists.newArrayList("P1CMSER65"))
                    .mustInput(true)
                    .build();

    /**
     * Both conditions must hold: the account type comes from the account, but the interface choice
     * is global.
     */
    public static final boolean isAggregatorsDetailByB4(String bankAcntID) {
        // The account type is checked first, so the setting is read only for aggregation accounts.
        // Calling equalsIgnoreCase on the literal keeps a null setting from throwing. For example,
        // account type "aggregators" with "P1CMSER65" chosen gives false, and with "P1CMSERB4"
        // gives true.
        return isAggregateAcnt(bankAcntID) && "P1CMSERB4".equalsIgnoreCase(CCB_CCIP_AGGREGATORS_DETAIL_SELECT.getCurrentValue());
    }

    /**
     * 财资类/实时现金池户账户历史明细查询接口选择
     */
    private static final PropertyConfigItem CCB_CCIP_CZ = PropertyConfigItem.builder()
            .key("CCB_CCIP_CZ")
            .mlName(new MultiLangEnumBridge("财资类/实时现金池户账户历史明细查询接口选择", "BankBusinessConfig_57", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("财资类/实时现金池户账户历史交易明细查询接口选择，请谨慎操作，如果已经查询历史日期明细，要注意明细数据可能会出现重复。", "BankBusinessConfig_58", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1）P1CMSER65，默认选项；", "BankBusinessConfig_59", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2）P1CMSERB4。", "", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("此配置在账户类型为财资类/实时现金池户时生效。", "BankBusinessConfig_60", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("P1CMSERB4", "", "ebg-aqap-banks-ccb-ccip"), new MultiLangEnumBridge("P1CMSER65","", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("P1CMSERB4", "P1CMSER65"))
            .defaultValues(Lists.newArrayList("P1CMSER65"))
            .mustInput(true)
            .build();

    /**
     * Mirrors isAggregatorsDetailByB4 for caizi / real-time cash-pool accounts: the account
     * classification comes from PaymentUtils.isCaiziAcnt and the interface choice is the global
     * CCB_CCIP_CZ value.
     */
    public static final boolean isCZDetailByB4(String payBankAcntID) {
        // True only when the account passes isCaiziAcnt and CCB_CCIP_CZ is "P1CMSERB4" in any
        // case. With the default "P1CMSER65" this is always false.
        return PaymentUtils.isCaiziAcnt(payBankAcntID) && "P1CMSERB4".equalsIgnoreCase(CCB_CCIP_CZ.getCurrentValue());
    }
    /**
     * 财资类/实时现金池户的当前余额取值选择
     */
    private static final PropertyConfigItem CCB_CCIP_CAIZI_BAL_FIELD = PropertyConfigItem.builder()
            .key("CCB_CCIP_CAIZI_BAL_FIELD")
            .mlName(new MultiLangEnumBridge("财资类/实时现金池户当前余额取值选择",  "BankBusinessConfig_126", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("财资类/实时现金池户的当前余额取值：", "BankBusinessConfig_127", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("1）CshPl_Bal：现金池余额，默认方式；", "BankBusinessConfig_128", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("2）Bal：账面余额。", "BankBusinessConfig_129", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("CshPl_Bal（现金池余额）", "BankBusinessConfig_130", "ebg-aqap-banks-ccb-ccip"), new MultiLangEnumBridge("Bal（账面余额）", "BankBusinessConfig_131", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("CshPl_Bal", "Bal"))
            .defaultValues(Lists.newArrayList("CshPl_Bal"))
            .mustInput(true)
            .build();
    /**
     * Chooses which response field supplies the current balance for caizi / cash-pool accounts.
     */
    public static boolean isCaiziBalanceFromBal() {
        // True only for "Bal" (book balance), in any case. Both the default "CshPl_Bal" and a null
        // value give false, which means the cash-pool balance.
        return "Bal".equalsIgnoreCase(CCB_CCIP_CAIZI_BAL_FIELD.getCurrentValue());
    }

    /**
     * 建设银行 是否是归集户
     * @param payBankAcntID
     * @return
     */
    public static boolean isAggregateAcnt(String payBankAcntID){
        // The account type is read per account through BankAcntPropertyConfig and compared,
        // ignoring case, with the "aggregators" value registered in getAllPropertyConfigItems. Any
        // other type, or null, gives false.
        return "aggregators".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(payBankAcntID));
    }
    /**
     * 代发付款笔数上限
     */
    private static final PropertyConfigItem BATCH_PAY_SIZE = PropertyConfigItem.builder()
            .key("batch_pay_size")
            .mlName(new MultiLangEnumBridge("代发付款笔数上限", "BankBusinessConfig_22", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发接口P1CLP1051一批最大笔数，默认200，调整前建议与银行确认", "BankBusinessConfig_23", "ebg-aqap-banks-ccb-ccip")))
            .defaultValues(Lists.newArrayList("200"))
            .set2Integer()
            .mustInput(true)
            .set2MaxValueNum(5000)
            .set2MinValueNum(200)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName())
            .build();

    /**
     * 判断是否为现金池母账户
     *
     * @param payBankAcntID 付款账户标识
     * @return 是/否
     */
    public static boolean isUpAccount(String payBankAcntID) {
        // Per the item's help text, for details with summary code "0134" (fund collection), a
        // master account (true) marks the detail as a downward allocation and any other account
        // marks it as an upward collection. The comparison ignores case, and the default is false.
        return "true".equalsIgnoreCase(CASH_POOL_MASTER_ACCOUNT.getCurrentValueWithObjectID(payBankAcntID));
    }

    /**
     * 是否使用推送方式（ccipPushMode）
     */
    public static boolean isPushWay(String bankLoginID,String accNo) {
        // The value is looked up per bank login and account number, not through a
        // PropertyConfigItem.
        String ccipPushMode = getReceiptConfigValue(bankLoginID, accNo, "ccipPushMode");
        // Objects.equals is case-sensitive, so only the exact string "true" enables push mode.
        // "TRUE", an empty value or a missing config all give false. This is stricter than the
        // equalsIgnoreCase checks elsewhere in this class.
        if (Objects.equals(ccipPushMode, "true")){
            // Push mode is enabled only by the exact "true" checked above.
            return true;
        }
        // Reached for any other value, including when the helper found no config record.
        return false;
    }

    /**
     * 回单配置接口新旧切换
     * @return true 新 false旧
     */
    public static boolean isUserNewApi(String bankLoginID,String accNo) {
        // Two settings can each select the new receipt API. They are checked in order, and each
        // check is a separate repository lookup.
        String downloadReceiptMod = getReceiptConfigValue(bankLoginID, accNo, "downloadReceiptMod");
        // An exact, case-sensitive match on "P1CCMW006" is enough by itself.
        if (Objects.equals(downloadReceiptMod, "P1CCMW006")){
            // Returning here skips the second lookup.
            return true;
        }
        // Reached only when the download mode did not select the new API. For example, mode "X"
        // with file_format "OFD" still returns true below.
        String fileFormat = getReceiptConfigValue(bankLoginID, accNo, "file_format");
        // The file format must be exactly "OFD"; lowercase "ofd" does not match.
        if (Objects.equals(fileFormat, "OFD")){
            // OFD receipts also go through the new API, whatever the download mode is.
            return true;
        }
        // Neither setting matched, so the old receipt API is used.
        return false;
    }

    /**
     * Shared lookup for the receipt settings. accNo is passed as the custom ID of the bank login
     * config record.
     */
    private static String getReceiptConfigValue(String bankLoginID, String accNo, String configID) {
        // The repository is fetched from the Spring context on every call rather than held in a
        // field, so this static helper works without injection.
        BankLoginConfigRepository bankLoginConfigRepository = SpringContextUtil.getBean(BankLoginConfigRepository.class);
        // At most one record is expected per login, account and config ID combination.
        DynamicObject receiptConfig = bankLoginConfigRepository.findByBankLoginIDAndCustomIDAndBankConfigID(bankLoginID, accNo, configID);
        // A missing record is turned into an empty string so callers never receive null from the
        // missing case; their Objects.equals checks then simply give false.
        if (receiptConfig == null) {
            // Callers treat this the same as any non-matching value.
            return "";
        }
        // The value is read from the record's "bank_config_value" field, whatever the config ID
        // is.
        // Returned as stored, with no trimming or case change, so the callers' exact comparisons
        // depend on the stored spelling.
        return receiptConfig.getString("bank_config_value");
    }

    /**
     * 支持的联合支付
     *
     * @return 联合支付类型
     */
    @Override
    public List<LinkPayConfig> getLinkPayConfigs() {
        // A new list is built on each call, so callers can change it without affecting later
        // calls. It offers native link payment and allocation-then-pay.
        return Lists.newArrayList(LinkPayConfig.NATIVE_LINK_PAY, LinkPayConfig.ALLOCATION_AND_PAY);
    }

    /**
     * 获取代发付款笔数上限
     *
     * @return 代发付款笔数上限
     */
    public static int getBatchSize() {
        // Returns the salary batch limit as an int. The item is declared as an integer with
        // default 200 and bounds 200 to 5000, and per its help text it caps how many records go
        // into one P1CLP1051 batch.
        return BATCH_PAY_SIZE.getCurrentValueAsInt();
    }

    /**
     * 获取现金池层结构序号配置
     *
     * @param paybankAcntID 子账户标识
     * @return 现金池层结构序号
     */
    public static String getCashPoolSequence(String paybankAcntID) {
        // Scoped to the child account because the item is isAccNo(true). The item has no default
        // or choices, so an unconfigured account gets whatever the framework returns for an empty
        // setting.
        return CCB_CCIP_CASH_POOL_SEQUENCE.getCurrentValueWithObjectID(paybankAcntID);
    }



    /** 交易明细时间选择
     */
    private static final PropertyConfigItem CCB_CCIP_TRANSDATE_SELECT = PropertyConfigItem.builder()
            .key("CCB_CCIP_TRANSDATE_SELECT")
            .mlName(new MultiLangEnumBridge("交易明细时间选择", "BankBusinessConfig_100", "ebg-aqap-banks-ccb-ccip"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("交易明细时间取值：", "BankBusinessConfig_101", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("1）交易日期：交易明细内的交易日期使用Txn_Dt，交易时间使用：Txn_Dt+Txn_Tm，默认选项。", "BankBusinessConfig_102", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("2）系统日期：交易明细内的交易日期使用Stm_Dt，交易时间使用：Stm_Dt+Txn_Tm。", "BankBusinessConfig_103", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("3）银行返回日期：交易明细内的交易日期使用Stm_Dt，交易时间使用：Txn_Dt+Txn_Tm。", "BankBusinessConfig_104", "ebg-aqap-banks-ccb-ccip"),
                            new MultiLangEnumBridge("当银行实际交易产生在银行日切阶段，出现交易日期和记账日期不是同一天时，交易日期及时间的取值配置（请勿随意切换，可能会造成已下载的交易明细重复，切换该参数，不可重复查询历史明细。如需重新查询，请保证明细没有入账，且删除后重新再下载）。", "BankBusinessConfig_105", "ebg-aqap-banks-ccb-ccip")))
            .mlSourceNames(Lists.newArrayList(new MultiLangEnumBridge("交易日期", "BankBusinessConfig_107", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("系统日期", "BankBusinessConfig_108", "ebg-aqap-banks-ccb-ccip"),
                    new MultiLangEnumBridge("银行返回日期", "BankBusinessConfig_109", "ebg-aqap-banks-ccb-ccip")))
            .sourceValues(Lists.newArrayList("trndate", "sysdate", "bankdate"))
            .defaultValues(Lists.newArrayList("trndate"))
            .mustInput(true)
            .build();
    /**
     * Returns "trndate", "sysdate" or "bankdate", defaulting to "trndate". Per the help text these
     * pick Txn_Dt or Stm_Dt for the detail date, and Txn_Dt or Stm_Dt combined with Txn_Tm for the
     * time.
     */
    public static String getTransDateSelect(){
        // Returned as the raw key, so callers must compare against these exact strings.
        return CCB_CCIP_TRANSDATE_SELECT.getCurrentValue();
    }
    /**
     * Returns the raw global choice, "P1CMSER65" or "P1CMSERB4". Unlike isAggregatorsDetailByB4,
     * it does not check the account type.
     */
    public static String getAggregatorsDetailSelect(){
        // Read without an account ID, so every account gets the same value.
        return CCB_CCIP_AGGREGATORS_DETAIL_SELECT.getCurrentValue();
    }

}
