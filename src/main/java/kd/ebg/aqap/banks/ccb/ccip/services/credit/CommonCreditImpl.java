/*
 * Base of the letter-of-credit services. doBiz switches the context to the credit front machine
 * (CreditUtil.changeExcontext), packs (sign-in with that login's parameters, common header and
 * entity, then the service's own fields from packBody), sends through CommonPayImpl.sendToFront and
 * hands the bank's response element to parseBody. A refused reply ends an operation (isOperation)
 * FAIL with the bank's code and text; for a query it is a service exception. The credit and
 * document fields that several replies carry are read here once.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit;

import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.atomic.ICredit;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * Subclasses supply getBizCode, which becomes the header's transaction code, plus packBody and
 * parseBody; isOperation decides how a refusal is reported.
 */
public abstract class CommonCreditImpl extends AbstractImpl implements ICredit {
    /**
     * Protected so subclasses can log; also handed to the sign-in for its refusal warning.
     */
    protected EBGLogger logger = EBGLogger.getInstance().getLogger(getClass());

    /** 本交易自己的请求字段 */
    protected abstract void packBody(Element req, BankCreditRequest request);

    /** 解析本交易自己的应答字段 */
    protected abstract EBBankCreditResponse parseBody(BankCreditRequest request, Element response);

    /** 开证、修改、付款、拒付等业务交易；银行拒绝即业务失败 */
    protected boolean isOperation() {
        // The default treats the service as a query, so a refused reply throws; operation services
        // override it to get a FAIL result instead.
        return false;
    }

    @Override
    public EBBankCreditResponse doBiz(BankCreditRequest request) {
        //切换到信用证前置机
        CreditUtil.changeExcontext();
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        // pack signs in before building the message, so a refused sign-in throws here and nothing
        // is sent.
        String responseStr = CommonPayImpl.sendToFront(this, pack(request));
        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        return parse(request, responseStr);
    }

    public String pack(BankCreditRequest request) {
        //签到
        LoginUtils.login(logger);
        // One sequence serves both the header trace id and the entity's Txn_SN.
        String seqID = Sequence.genSequence();
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        root.addContent(CommonPacker.packCommonHeader(getBizCode(), seqID));
        // The product code is left empty for credit transactions.
        Element req = CommonPacker.packComEntity("", seqID);
        body.addContent(req);
        // Service fields are appended after the common entity fields, in the same request element.
        packBody(req, request);
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    public EBBankCreditResponse parse(BankCreditRequest request, String responseStr) {
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        // For an operation the refusal becomes a result on the request's own CreditInfo: state
        // FAIL, with the bank's code and text as bankCode and bankMsg.
        if (!bankResp.isSuccess()) {
            if (!isOperation()) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("信用证查询银行返回失败。%1$s %2$s", "CommonCreditImpl_0",
                        "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage()));
            }
            return result(request.getCreditInfo(), PaymentState.FAIL, ResManager.loadKDString("交易失败", "CommonCreditImpl_1",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage());
        }
        // Only a successful reply is parsed again, so parseBody never sees a refused one and
        // receives Transaction_Body/response.
        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        return parseBody(request, JDomExtUtils.getChildElement(JDomExtUtils.getChildElement(root, "Transaction_Body"), "response"));
    }

    /**
     * Writes into the given info rather than a copy and returns it as the single entry of the
     * response.
     */
    protected static EBBankCreditResponse result(CreditInfo info, PaymentState state, String stateMsg, String bankCode, String bankMsg) {
        info.setState(state);
        info.setStateMsg(stateMsg);
        info.setBankCode(bankCode);
        info.setBankMsg(bankMsg);
        return new EBBankCreditResponse(Lists.newArrayList(info));
    }

    /** 应答中的信用证，状态LC_StCd：1受理中，2已开证 */
    protected static EBBankCreditResponse creditResult(BankCreditRequest request, Element response) {
        // The reply's fields overwrite those on the request's CreditInfo, so the caller's object
        // carries the result.
        CreditInfo info = readCredit(response, request.getCreditInfo());
        String stCd = info.getCreditState();
        if ("2".equals(stCd)) {
            return result(info, PaymentState.SUCCESS, ResManager.loadKDString("已开证", "CommonCreditImpl_2",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), stCd, "");
        }
        if ("1".equals(stCd)) {
            return result(info, PaymentState.SUBMITED, ResManager.loadKDString("银行处理中", "CommonCreditImpl_3",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), stCd, "");
        }
        // Any other LC_StCd, including an empty or missing one, gives UNKNOWN with the code in the
        // message; in all three branches the state code becomes bankCode and bankMsg is empty.
        return result(info, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("信用证状态未知，LC_StCd=%s。", "CommonCreditImpl_4",
                "ebg-aqap-banks-ccb-ccip", new Object[0]), stCd), stCd, "");
    }

    /** 应答中的单据：付款、拒付后的单据状态 */
    protected static EBBankCreditResponse documentResult(BankCreditRequest request, Element response) {
        CreditInfo info = readDocument(response, request.getCreditInfo());
        // No state check here: whatever Doc_StCd the bank returns, the result is SUCCESS with that
        // code as bankCode.
        return result(info, PaymentState.SUCCESS, ResManager.loadKDString("交易成功", "CommonCreditImpl_5",
                "ebg-aqap-banks-ccb-ccip", new Object[0]), info.getDocumentState(), "");
    }

    /** LIST1中的信用证或单据 */
    protected static EBBankCreditResponse listResult(Element response, boolean documents) {
        List<CreditInfo> infos = new ArrayList<>();
        // Each LIST1 fills a fresh CreditInfo, so nothing from the request carries over; a reply
        // with no LIST1 gives an empty list.
        for (Element node : response.getChildren("LIST1")) {
            infos.add(documents ? readDocument(node, new CreditInfo()) : readCredit(node, new CreditInfo()));
        }
        return new EBBankCreditResponse(infos);
    }

    protected static CreditInfo readCredit(Element node, CreditInfo info) {
        // Every field is set from the reply whether or not its element is present, replacing what
        // the info held before.
        info.setCreditNo(JDomExtUtils.getChildText(node, "LC_No"));
        info.setSerialNo(JDomExtUtils.getChildText(node, "CstPty_TxnSrlNo"));
        info.setAccNo(JDomExtUtils.getChildText(node, "Aplc_AccNo"));
        info.setAccName(JDomExtUtils.getChildText(node, "Aplc_AccNm"));
        info.setBeneficiary(JDomExtUtils.getChildText(node, "Bnfcry_Nm"));
        info.setBeneficiaryBank(JDomExtUtils.getChildText(node, "Bnfcry_BkNm"));
        info.setCurrency(JDomExtUtils.getChildText(node, "CcyCd"));
        info.setAmount(amount(node, "LC_Amt"));
        info.setExpiryDate(date(node, "Exp_Dt"));
        info.setOpenDate(date(node, "Opn_Dt"));
        info.setCreditState(JDomExtUtils.getChildText(node, "LC_StCd"));
        return info;
    }

    /** 单据状态Doc_StCd：1已提示，2已承兑，3已付款，4已拒付 */
    protected static CreditInfo readDocument(Element node, CreditInfo info) {
        // Reads only the document fields; credit fields such as the applicant or LC_Amt are left
        // as the info had them.
        info.setCreditNo(JDomExtUtils.getChildText(node, "LC_No"));
        info.setDocumentNo(JDomExtUtils.getChildText(node, "Doc_No"));
        info.setCurrency(JDomExtUtils.getChildText(node, "CcyCd"));
        info.setDocumentAmount(amount(node, "Doc_Amt"));
        info.setPresentDate(date(node, "Prsnt_Dt"));
        info.setAcceptDate(date(node, "Acpt_Dt"));
        info.setMaturityDate(date(node, "Mtr_Dt"));
        info.setDocumentState(JDomExtUtils.getChildText(node, "Doc_StCd"));
        info.setReason(JDomExtUtils.getChildText(node, "Rfs_Rsn"));
        return info;
    }

    private static BigDecimal amount(Element node, String name) {
        String text = JDomExtUtils.getChildText(node, name);
        // Empty text gives null rather than zero; any other text must be a plain decimal such as
        // 1234.50, or the constructor throws.
        return StringUtils.isEmpty(text) ? null : new BigDecimal(text);
    }

    private static LocalDate date(Element node, String name) {
        String text = JDomExtUtils.getChildText(node, name);
        // BASIC_ISO_DATE expects yyyyMMdd, so eight digits parse, and empty text gives null.
        return StringUtils.isEmpty(text) ? null : LocalDate.parse(text, DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** yyyyMMdd，空日期为空串 */
    protected static String format(LocalDate date) {
        // A null date becomes an empty string, the inverse of date turning empty text into null.
        return date == null ? "" : date.format(DateTimeFormatter.BASIC_ISO_DATE);
    }

    /** 查询类交易的起止日期：截止日默认今天，起始日默认截止日前一个月 */
    public static void prepareDates(BankCreditRequest request) {
        // Only missing values are filled; dates the caller set stay as they are, even if the start
        // falls after the end.
        if (request.getEndDate() == null) {
            request.setEndDate(LocalDate.now());
        }
        if (request.getStartDate() == null) {
            // The end is settled first because the default start is computed from it; minusMonths
            // clamps to the last valid day, so an end on the 31st after a 30-day month starts on
            // the 30th.
            request.setStartDate(request.getEndDate().minusMonths(1));
        }
    }

    public String getDeveloper() {
        return "";
    }
}
