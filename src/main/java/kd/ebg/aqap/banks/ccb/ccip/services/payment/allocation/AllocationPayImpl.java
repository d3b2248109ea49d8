/*
 * Submits one capital-allocation payment to the bank as a cash-pool gather/distribute plan, using
 * transaction P1CMSCFD1. pack logs in, builds a Transaction XML with the common header and entity,
 * and fills the plan fields from the payment, the bank parameters and the configured hierarchy
 * sequence. Direction comes from UseConvertor.isTransDown, which swaps which side counts as the
 * parent account. parse reads the reply; on success it saves the returned plan ID on the payment
 * as CshPlClDr_Pln_ID and marks it SUBMITED, so that AllocationQueryPayImpl, the default query
 * class, can fetch the final state.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.allocation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.conf.IParameter;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class AllocationPayImpl extends CommonPayImpl {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(AllocationPayImpl.class);

    public static final String SYS_TX_CODE_P1CMSCFD1 = "P1CMSCFD1";

    @Override
    public int getBatchSize() {
        // One payment per request; pack and the query read only the first element of the list.
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AllocationQueryPayImpl.class;
    }

    /**
     * Looks up the cash-pool hierarchy sequence for the sub account. If none is configured, it
     * throws a service exception while packing, before anything is sent.
     */
    private String getCashPoolSequence(String subAccNo) {
        String sequence = BankBusinessConfig.getCashPoolSequence(subAccNo);
        if (StringUtils.isEmpty(sequence)) {
            throw EBExceiptionUtil.serviceException("CshPl_HierStc_SN is empty.");
        }
        return sequence;
    }


    private boolean isTransDown(PaymentInfo paymentInfo) {
        return UseConvertor.isTransDown(paymentInfo);
    }

    private String getParentAccNo(PaymentInfo paymentInfo) {
        // When transferring down, the payer is the parent and the payee is the sub account.
        // Otherwise it is the reverse: for payer A collecting into payee B, B is the parent and A
        // is the sub account.
        return isTransDown(paymentInfo) ? paymentInfo.getAccNo() : paymentInfo.getIncomeAccNo();
    }

    private String getSubAccNo(PaymentInfo paymentInfo) {
        return isTransDown(paymentInfo) ? paymentInfo.getIncomeAccNo() : paymentInfo.getAccNo();
    }

    //现金池归集/下拨计划提交
    @Override
    public String pack(BankPayRequest request) {
        //单笔处理
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        //组织报文
        LoginUtils.login(logger);

        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");

        // The same generated sequence serves as the header journal number and as the plan name
        // CshPlClDr_Pln_Nm.
        String jrnlNo = Sequence.genSequence();
        Element header = CommonPacker.packCommonHeader(SYS_TX_CODE_P1CMSCFD1, jrnlNo);
        root.addContent(header);
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        IParameter parameter = EBContext.getContext().getParameter();
        // These children must already exist in the element built by packComEntity, since JDOM
        // getChild returns null otherwise and setText would throw NullPointerException. The values
        // come from the bank parameters contract_tree_no and contract_product_no.
        req.getChild("Root_Node_PdAr_ID").setText(parameter.getBankParameter("contract_tree_no"));
        req.getChild("PdAr_ID").setText(parameter.getBankParameter("contract_product_no"));
        body.addContent(req);

        String subAccNo = getSubAccNo(paymentInfo);
        String parentAccNo = getParentAccNo(paymentInfo);

        JDomExtUtils.addChildCDData(req, "Lmt_StrtUs_StCd", "1");
        // 交易账号填子账号
        JDomExtUtils.addChildCDData(req, "CshMgt_Txn_AccNo", subAccNo);
        JDomExtUtils.addChildCDData(req, "Bal_TpCd", "010001");
        JDomExtUtils.addChildCDData(req, "Acc_CcyCd", paymentInfo.getCurrency());
        JDomExtUtils.addChildCDData(req, "Pln_Strt_AccNo", parentAccNo);
        JDomExtUtils.addChildCDData(req, "CshPlClDr_Pln_Nm", jrnlNo);
        JDomExtUtils.addChildCDData(req, "CshPlClDr_Pln_ID", "");
        //现金池层级结构序号，从配置读取
        JDomExtUtils.addChildCDData(req, "CshPl_HierStc_SN", getCashPoolSequence(subAccNo));
        JDomExtUtils.addChildCDData(req, "RouTree_ID", "");
        // Both direction codes follow isTransDown: a downward transfer sends 02 here and 04 for
        // GDADMth_Cd, while collection sends 01 for both.
        JDomExtUtils.addChildCDData(req, "Gthr_Dstr_TpCd", isTransDown(paymentInfo) ? "02" : "01");
        JDomExtUtils.addChildCDData(req, "CshPlClDr_ExMd_Cd", "0");
        JDomExtUtils.addChildCDData(req, "Gthr_Dstr_Mnplt_TpCd", "00");
        JDomExtUtils.addChildCDData(req, "GDADMth_Cd", isTransDown(paymentInfo) ? "04" : "01");
        JDomExtUtils.addChildCDData(req, "Cptl_Alcn_Rte_Cd", "4");
        JDomExtUtils.addChildCDData(req, "Ctrl_MtdCd", "01");
        JDomExtUtils.addChildCDData(req, "Gthr_Dstr_MtdCd", "05");
        // toPlainString keeps the amount out of exponent notation; for example, a value of 1E+3 is
        // sent as 1000.
        JDomExtUtils.addChildCDData(req, "Gthr_Dstr_Trgr_Amt", paymentInfo.getAmount().toPlainString());
        JDomExtUtils.addChildCDData(req, "Exec_Scop_Cd", "1");
        JDomExtUtils.addChildCDData(req, "Pln_StDt", "");
        JDomExtUtils.addChildCDData(req, "Pln_StTm", "");
        JDomExtUtils.addChildCDData(req, "Dytm_Exec_Frq", "");
        JDomExtUtils.addChildCDData(req, "Exec_Cyc_CtCd", "");
        JDomExtUtils.addChildCDData(req, "Pln_EdDt", "");
        JDomExtUtils.addChildCDData(req, "Pln_EdTm", "");
        JDomExtUtils.addChildCDData(req, "Wkdy", "");
        JDomExtUtils.addChildCDData(req, "Yr_Wrk_Mo", "");
        JDomExtUtils.addChildCDData(req, "Mo_WkDy", "");
        JDomExtUtils.addChildCDData(req, "HpnAm_Roud_Fctr", "");
        JDomExtUtils.addChildCDData(req, "Hgst_Tfr_Amt", "");
        JDomExtUtils.addChildCDData(req, "Rmrk", paymentInfo.getExplanation());
        JDomExtUtils.addChildCDData(req, "Hol_Pcsg_MtdCd", "");
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", paymentInfo.getBankBatchSeqId());
        // The transaction date is the server's current local date as eight digits, yyyyMMdd, not a
        // date taken from the payment.
        JDomExtUtils.addChildCDData(req, "Txn_Dt", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        //报文解析
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // The body is parsed only when the common reply reports success. A failed reply marks
        // every payment FAIL with the bank's code and message, and no plan ID is stored.
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);

        //获取response，并解析response，获取当前paymentinfo的付款状态。
        if (!bankResp.isSuccess()) {
            // 银行返回失败，认定为失败。
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", bankResp.getResponseCode(), bankResp.getResponseMessage());
        }else{
            Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
            Element body = JDomExtUtils.getChildElement(root, "Transaction_Body");
            Element response = JDomExtUtils.getChildElement(body, "response");

            // The plan ID is the only link to this submission. AllocationQueryPayImpl reads it
            // back from the same system field and ends as unknown if it is empty.
            String cshPID = JDomExtUtils.getChildText(response, "CshPlClDr_Pln_ID");

            PaymentInfoSysFiled.set(paymentInfos, "CshPlClDr_Pln_ID", cshPID);
            //待查询最终结果。
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", bankResp.getResponseCode(), bankResp.getResponseMessage());
        }

        return new EBBankPayResponse(paymentInfos);
    }


    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return SYS_TX_CODE_P1CMSCFD1;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CMSCFD1;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Returns false, so matching never picks this class; PretreatmentImpl selects it by class
        // name instead.
        return false;
    }

}
