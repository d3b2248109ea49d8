/*
 * Queries the result of a P1CMSET35 payment sent by CompanyPayImpl, one payment at a time, with
 * transaction P1CMSER35. pack logs in and names the payment by its customer journal number
 * (PaymentUtils.getKD). parse maps the LIST1 entry's result code as CompanyPayImpl.handlePayStatus
 * does. A failed reply leaves the payment UNKNOWN, an empty result set too. It is also the base of
 * the other payment queries: they override getBizCode, packQueryKey (what names the payment) and
 * parseRecords (how the LIST1 entries map back to the payments).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.company;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonQuerypayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.banks.ccb.ccip.utils.PaymentUtils;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

/**
 * pack and parse are shared by every payment query; subclasses change only the transaction code,
 * the key written by packQueryKey and the mapping in parseRecords.
 */
public class CompanyQueryPayImpl extends CommonQuerypayImpl {
    private EBGLogger logger = EBGLogger.getInstance().getLogger(CompanyQueryPayImpl.class);

    public static final String SYS_TX_CODE_P1CMSER35 = "P1CMSER35";

    /**
     * pack reads only the first payment and the default parseRecords only the first LIST1 entry,
     * so each request carries exactly one payment.
     */
    @Override
    public int getBatchSize() {
        //单笔查询
        return 1;
    }

    @Override
    public String pack(BankPayRequest request) {
        // Signs in before the query message is built, on every query.
        LoginUtils.login(logger);
        PaymentInfo paymentInfo = request.getPaymentInfos().get(0);

        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        // The body was added before the header, so Transaction_Body comes first in the root's
        // content; the header takes getBizCode(), so subclasses get their own transaction code
        // without overriding pack.
        root.addContent(CommonPacker.packCommonHeader(getBizCode(), Sequence.genSequence()));
        // The common entity carries the payment's bank batch sequence id.
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        body.addContent(req);
        // The key is appended last under request; by default it is KD_ plus the detail sequence
        // id, e.g. detail 4000001 gives KD_4000001.
        packQueryKey(req, paymentInfo);
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    /**
     * 查询依据：客户交易流水号
     */
    protected void packQueryKey(Element req, PaymentInfo paymentInfo) {
        JDomExtUtils.addChildCDData(req, "CstPty_Py_Jrnl_No", PaymentUtils.getKD(paymentInfo));
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        // States are set on the request's own payment list, which is then returned wrapped in the
        // response.
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        // Every payment of the request takes the bank's response code and message along with the
        // UNKNOWN state.
        if (!bankResp.isSuccess()) {
            // 查询失败不代表付款失败，置为未知
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString(
                    "银行处理中，或银行返回未知结果，请联系银行确认交易结果。", "CompanyQueryPayImpl_0",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage());
        } else {
            Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
            Element response = JDomExtUtils.getChildElement(JDomExtUtils.getChildElement(root, "Transaction_Body"), "response");
            // A missing response element and an empty LIST1 list both lead to setResultUnknown
            // rather than to parseRecords.
            List<Element> records = response == null ? null : response.getChildren("LIST1");
            if (records == null || records.isEmpty()) {
                setResultUnknown(paymentInfos);
            } else {
                parseRecords(records, paymentInfos);
            }
        }
        return new EBBankPayResponse(paymentInfos);
    }

    /**
     * 单笔查询只返回一条记录，状态码映射同CompanyPayImpl
     */
    protected void parseRecords(List<Element> records, List<PaymentInfo> paymentInfos) {
        // Only the first entry is read, and any further entries are ignored.
        Element record = records.get(0);
        // Passes a fixed "00" ahead of the entry's result code, error text and error code to a
        // fresh CompanyPayImpl, so query results map exactly as the payment's own reply does.
        new CompanyPayImpl().handlePayStatus("00", JDomExtUtils.getChildText(record, "CshMgt_Txn_Rslt_Cd"),
                JDomExtUtils.getChildText(record, "Err_Inf"), JDomExtUtils.getChildText(record, "CshMgt_Err_Cd"),
                paymentInfos);
    }

    /**
     * 查询结果集为空，交易结果未知
     */
    protected void setResultUnknown(List<PaymentInfo> paymentInfos) {
        // The same localized text fills both the code and the message slots, so an empty result
        // carries no bank code; the payment's state message is the empty-result text.
        String unknown = ResManager.loadKDString("交易结果未知", "CompanyQueryPayImpl_2", "ebg-aqap-banks-ccb-ccip", new Object[0]);
        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString(
                "查询结果集为空交易结果未知。", "CompanyQueryPayImpl_7", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                unknown, unknown);
    }

    @Override
    public String getDeveloper() {
        // Returns an empty developer name.
        return "";
    }

    @Override
    public String getBizCode() {
        // Read by pack for the header's SYS_TX_CODE, so overriding it here is enough to change the
        // transaction.
        return SYS_TX_CODE_P1CMSER35;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CMSER35;
    }
}
