/*
 * Routes each CCB CCIP payment to the class that will send it. appendData first picks an
 * implementation from the payment's business type and bank configuration, then records the route
 * trace. The choice is stored on the PaymentInfo through setImplClassName. The checks along the
 * way add route entries and throw pre-check exceptions for cases the code rejects. Capital
 * allocation can go to AllocationPayImpl, salary to IndividualPayImpl and overseas payments to
 * OverseaPayImpl; everything else goes to AuthorityPayImpl or CompanyPayImpl.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.authority.AuthorityPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea.OverseaPayImpl;
import kd.ebg.aqap.business.payment.atomic.BusiImplInfo;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.PretreatmentTrace;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class PretreatmentImpl extends PretreatmentTrace implements IPretreat {

    @Override
    public void appendData(PaymentInfo paymentInfo) {
        // Selection runs before setPayRouteTrace, so the class name and any addRoute entries are
        // already set when the trace is written. A pre-check exception here means setPayRouteTrace
        // is never reached.
        getBusiImplInfo(paymentInfo);
        setPayRouteTrace(paymentInfo);
    }

    //自动设置
    public BusiImplInfo getBusiImplInfo(PaymentInfo paymentInfo) {
        // The returned object is created fresh and nothing is set on it; the outcome of this
        // method is the class name written onto paymentInfo.
        BusiImplInfo busiImplInfo = new BusiImplInfo();
        String subBizType = paymentInfo.getSubBizType();
        // Branches are tried in order, so a payment that passes the link-pay check goes to
        // CompanyPayImpl even if a later check would also accept it.
        if (isPay_for_linkPay(paymentInfo)) {
            setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
        } else if (isPay(paymentInfo)) {
            //CCB_CCIP_IS_AUTHORITY=true
            if (isAuthority()) {
                setImplClassName(paymentInfo, AuthorityPayImpl.class.getName());
            } else {
                setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
            }
        } else if (isPay_for_capital_allocation(paymentInfo)) {
            // Allocation payments are marked non-individual. The CCB_CCIP_ALLOCATION_CHOOSE
            // setting then decides between the cash-pool plan interface and the ordinary company
            // payment.
            paymentInfo.setIndividual(false);
            if (isUseP1CMSCFD1()){
                setImplClassName(paymentInfo, AllocationPayImpl.class.getName());
            }else{
                setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
            }
        } else if (isPay_for_salary(paymentInfo)) {
            paymentInfo.setIndividual(true);
            if (isIndividualToCompany()) {
                setImplClassName(paymentInfo, CompanyPayImpl.class.getName());
            }else {
                // The entrusted project code is looked up by payer account number; without it the
                // individual interface is not used, and the payment is rejected before any bank
                // call.
                String Entrst_Prj_ID = BankBusinessConfig.getPrjofCode(paymentInfo.getAccNo());
                if (StringUtils.isEmpty(Entrst_Prj_ID)){
                    throw EBExceiptionUtil.preCheckException(
                            ResManager.loadKDString("代发业务需要先在“账号管理>附加属性”中配置“委托项目编号”，请检查。","PretreatmentImpl_0","ebg-aqap-banks-ccb-ccip", new Object[0]));
                }
                setImplClassName(paymentInfo, IndividualPayImpl.class.getName());
            }
        } else if (isPay_for_overseaPay(paymentInfo)) {
            // Currency is checked before the different-currency flag, so a CNY payment is rejected
            // with only the RMB route recorded. For example, USD with isDiffCurrency false passes
            // both checks.
            if(!isForeignCurrency(paymentInfo)){
                throw EBExceiptionUtil.preCheckException(
                        ResManager.loadKDString("建设银行不支持跨境人民币付款，可通过“查询与支付-银行付款路由图/银行接口支持情况建设银行业务支持能力。",
                                "PretreatmentImpl_6", "ebg-aqap-banks-ccb-ccip", new Object[0]));
            }
            if(isDifferentCurrency(paymentInfo)){
                throw EBExceiptionUtil.preCheckException(
                        ResManager.loadKDString("建设银行不支持异币别付款，可通过“查询与支付-银行付款路由图/银行接口支持情况建设银行业务支持能力。",
                                "PretreatmentImpl_5", "ebg-aqap-banks-ccb-ccip", new Object[0]));
            }
            setImplClassName(paymentInfo, OverseaPayImpl.class.getName());
        }
        // 未实现该业务类型
        else {
            // Clearing the class name before throwing leaves no earlier implementation set on a
            // payment whose sub-business type is not handled.
            setImplClassName(paymentInfo, null);
            throw EBExceiptionUtil.serviceException(
                    String.format(ResManager.loadKDString("未实现该种业务类型%s， 请检查该业务类型是否正确。", "PretreatmentImpl_4", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                            subBizType));
        }
        return busiImplInfo;
    }

    private boolean isUseP1CMSCFD1() {
        // True only when the configured allocation choice matches P1CMSCFD1, the transaction code
        // that AllocationPayImpl sends.
        return assertBusinessConfig("CCB_CCIP_ALLOCATION_CHOOSE", "P1CMSCFD1");
    }

    private boolean isDifferentCurrency(PaymentInfo paymentInfo){
        boolean result = paymentInfo.isDiffCurrency();
        if(result) {
            addRoute(false,ResManager.loadKDString("异币种付款", "PretreatmentImpl_7", "ebg-aqap-banks-ccb-ccip", new Object[0]), "true");
        }
        return result;
    }
    /**
     * Adds a route entry either way, for RMB or for foreign currency. Returns true for anything
     * other than exactly "CNY", including a null currency.
     */
    private boolean isForeignCurrency(PaymentInfo paymentInfo){
        String currency = paymentInfo.getCurrency();
        boolean isCNY = "CNY".equals(currency);
        if(isCNY) {
            addRoute(false,ResManager.loadKDString("人民币付款", "PretreatmentImpl_8", "ebg-aqap-banks-ccb-ccip", new Object[0]), "true");
        }else{
            addRoute(false,ResManager.loadKDString("外币付款", "PretreatmentImpl_9", "ebg-aqap-banks-ccb-ccip", new Object[0]), "true");
        }
        return !isCNY;
    }
    private boolean isAuthority() {
        return assertBusinessConfig("CCB_CCIP_IS_AUTHORITY", "true");
    }
    private boolean isIndividualToCompany() {
        return assertBusinessConfig("CCB_CCIP_IndividualToCompany", "true");
    }
    @Override
    public EBBankPayResponse doBiz(BankPayRequest request) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "hpf";
    }

    @Override
    public String getBizCode() {
        return null;
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行ccip付款路由","PretreatmentImpl_3", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns true for every payment, so this router applies whatever the payment type.
        return true;
    }
}
