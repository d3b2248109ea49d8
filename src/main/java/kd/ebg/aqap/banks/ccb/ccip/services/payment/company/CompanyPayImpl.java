/*
 * Sends a single payment to a non-individual payee as a P1CMSET35 XML transaction and turns the
 * bank's reply into a payment state. pack first signs in through LoginUtils. It then builds a
 * Transaction root holding a body, with the common entity and the payment fields, and a common
 * header with a fresh sequence number, serialized in the context charset. parse first checks the
 * outer status through CommonParser. Only when that succeeds does it read the XML header status
 * and the body result codes, which handlePayStatus maps onto SUCCESS, FAIL, SUBMITED or UNKNOWN
 * for every payment in the request.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.company;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.banks.ccb.ccip.utils.PaymentUtils;
import kd.ebg.aqap.business.payment.atomic.INativeLinkPayable;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

public class CompanyPayImpl extends CommonPayImpl implements INativeLinkPayable
{
    private EBGLogger logger = EBGLogger.getInstance().getLogger(CompanyPayImpl.class);

    /**
     * One payment per request; pack reads only the first entry of the list.
     */
    public int getBatchSize() {
        return 1;
    }

    public Class<? extends IQueryPay> defaultQueryClass() {
        return CompanyQueryPayImpl.class;
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return "P1CMSET35";
    }

    public String getBizDesc() {
        return "";
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Accepts every payment whose payee is not an individual.
        return !paymentInfo.is2Individual();
    }

    @Override
    public String pack(BankPayRequest request)
    {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        String kdFlag = PaymentUtils.getKD(paymentInfo);

        //签到
        LoginUtils.login(logger);

        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        Element header = CommonPacker.packCommonHeader("P1CMSET35", Sequence.genSequence());
        // The header is appended after the body element was created, so in the serialized XML the
        // body precedes the header.
        root.addContent(header);
        // The entity element carries the payment's batch sequence id, and all payment fields below
        // are added to it.
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        body.addContent(req);

        JDomExtUtils.addChildCDData(req, "CstPty_Py_Jrnl_No", kdFlag);//客户交易流水号，要求唯一,查询依据
        JDomExtUtils.addChildCDData(req, "Pyr_BkCgyCd", "01");//本方银行分类代码
        JDomExtUtils.addChildCDData(req, "Pyr_Cst_AccNo", paymentInfo.getAccNo());//本方客户账号
        JDomExtUtils.addChildCDData(req, "Pyr_AccNm", paymentInfo.getAccName());//本方户名
        JDomExtUtils.addChildCDData(req, "Pyr_Acc_CgyCd", "02");//本方账号分类代码
        // Bank category "01" marks a same-bank payee and "02" any other.
        JDomExtUtils.addChildCDData(req, "RcvPrt_BkCgyCd", paymentInfo.is2SameBank()?"01":"02");//对方银行分类代码
        JDomExtUtils.addChildCDData(req, "RcvPrt_Cst_AccNo", paymentInfo.getIncomeAccNo());//对方客户账号
        JDomExtUtils.addChildCDData(req, "RcvPrt_DpBkNm", paymentInfo.getIncomeBankName());//对方开户行名
        JDomExtUtils.addChildCDData(req, "RcvPtAc_Nm", paymentInfo.getIncomeAccName());//对方户名
        JDomExtUtils.addChildCDData(req, "RcvPrt_BnkCD", paymentInfo.getIncomeCnaps());//对方行号
        JDomExtUtils.addChildCDData(req, "RcvPrt_Adr", paymentInfo.getIncomeBankAddress());//对方行地址
        JDomExtUtils.addChildCDData(req, "Rmrk", paymentInfo.getExplanation());//附言
        JDomExtUtils.addChildCDData(req, "Py_Cnd_TpCd", "00");//支付条件分类代码
        JDomExtUtils.addChildCDData(req, "RvPy_ExMd_Cd", "0");
        JDomExtUtils.addChildCDData(req, "Cst_Dlv_Dt", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyyMMdd")));//客户交易日期
        // The time pattern renders 14:05:09.123 as "140509123".
        JDomExtUtils.addChildCDData(req, "Cst_Dlv_Tm", LocalDateTime.now().format(DateTimeFormatter.ofPattern("HHmmssSSS")));//客户交易时间
        JDomExtUtils.addChildCDData(req, "Rqs_Amt", paymentInfo.getAmount().toString());//请求金额
        // Urgent payments send "02" and normal ones "01".
        JDomExtUtils.addChildCDData(req, "Urgnt_TpCd", paymentInfo.is2Urgent()?"02":"01");//加急标识
        // Use_Nm is written only for the capital-allocation sub-type, compared ignoring case;
        // other payments omit the element.
        if ("pay_for_capital_allocation".equalsIgnoreCase(
                paymentInfo.getSubBizType())) {//内部调拨请求
            JDomExtUtils.addChildCDData(req, "Use_Nm", ResManager.loadKDString("内部资金调拨",
                    "CompanyPayImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));// 内部调拨标志
        }
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr)
    {
        EBBankPayResponse ebBankPayResponse = new EBBankPayResponse();
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();

        //外层状态码失败时直接置为失败
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);//获取外层包状态码
        // A failed outer status marks every payment FAIL with the outer code and message, and
        // skips XML body parsing.
        if (!bankResp.isSuccess()) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL,
                    ResManager.loadKDString("交易失败",
                            "CompanyPayImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                    bankResp.getResponseCode(), bankResp.getResponseMessage());
            // Returns a new response wrapping the same list, which now carries the FAIL state.
            return new EBBankPayResponse(paymentInfos);
        }

        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());

        Element body = JDomExtUtils.getChildElement(root, "Transaction_Body");
        Element response = JDomExtUtils.getChildElement(body, "response");

        Element head = JDomExtUtils.getChildElement(root, "Transaction_Header");
        String headCode = JDomExtUtils.getChildText(head, "SYS_TX_STATUS");


        // When the body has no response element, resultCode is empty, and handlePayStatus treats
        // that as unknown even under a "00" header. In that case the message and code fall back to
        // the outer response.
        String resultCode = response != null?JDomExtUtils.getChildText(response, "CshMgt_Txn_Rslt_Cd"):"";//只有返回包状态码为00时，此值有意义
        String bankMsg =  response != null?JDomExtUtils.getChildText(response, "Err_Inf"):bankResp.getBankMsg();
        String bankCode = response != null?JDomExtUtils.getChildText(response, "CshMgt_Err_Cd"):bankResp.getResponseCode();

        // States are written into the same PaymentInfo objects the request holds, and that list is
        // then attached to the response.
        handlePayStatus(headCode, resultCode, bankMsg, bankCode, paymentInfos);
        ebBankPayResponse.setPaymentInfos(paymentInfos);
        return ebBankPayResponse;
    }

    /**
     * 状态码的映射封装在此方法中
     * @param headCode 包头状态码
     * @param resultCode 包体状态码
     * @param bankMsg 建行返回信息
     * @param bankCode 建行返回码
     * @param paymentInfos 凭证信息
     */
    public void handlePayStatus(String headCode, String resultCode, String bankMsg, String bankCode,
                                List<PaymentInfo> paymentInfos)
    {
        // Only a "00" header lets the body code decide. For example, headCode "00" with resultCode
        // "2" gives FAIL with the bank's code and message, while headCode "01" gives UNKNOWN
        // whatever the body says. A non-"00" header therefore never yields FAIL here.
        if ("00".equalsIgnoreCase(headCode)) {//包头状态码成功时按包体状态码区分
            if ("1".equalsIgnoreCase(resultCode)) {//成功
                // On success, the localized success text replaces the bank message in both message
                // slots.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS,
                        ResManager.loadKDString("交易成功", "CompanyPayImpl_2", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                        bankCode,
                        ResManager.loadKDString("交易成功", "CompanyPayImpl_2",
                                "ebg-aqap-banks-ccb-ccip", new Object[0]));
            } else if ("2".equalsIgnoreCase(resultCode)) {//失败
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL,
                        ResManager.loadKDString("交易失败", "CompanyPayImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                        bankCode,
                        bankMsg);
            } else if ("3".equalsIgnoreCase(resultCode)) {//处理中
                // Code "3" leaves the payment SUBMITED, which is neither final success nor
                // failure.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED,
                        ResManager.loadKDString("银行处理中", "CompanyPayImpl_3", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                        bankCode,
                        bankMsg);
            } else {//其他未知
                // The unrecognized resultCode is embedded through %s, so an unexpected value such
                // as "4" is visible in the status text.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                        String.format(ResManager.loadKDString("交易状态未知，resultCode=%s。", "CompanyPayImpl_6",
                                "ebg-aqap-banks-ccb-ccip", new Object[0]), resultCode),
                        bankCode,
                        bankMsg);
            }
        } else {//其他未知
            // The header code is embedded the same way, so the unknown state shows what the bank
            // returned.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                     String.format(ResManager.loadKDString("交易未知，headCode=%s。", "CompanyPayImpl_7",
                             "ebg-aqap-banks-ccb-ccip", new Object[0]), headCode),
                    bankCode,
                    bankMsg);
        }

    }

}
