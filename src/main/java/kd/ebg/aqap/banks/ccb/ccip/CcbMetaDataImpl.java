/*
 * Describes the China Construction Bank cash-management direct-link channel to the bank framework:
 * its identity, transport defaults, front-machine and login configuration entries, the service
 * classes it offers, and the rules for numbering and de-duplicating transaction details. The two
 * init methods only push fixed values through inherited setters. Each getter builds its result
 * when called: the login list uses the string constants declared at the top as entry keys, and the
 * front-machine list is built on the parent's list with its charset entry swapped out. The detail
 * rules are plain maps from field names to field names or type tags, built fresh on every call.
 */
package kd.ebg.aqap.banks.ccb.ccip;

import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.balance.AggregateHisBalanceImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.balance.BatchBalanceImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.balance.HisBalanceImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.balance.TodayBalanceImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.OpenCreditPretreatImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.accept.AcceptCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.modify.ModifyCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.open.OpenCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.open.QueryOpenCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.payment.PaymentCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.refusePayment.RefuseCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.downloadFile.DownloadFileImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.query.QuryCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.query.QuryCreditPretreatImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.received.CreditReceivedImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.received.CreditReceivedPretreatImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CurAndFixedAdapter;
import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur.CancelNotiiImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur.CurAndFixedImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.notice2cur.WithDrawNotiiImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.query.QueryCurAndFixedImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.detail.HisDetailImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.detail.TodayDetailImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.PretreatmentImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.allocation.AllocationQueryPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.authority.AuthorityPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.authority.AuthorityQueryPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.individual.IndividualQueryPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea.OverseaPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea.QueryOverseaPayImpl;
import kd.ebg.aqap.common.constant.DetailUniqueTypeEnum;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.PNMetaDataTemplate;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.egf.common.framework.bank.api.IBankBatchSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankDetailSeqIDCreator;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.conf.BankLoginConfigUtil;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;

/**
 * Each public String constant below is a configuration key whose value equals its own name (apart
 * from FILE_ENCODING), and getBankLoginBanksConfig uses them as the keys of the login entries it
 * builds, so renaming a value changes the stored key.
 */
public class CcbMetaDataImpl extends PNMetaDataTemplate implements BankMetaDataCollector {

    /**
     * 企业客户号
     */
    public static final String custid = "custid";
    /**
     * 企业操作员编码
     */
    public static final String cusopr = "cusopr";
    /**
     * 制单员名称
     */
    public static final String cusoprname = "cusoprname";
    public static final String cusname = "cusname";
    /**
     * 集团编号
     */
    public static final String grpid = "grpid";
    /**
     * 客户编号
     */
    public static final String cstid = "cstid";
    /**
     * 主合约号
     */
    public static final String primarno = "primarno";
    /**
     * 现金客户树编号
     */
    public static final String ccsttrid = "ccsttrid";
    /**
     * 现金客户树节点编号
     */
    public static final String ccsttrnddid = "ccsttrnddid";
    /**
     * 项目用途编号
     */
    public static final String prj_use_id = "prj_use_id";
    /**
     * 功能编号
     */
    public static final String funId = "funId";
    /**
     * 文件端口
     */
    public static final String file_Port = "file_Port";
    /**
     * 文件编码
     */
    public static final String FILE_ENCODING = "fileEncoding";
    /**
     * 银行测试系统日期(定存)
     */
    public static final String testServerDate = "testServerDate";
    /**
     * 银行测试系统日期(定存查询)
     */
    public static final String testQryServerDate = "testQryServerDate";
    /**
     * 外联版信用证前置机编号
     */
    public static final String credit_bank_login_id = "credit_bank_login_id";

    /**
     * 根节点产品合约编号
     */
    public static final String contract_tree_no = "contract_tree_no";
    /**
     * 产品合约编号
     * 适用于划拨业务P1CMSCFD1（PdAr_ID）。
     */
    public static final String contract_product_no = "contract_product_no";

    /**
     * Sets fixed transport defaults: HTTP exchange, a timeout value of 3 and the GBK charset. GBK
     * here matches the default value given to the charset option in getBankFrontConfig, so if one
     * changes, the other should change with it.
     */
    public void baseConfigInit() {

        setExchangeProtocol("HTTP");
        setTimeOut(3);
        setCharSet("GBK");
    }

    @Override
    public List<BankLoginConfig> getBankFrontConfig() {
        // Starts from the parent's front-machine entries and edits that same list in place before
        // returning it, so the inherited entries stay and only the charset entry is replaced.
        List<BankLoginConfig> config = super.getBankFrontConfig();
        // 去掉父类的字符集配置，换成本行可选的字符集
        Iterator<BankLoginConfig> it = config.iterator();
        while (it.hasNext()) {
            BankLoginConfig temp = it.next();
            // Matches the inherited entry by its bank config id, ignoring case. The break stops
            // after the first match, so at most one entry is removed. If no entry matches, nothing
            // is removed and the new charset entry is still appended.
            if ("charset".equalsIgnoreCase(temp.getKey().getBankConfigId())) {
                // Removing through the iterator keeps the loop valid; calling remove on the list
                // itself while iterating would throw ConcurrentModificationException on the next
                // call to next.
                it.remove();
                break;
            }
        }
        // Rebuilds the entry under the same "charset" key with a three-line description, two
        // display labels and two values. Labels and values are listed in the same order, GBK then
        // UTF-8, so each label lines up with its value, and GBK is the default.
        List<BankLoginConfig> charsetConfig = Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig("charset",
                        new MultiLangEnumBridge("字符集", "CcbMetaDataImpl_40", "ebg-aqap-banks-ccb-ccip") // 字符集
                        ,
                        Lists.newArrayList(
                                new MultiLangEnumBridge("字符集选择，根据实际银行提供的前置机配置进行选择:", "CcbMetaDataImpl_41", "ebg-aqap-banks-ccb-ccip"), // 字符集选择，根据实际银行提供的前置机配置进行选择:
                                new MultiLangEnumBridge("1）GBK，默认选项；", "CcbMetaDataImpl_42", "ebg-aqap-banks-ccb-ccip"), // 1）GBK，默认选项；
                                new MultiLangEnumBridge("2）UTF-8，根据银行前置机支持情况选择；", "CcbMetaDataImpl_43", "ebg-aqap-banks-ccb-ccip")
                        ) // 2）UTF-8，根据银行前置机支持情况选择；
                        ,
                        Lists.newArrayList(new MultiLangEnumBridge("GBK", "", ""),
                                new MultiLangEnumBridge("UTF-8", "", ""))
                        ,
                        Lists.newArrayList("GBK", "UTF-8"),
                        "GBK", false, false
                )
        );
        // The replacement is appended, so it ends up last in the list rather than where the
        // parent's charset entry was.
        config.addAll(charsetConfig);//字符集
        return config;
    }

    /**
     * Sets the bank's identity. The version name and the description load the same resource key,
     * CcbMetaDataImpl_1, so they always show the same text. The key-name list is set to a new
     * empty list.
     */
    public void metaDataInit() {
        //银行名称简称版本号版本信息
        setBankName(ResManager.loadKDString("中国建设银行", "CcbMetaDataImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        setBankVersionID("CCB_CCIP");
        setBankShortName("CCB");
        setBankVersionName(ResManager.loadKDString("中国建设银行企业现金管理直联版", "CcbMetaDataImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        setDescription(ResManager.loadKDString("中国建设银行企业现金管理直联版", "CcbMetaDataImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        setKeyNames(Lists.newArrayList());
    }

    /**
     * Builds the login entries in a fixed list order. Seven entries (custid, cusopr, cstid,
     * ccsttrid, ccsttrnddid, contract_tree_no, contract_product_no) end with the flags false,
     * false. The others end with false, true. A new entry should copy whichever pattern it is
     * meant to share.
     */
    @Override
    public List<BankLoginConfig> getBankLoginBanksConfig() {
        // 制单员名称。
        final BankLoginConfig cusOprName = BankLoginConfigUtil.getMlBankLoginConfig(
                cusoprname,
                new MultiLangEnumBridge("制单员名称。", "CcbMetaDataImpl_6", "ebg-aqap-banks-ccb-ccip")// 制单员名称。
                , "", false, true);
        // The operator-name entry is built before the list because its description is set
        // afterwards as three lines: the name, the interface field it feeds (P1CMSETB0, TDP_Nm),
        // and a note that it is required when second-review payment is switched on in the bank
        // parameters.
        cusOprName.setMlDescs(
                Lists.newArrayList(
                        new MultiLangEnumBridge("制单员名称。", "CcbMetaDataImpl_6", "ebg-aqap-banks-ccb-ccip") // 制单员名称。
                        , new MultiLangEnumBridge("此配置使用接口及字段：P1CMSETB0（TDP_Nm制单员名称）。", "CcbMetaDataImpl_62", "ebg-aqap-banks-ccb-ccip") //此配置使用接口及字段：P1CMSETB0（TDP_Nm制单员名称）。
                        , new MultiLangEnumBridge("备注：当银行参数配置内-付款业务参数-普通付款是否选择二次审核支付选择为是，此信息必填。", "CcbMetaDataImpl_63", "ebg-aqap-banks-ccb-ccip") // 备注：当银行参数配置内-付款业务参数-普通付款是否选择二次审核支付选择为是，此信息必填。
                )
        );
        // The two test-date entries chain set2Date8 on the built entry, and the result of that
        // call is what goes into the list. Only these two entries are changed after construction
        // inside the list expression.
        return Lists.newArrayList(
                BankLoginConfigUtil.getMlBankLoginConfig(custid,
                        new MultiLangEnumBridge("电子银行合约号。", "CcbMetaDataImpl_2", "ebg-aqap-banks-ccb-ccip") // 电子银行合约号。
                        , new MultiLangEnumBridge("电子银行合约号（长度30位，银行提供）。", "CcbMetaDataImpl_3", "ebg-aqap-banks-ccb-ccip") // 电子银行合约号（长度30位，银行提供）。
                        , "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(cusopr,
                        new MultiLangEnumBridge("企业操作员代码。", "CcbMetaDataImpl_4", "ebg-aqap-banks-ccb-ccip") // 企业操作员代码。
                        , new MultiLangEnumBridge("银行提供", "CcbMetaDataImpl_5", "ebg-aqap-banks-ccb-ccip") // 银行提供
                        , "", false, false),
                cusOprName,
                BankLoginConfigUtil.getMlBankLoginConfig(grpid,
                        new MultiLangEnumBridge("集团编号", "CcbMetaDataImpl_7", "ebg-aqap-banks-ccb-ccip") // 集团编号
                        , new MultiLangEnumBridge("组织机构代码证号，长度10位，银行提供。", "CcbMetaDataImpl_8", "ebg-aqap-banks-ccb-ccip") // 组织机构代码证号，长度10位，银行提供。
                        , "", false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(prj_use_id,
                        new MultiLangEnumBridge("项目用途编号", "CcbMetaDataImpl_9", "ebg-aqap-banks-ccb-ccip") // 项目用途编号
                        , new MultiLangEnumBridge("银行提供", "CcbMetaDataImpl_5", "ebg-aqap-banks-ccb-ccip") // 银行提供
                        , "", false, true),
                BankLoginConfigUtil.getMlBankLoginConfig(cstid,
                        new MultiLangEnumBridge("客户编号", "CcbMetaDataImpl_10", "ebg-aqap-banks-ccb-ccip") // 客户编号
                        , new MultiLangEnumBridge("银行提供", "CcbMetaDataImpl_5", "ebg-aqap-banks-ccb-ccip") // 银行提供
                        , "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(primarno,
                        new MultiLangEnumBridge("主合约号", "CcbMetaDataImpl_11", "ebg-aqap-banks-ccb-ccip") // 主合约号
                        , getPriMarNoMultiLang(), "", false, true),
                getContractTreeNoConfig(),
                getContractProductNoConfig(),
                BankLoginConfigUtil.getMlBankLoginConfig(ccsttrid,
                        new MultiLangEnumBridge("现金客户树编号", "CcbMetaDataImpl_12", "ebg-aqap-banks-ccb-ccip"), // 现金客户树编号
                        getCCSTMultiLang(), "", false, false),
                BankLoginConfigUtil.getMlBankLoginConfig(ccsttrnddid,
                        new MultiLangEnumBridge("现金客户树节点编号", "CcbMetaDataImpl_13", "ebg-aqap-banks-ccb-ccip"), // 现金客户树节点编号
                        getCCSTRNMultiLang(), "", false, false)
                , BankLoginConfigUtil.getMlBankLoginConfig(funId,
                        new MultiLangEnumBridge("功能编号", "CcbMetaDataImpl_14", "ebg-aqap-banks-ccb-ccip") // 功能编号
                        , "", false, true)
                ,
                BankLoginConfigUtil.getMlBankLoginConfig(testServerDate,
                        new MultiLangEnumBridge("银行测试系统日期(定存)", "CcbMetaDataImpl_30", "ebg-aqap-banks-ccb-ccip") // 银行测试系统日期(定存)
                        , new MultiLangEnumBridge("银行测试服务器日期非当前系统日期时设置，定活互转使用，正式环境留空。", "CcbMetaDataImpl_31", "ebg-aqap-banks-ccb-ccip") // 银行测试服务器日期非当前系统日期时设置，定活互转使用，正式环境留空。
                        , "", false, true).set2Date8()
                ,
                BankLoginConfigUtil.getMlBankLoginConfig(testQryServerDate,
                        new MultiLangEnumBridge("银行测试系统日期(定存查询)", "CcbMetaDataImpl_32", "ebg-aqap-banks-ccb-ccip") // 银行测试系统日期(定存查询)
                        , new MultiLangEnumBridge("银行测试服务器日期非当前系统日期时设置，定存查询业务使用，正式环境留空。", "CcbMetaDataImpl_33", "ebg-aqap-banks-ccb-ccip") // 银行测试服务器日期非当前系统日期时设置，定存查询业务使用，正式环境留空。
                        , "", false, true).set2Date8(),
                BankLoginConfigUtil.getMlBankLoginConfig(credit_bank_login_id,
                        new MultiLangEnumBridge("外联版信用证前置机编号", "CcbMetaDataImpl_20", "ebg-aqap-banks-ccb-ccip") // 外联版信用证前置机编号
                        , new MultiLangEnumBridge("如需要调用建行外联版信用证接口，需要填写信用证前置机编号", "CcbMetaDataImpl_21", "ebg-aqap-banks-ccb-ccip") // 如需要调用建行外联版信用证接口，需要填写信用证前置机编号
                        , "", false, true));
    }

    /**
     * Description for the main contract number entry, naming the P1CMSCFD1 allocation field
     * Prim_AR_No that it fills.
     */
    private MultiLangEnumBridge getPriMarNoMultiLang() {
        return new MultiLangEnumBridge("主合约号，适用于划拨业务P1CMSCFD1（Prim_AR_No）。", "CcbMetaDataImpl_15", "ebg-aqap-banks-ccb-ccip"); //主合约号，适用于划拨业务P1CMSCFD1（Prim_AR_No）。
    }

    /**
     * Description for the cash customer tree number entry, tied to the P1CMSCFD1 field CCstTr_ID.
     */
    private MultiLangEnumBridge getCCSTMultiLang() {
        return new MultiLangEnumBridge("现金客户树编号，适用于划拨业务P1CMSCFD1（CCstTr_ID）。", "CcbMetaDataImpl_16", "ebg-aqap-banks-ccb-ccip"); // 现金客户树编号，适用于划拨业务P1CMSCFD1（CCstTr_ID）。
    }

    /**
     * Description for the cash customer tree node entry, tied to the P1CMSCFD1 field CCstTrNdID.
     */
    private MultiLangEnumBridge getCCSTRNMultiLang() {
        return new MultiLangEnumBridge("现金客户数节点编号，适用于划拨业务P1CMSCFD1（CCstTrNdID）。", "CcbMetaDataImpl_17", "ebg-aqap-banks-ccb-ccip"); // 现金客户数节点编号，适用于划拨业务P1CMSCFD1（CCstTrNdID）。
    }

    /**
     * Login entry for the root node product contract number, used by P1CMSCFD1 as
     * Root_Node_PdAr_ID. It ends with the flags false, false, like the other allocation tree
     * entries.
     */
    private BankLoginConfig getContractTreeNoConfig() {
        return BankLoginConfigUtil.getMlBankLoginConfig(contract_tree_no,
                new MultiLangEnumBridge("根节点产品合约编号", "CcbMetaDataImpl_18", "ebg-aqap-banks-ccb-ccip") // 根节点产品合约编号
                , new MultiLangEnumBridge("根节点产品合约编号：适用于划拨业务P1CMSCFD1（Root_Node_PdAr_ID）。", "CcbMetaDataImpl_19", "ebg-aqap-banks-ccb-ccip") // 根节点产品合约编号：适用于划拨业务P1CMSCFD1（Root_Node_PdAr_ID）。
                , "", false, false);
    }

    /**
     * Login entry for the product contract number, used by P1CMSCFD1 as PdAr_ID, with the same
     * trailing flags as the root node entry.
     */
    private BankLoginConfig getContractProductNoConfig() {
        return BankLoginConfigUtil.getMlBankLoginConfig(contract_product_no,
                new MultiLangEnumBridge("产品合约编号", "CcbMetaDataImpl_25", "ebg-aqap-banks-ccb-ccip") // 产品合约编号
                , new MultiLangEnumBridge("产品合约编号：适用于划拨业务P1CMSCFD1（PdAr_ID）。", "CcbMetaDataImpl_26", "ebg-aqap-banks-ccb-ccip"), "", false, false);  // 产品合约编号：适用于划拨业务P1CMSCFD1（PdAr_ID）。
    }


    /**
     * Lists every service class this channel registers, grouped by comments: balances, details,
     * domestic payments with their query classes, notice and fixed deposit transfers,
     * letter-of-credit operations, file download, overseas payment and allocation. A service that
     * is not added here is not part of what this method reports.
     */
    @Override
    public List<Class<? extends IBankService>> getBizImplClasses() {
        List<Class<? extends IBankService>> list = Lists.newArrayList();
        list.add(AggregateHisBalanceImpl.class);
        list.add(HisBalanceImpl.class);
        list.add(TodayBalanceImpl.class);
        list.add(BatchBalanceImpl.class);
        list.add(HisDetailImpl.class);
        list.add(TodayDetailImpl.class);
        list.add(CompanyPayImpl.class);
        list.add(CompanyQueryPayImpl.class);
        list.add(IndividualPayImpl.class);
        list.add(IndividualQueryPayImpl.class);
        list.add(AuthorityPayImpl.class);
        list.add(AuthorityQueryPayImpl.class);
        // PretreatmentImpl is listed with the domestic payment classes, from the payment package.
        list.add(PretreatmentImpl.class);
        //通知存款
        list.add(WithDrawNotiiImpl.class);
        list.add(CancelNotiiImpl.class);
        list.add(CurAndFixedImpl.class);
        // The four deposit-transfer services all have the simple name CurAndFixedImpl. Only the
        // notice2cur one is imported, so the cur2notice, fixed2cur and cur2fixed variants must
        // stay fully qualified, or they would clash with that import.
        list.add(kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.cur2notice.CurAndFixedImpl.class);
        list.add(kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.fixed2cur.CurAndFixedImpl.class);
        list.add(kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.cur2fixed.CurAndFixedImpl.class);
        list.add(QueryCurAndFixedImpl.class);
        list.add(CurAndFixedAdapter.class);

        //信用证--收证
        list.add(CreditReceivedPretreatImpl.class);
        // Each letter-of-credit group that has a pretreat class lists it next to its main
        // implementation: received, query issued and open.
        list.add(CreditReceivedImpl.class);

        //信用证--查询发证
        list.add(QuryCreditPretreatImpl.class);
        list.add(QuryCreditImpl.class);

        //信用证--付单
        list.add(PaymentCreditImpl.class);
        //信用证--拒付
        list.add(RefuseCreditImpl.class);
        //信用证--承兑信息
        list.add(AcceptCreditImpl.class);

        //信用证--修改
        list.add(ModifyCreditImpl.class);
        //信用证--发证
        list.add(OpenCreditImpl.class);
        list.add(OpenCreditPretreatImpl.class);
        //信用证--查询开证
        list.add(QueryOpenCreditImpl.class);
        //通用--文件下载
        list.add(DownloadFileImpl.class);

        //境外付款
        list.add(OverseaPayImpl.class);
        //境外付款查询
        list.add(QueryOverseaPayImpl.class);

        //划拨业务
        list.add(AllocationPayImpl.class);
        // Allocation payment and its query class are added as a pair, as are the other payment
        // kinds above.
        list.add(AllocationQueryPayImpl.class);
        return list;
    }

    /**
     * Returns a new empty list, so no bank-specific batch sequence ID creator class is supplied.
     */
    @Override
    public List<Class<? extends IBankBatchSeqIDCreator>> getBatchSeqIDClasses() {
        return Lists.newArrayList();
    }

    /**
     * Returns a new empty list, so no bank-specific detail sequence ID creator class is supplied
     * either.
     */
    @Override
    public List<Class<? extends IBankDetailSeqIDCreator>> getDetailSeqIDClasses() {
        return Lists.newArrayList();
    }

    @Override
    public BankPropertyConfig getPropertyConfig() {
        // Business parameters come from BankBusinessConfig in this package, and a new instance is
        // created on every call.
        return new BankBusinessConfig();
    }


    @Override
    public Map<String, Map<String, String>> getDetailNoRule() {
        // The outer map holds a single rule set under the key "default". The initial capacity of
        // 16 is larger than the one entry needs.
        Map<String, Map<String, String>> result = new HashMap<>(16);
        // Maps each detail number field to the name it is taken from. accNo, transDate, Amount and
        // cdFlag map to themselves, while oppAccNo comes from the bank's counterparty account field
        // CntprtAcc and serialNo from CCBS_TxnSrlNo, the same bank serial field that the
        // uniqueness rule uses.
        Map<String, String> ruleMap = new HashMap<>(16);
        ruleMap.put("accNo", "accNo");
        ruleMap.put("oppAccNo", "CntprtAcc");
        ruleMap.put("transDate", "transDate");
        ruleMap.put("Amount", "Amount");
        ruleMap.put("cdFlag", "cdFlag");
        ruleMap.put("serialNo", "CCBS_TxnSrlNo");
        result.put("default", ruleMap);
        return result;
    }

    @Override
    public Map<String, String> getDetailUniqueRule() {
        // LinkedHashMap keeps insertion order, so the five uniqueness fields are always returned
        // in the order accNo, Txn_Dt, CCBS_TxnSrlNo, DHAmt, Cr_HpnAm. Using a HashMap here would
        // lose that order.
        Map<String, String> result = new LinkedHashMap<>(16);
        // Every field, including the amount fields DHAmt and Cr_HpnAm, is tagged with the STRING
        // type, so the amounts are compared as text.
        result.put("accNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("Txn_Dt", DetailUniqueTypeEnum.STRING.getType());
        result.put("CCBS_TxnSrlNo", DetailUniqueTypeEnum.STRING.getType());
        result.put("DHAmt", DetailUniqueTypeEnum.STRING.getType());
        result.put("Cr_HpnAm", DetailUniqueTypeEnum.STRING.getType());
        return result;
    }

    @Override
    public boolean isDetailSupportMultiCurrency() {
        // Always returns true, declaring that detail queries for this channel support multiple
        // currencies.
        return true;
    }
}
