/*
 * Builds and reads the XML exchange with the bank for a single overseas payment. pack logs in
 * first, then builds a Transaction root. The root holds a common header carrying code P1CMSETBD
 * and a body entity whose fields all come from the request's first PaymentInfo, and the result is
 * serialised in the context charset. parse checks the pre-response through CommonParser and marks
 * every payment FAIL when it is unsuccessful. Otherwise parse combines the header status with the
 * response result code to choose SUCCESS, FAIL or SUBMITED. defaultQueryClass names
 * QueryOverseaPayImpl, which asks the bank for the result of the same payment by its detail
 * sequence ID.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea;

import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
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
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

/**
 * 境外付款申请
 */
public class OverseaPayImpl extends CommonPayImpl {
    /**
     * Passed to LoginUtils.login at the start of pack, so the login step logs under this class.
     */
    EBGLogger logger = EBGLogger.getInstance().getLogger(OverseaPayImpl.class);

    /**
     * Returning 1 matches pack, which reads only paymentInfos.get(0); any further entry in a
     * request would never be written into the message.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryOverseaPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);

        // Login runs before any element is built, so a failing login stops pack before a message
        // exists.
        LoginUtils.login(logger); // 登录

        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");

        // 报文头
        Element header = CommonPacker.packCommonHeader("P1CMSETBD", Sequence.genSequence());
        root.addContent(header);
        // 报文体
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        // The entity is created from a fixed product code and the batch sequence ID, and every
        // later field is appended to it in this order.
        body.addContent(req);
        // The electronic banking account ID is not part of the payment; it comes from the bank
        // parameter "custid" of the current request context.
        JDomExtUtils.addChildCDData(req, "EBnk_AR_ID", RequestContextUtils.getBankParameterValue("custid"));
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", paymentInfo.getBankDetailSeqID());
        // Date and time both come from the payment's insert time; for example, a time of
        // 09:05:07.123 gives Cst_Inpt_Tm "090507123", and the date is always eight digits.
        String transactionDate = paymentInfo.getInsertTime().format(DateTimeFormatter.ofPattern("yyyyMMdd"));
        String transactionTime = paymentInfo.getInsertTime().format(DateTimeFormatter.ofPattern("HHmmssSSS"));
        JDomExtUtils.addChildCDData(req, "Cst_Inpt_Dt", transactionDate);
        JDomExtUtils.addChildCDData(req, "Cst_Inpt_Tm", transactionTime);
        JDomExtUtils.addChildCDData(req, "Exg_AccNo", paymentInfo.getAccNo());
        JDomExtUtils.addChildCDData(req, "FrnCy_Py_Rmt_Amt", BigDecimalHelper.plain2(paymentInfo.getAmount()));
        JDomExtUtils.addChildCDData(req, "Rmt_CcyCd", paymentInfo.getCurrency());

        // An urgent payment is sent as priority "02"; every other payment is sent as "01".
        JDomExtUtils.addChildCDData(req, "MsgRp_Prty_Cd", paymentInfo.is2Urgent() ? "02" : "01");
        JDomExtUtils.addChildCDData(req, "FrnCy_Py_Obj_Cd", getPayBankType(paymentInfo));
        // The value date is always sent empty, as is DlTax_GdItm_Py_Ind further down.
        JDomExtUtils.addChildCDData(req, "ValDt", "");
        JDomExtUtils.addChildCDData(req, "DstAbrdCst_ChrgTo_Cd", getPayFeeType(paymentInfo));
        JDomExtUtils.addChildCDData(req, "Rmt_Psn_Nm", paymentInfo.getAccName());
        JDomExtUtils.addChildCDData(req, "Rmt_Psn_Adr", paymentInfo.getPayerAddress());
        JDomExtUtils.addChildCDData(req, "FrnCy_RcvPymtPs_AccNo", paymentInfo.getIncomeAccNo());

        // -------------- 境外收款方银行信息 begin ----------------
        JDomExtUtils.addChildCDData(req, "RcvPymtPs_Nm", paymentInfo.getIncomeAccName());
        JDomExtUtils.addChildCDData(req, "RcvPymtPs_Adr", paymentInfo.getIncomeAddress());
        JDomExtUtils.addChildCDData(req, "RcvPymtPsSWIFT_Cd", paymentInfo.getIncomeSwiftCode());
        JDomExtUtils.addChildCDData(req, "RcvPymtPs_RtCtyRgn_Cd", paymentInfo.getIncomeCountry());
        JDomExtUtils.addChildCDData(req, "RPPDBnk_Nm", paymentInfo.getIncomeBankName());
        // ------------- 境外收款方银行信息 end ------------------

        JDomExtUtils.addChildCDData(req, "RPyBk_AgncBnk_Nm", paymentInfo.getProxyBankName());
        JDomExtUtils.addChildCDData(req, "RPyBk_AgncBnk_Adr", paymentInfo.getProxyBankAddress());
        JDomExtUtils.addChildCDData(req, "RPyBk_AgncBnkSWIFT_Cd", paymentInfo.getProxyBankSwiftCode());
        JDomExtUtils.addChildCDData(req, "RcvPymtPs_AgncBnk_Nm", paymentInfo.getProxyAccNo());
        JDomExtUtils.addChildCDData(req, "DlTax_GdItm_Py_Ind", "");
        JDomExtUtils.addChildCDData(req, "Fil_Psn_Nm", paymentInfo.getApplyName());
        JDomExtUtils.addChildCDData(req, "Fil_Psn_Tel", paymentInfo.getApplyPhone());
        // Payment attributes that getPayAttribute does not recognise go out as an empty string,
        // not as an error.
        JDomExtUtils.addChildCDData(req, "Pymt_Char_Cd", getPayAttribute(paymentInfo));
        JDomExtUtils.addChildCDData(req, "Fx_Rmt_Ctr_No", paymentInfo.getContractNo());
        JDomExtUtils.addChildCDData(req, "Inv_ID", paymentInfo.getInvoiceNo());

        // 转化为报文并返回
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    /**
     * Maps the one-letter payment attribute to a two-digit code: X, E, D, S, A and O give 01 to 06
     * in that order, so "S" becomes "04". The match is case-sensitive, and lower case, null or any
     * other value gives "".
     */
    private String getPayAttribute(PaymentInfo paymentInfo) {
        String payAttribute = paymentInfo.getPayAttribute();
        if ("X".equals(payAttribute)) {
            return "01";
        } else if ("E".equals(payAttribute)) {
            return "02";
        } else if ("D".equals(payAttribute)) {
            return "03";
        } else if ("S".equals(payAttribute)) {
            return "04";
        } else if ("A".equals(payAttribute)) {
            return "05";
        } else if ("O".equals(payAttribute)) {
            return "06";
        } else {
            return "";
        }
    }

    // 01=同行, 02=收款国家为中国, 03=其他
    private String getPayBankType(PaymentInfo paymentInfo) {
        // The same-bank check comes first, so a same-bank payment to a receiver in CHN still gets
        // "01". The country test is an exact, case-sensitive match, and a null country falls to
        // "03".
        if (paymentInfo.is2SameBank()) {
            return "01";
        } else {
            if ("CHN".equals(paymentInfo.getIncomeCountry())) {
                return "02";
            } else {
                return "03";
            }
        }
    }

    //0=全部由委托人承担，不允许收款人扣费
    //1=全部由委托人承担，允许收款人扣费
    //2=全部由受益人承担
    //3=中国境内所有费用由委托人承担，其他费用由收款人承担
    private String getPayFeeType(PaymentInfo paymentInfo) {
        // Only "01" maps to code 0 and "02" to code 2. Any other value, null included, gives 3, so
        // code 1 from the list above is never produced.
        String feeType = paymentInfo.getPayerFeeType();
        if ("01".equals(feeType)) {
            return "0";
        } else if ("02".equals(feeType)) {
            return "2";
        } else {
            return "3";
        }
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {

        EBBankPayResponse ebBankPayResponse = new EBBankPayResponse();
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        // The pre-response is read before any XML parsing, so an unsuccessful reply fails every
        // payment in the request at once and skips the body.
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        if (!bankResp.isSuccess()) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL,
                    ResManager.loadKDString("交易失败", "CompanyPayImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                    bankResp.getResponseCode(),
                    bankResp.getResponseMessage());
            return new EBBankPayResponse(paymentInfos);
        }

        // The reply is parsed again as XML to read the header status and the response element,
        // which the pre-response does not expose here.
        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        Element body = JDomExtUtils.getChildElement(root, "Transaction_Body");
        Element response = JDomExtUtils.getChildElement(body, "response");
        Element head = JDomExtUtils.getChildElement(root, "Transaction_Header");
        String headCode = JDomExtUtils.getChildText(head, "SYS_TX_STATUS");
        String resultCode = "";
        String bankMsg = "";
        String bankCode = "";
        // If the response element is missing, the message and code come from the pre-response, and
        // resultCode stays "".
        if (null != response) {
            resultCode = JDomExtUtils.getChildText(response, "CshMgt_Txn_Rslt_Cd");
            bankMsg = JDomExtUtils.getChildText(response, "Err_Inf");
            bankCode = JDomExtUtils.getChildText(response, "CshMgt_Err_Cd");
        } else {
            bankMsg = bankResp.getBankMsg();
            bankCode = bankResp.getResponseCode();
        }

        // Only header status "00" lets the result code decide. For example, "00" with result "1"
        // gives SUCCESS and "00" with "2" gives FAIL. "00" with a missing response, which leaves
        // resultCode empty, gives SUBMITED, as does any other header status.
        if ("00".equalsIgnoreCase(headCode)) {
            if ("1".equalsIgnoreCase(resultCode)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", bankCode, bankMsg);
            } else if ("2".equalsIgnoreCase(resultCode)) {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", bankCode, bankMsg);
            } else {
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", bankCode, bankMsg);
            }
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", bankCode, bankMsg);
        }
        ebBankPayResponse.setPaymentInfos(paymentInfos);
        return ebBankPayResponse;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return false;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    /**
     * The same code is used as the header transaction code in pack and as the description in
     * getBizDesc.
     */
    @Override
    public String getBizCode() {
        return "P1CMSETBD";
    }

    @Override
    public String getBizDesc() {
        return "P1CMSETBD";
    }
}
