/*
 * Queries the result of a cash-pool plan submitted by AllocationPayImpl, one payment at a time,
 * using transaction P1CMSCF01. pack logs in and asks for the plan by the CshPlClDr_Pln_ID stored
 * at submission, over a one-day window on the submit date. parse maps the batch status in the
 * single LIST1 entry to SUCCESS, FAIL or SUBMITED. A failed query becomes UNKNOWN, and the state
 * is left as it was when the list is empty or has more than one entry.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.allocation;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonQuerypayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

public class AllocationQueryPayImpl extends CommonQuerypayImpl {
    EBGLogger logger = EBGLogger.getInstance().getLogger(AllocationQueryPayImpl.class);
    public static final String SYS_TX_CODE_P1CMSCF01 = "P1CMSCF01";

    @Override
    public int getBatchSize() {
        //单笔查询
        return 1;
    }

    private String getCashPoolPID(PaymentInfo paymentInfo){
        // Reads the plan ID saved by AllocationPayImpl.parse. If it is missing or empty, the
        // outcome cannot be looked up, so it throws payUnknownException rather than marking a
        // failure.
        String id = PaymentInfoSysFiled.get(paymentInfo,"CshPlClDr_Pln_ID");
        if (!StringUtils.isEmpty(id)) {
            return id;
        }
        throw EBExceiptionUtil.payUnknownException("CshPlClDr_Pln_ID is empty.");
    }

    private String getSubmitDateStr(PaymentInfo paymentInfo){
        // Prefers the submit-success time and falls back to the insert time. If both are null, the
        // query cannot be dated and ends as unknown.
        LocalDateTime submitTime = paymentInfo.getSubmitSuccessTime() == null ?
                paymentInfo.getInsertTime() : paymentInfo.getSubmitSuccessTime();
        if (submitTime != null) {
            return submitTime.format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        }
        throw EBExceiptionUtil.payUnknownException("Enqr_StDt & Enqr_CODt is empty.");
    }


    /**
     * 组织请求报文
     */
    @Override
    public String pack(BankPayRequest request) {
        LoginUtils.login(logger);
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");

        Element header = CommonPacker.packCommonHeader(SYS_TX_CODE_P1CMSCF01, Sequence.genSequence());
        root.addContent(header);
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        body.addContent(req);

        // The start and end dates are the same value, so a payment is searched only on the single
        // day it was submitted or inserted.
        String submitDateStr = getSubmitDateStr(paymentInfo);
        JDomExtUtils.addChildCDData(req, "Enqr_StDt", submitDateStr);
        JDomExtUtils.addChildCDData(req, "Enqr_CODt", submitDateStr);
        JDomExtUtils.addChildCDData(req, "Btch_StCd", "");
        JDomExtUtils.addChildCDData(req, "Btch_Txn_TpCd", "");
        JDomExtUtils.addChildCDData(req, "Gthr_Dstr_Btch_No", "");
        // Evaluated after the date fields are added; either missing value throws before any
        // request string is returned.
        JDomExtUtils.addChildCDData(req, "CshPlClDr_Pln_ID", getCashPoolPID(paymentInfo));
        JDomExtUtils.addChildCDData(req, "CshPlClDr_Pln_Nm", "");

        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        // A failed query reply does not show that the payment failed, so every payment is set to
        // UNKNOWN with the bank's code and message rather than FAIL.
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);

        //获取response，并解析response，获取当前paymentinfo的付款状态。
        if (!bankResp.isSuccess()) {
            // 银行返回失败，认定为未知。
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString(
                    "银行处理中，或银行返回未知结果，请联系银行确认交易结果。", "CompanyQueryPayImpl_0",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage());
        }
        else{
            Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
            Element body = JDomExtUtils.getChildElement(root, "Transaction_Body");
            Element response = JDomExtUtils.getChildElement(body, "response");
            List<Element> LIST1 = response.getChildren("LIST1");
            // Only a response with exactly one LIST1 entry changes the state. Zero or several
            // entries are only logged, leaving the payment in whatever state it already had.
            if(LIST1 != null && !LIST1.isEmpty()){
                //正常返回集合大小为1
                if(LIST1.size()==1){
                    Element LIST1Node = LIST1.get(0);
                    String stCd = JDomExtUtils.getChildText(LIST1Node, "Btch_StCd");
                    String stDsc = JDomExtUtils.getChildText(LIST1Node, "Ret_Inf_Dsc");
                    // Btch_StCd 02 sets SUCCESS and 03 sets FAIL. Any other code, such as 01,
                    // keeps the payment SUBMITED. Ret_Inf_Dsc is passed along as the bank message
                    // in each case.
                    if("02".equals(stCd)){
                        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "",
                                stCd , stDsc);
                    }else if("03".equals(stCd)){
                        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "",
                                stCd , stDsc);
                    }else{
                        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "",
                                stCd , stDsc);
                    }
                }
                else{
                    logger.warn("LIST1 size exceeds one.");
                }
            }
            else{
                logger.warn("LIST1 is empty.");
            }
        }
        // The same list is returned from every branch, carrying whatever states were set above or
        // none.
        return new EBBankPayResponse(paymentInfos);
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return SYS_TX_CODE_P1CMSCF01;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CMSCF01;
    }
}
