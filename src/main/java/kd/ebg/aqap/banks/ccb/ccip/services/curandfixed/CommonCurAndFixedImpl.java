/*
 * Base of the deposit services (current/fixed/notice transfers, withdrawal notices and the deposit
 * query), as CommonPayImpl is for payments: doBiz packs, sends through CommonPayImpl.sendToFront
 * and hands the bank's message to parse. pack signs in and builds the Transaction with the common
 * header and entity, the customer serial number, the current account, currency, amount, deposit
 * number, term, and the transaction date: the login parameter getServerDateKey names (the bank
 * test system's date) when set, else today. Each subclass is one transaction code. parse maps the
 * result code as CompanyPayImpl.handlePayStatus does for payments (a refused request is a failure)
 * and reads the deposits the bank returns in LIST1.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.ebg.aqap.banks.ccb.ccip.CcbMetaDataImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.curandfixed.atomic.ICurAndFixed;
import kd.ebg.aqap.business.curandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.curandfixed.bank.EBBankCurAndFixedResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.DepositInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * Subclasses supply getBizCode; QueryCurAndFixedImpl also overrides getSerialNo, getServerDateKey
 * and parse, so these hooks are where one transaction can differ from another.
 */
public abstract class CommonCurAndFixedImpl extends AbstractImpl implements ICurAndFixed {

    /**
     * The logger is built with getClass(), so log lines carry the concrete subclass; pack also
     * hands it to LoginUtils.login.
     */
    protected EBGLogger logger = EBGLogger.getInstance().getLogger(getClass());

    @Override
    public EBBankCurAndFixedResponse doBiz(BankCurAndFixedRequest request) {
        // The context flag is PACK while pack and sendToFront run, and becomes PARSE only once a
        // reply string is back.
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        String responseStr = CommonPayImpl.sendToFront(this, pack(request));
        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        return parse(request, responseStr);
    }

    /**
     * 客户方交易流水号：每笔交易新生成，查询时取请求中的
     */
    protected String getSerialNo(BankCurAndFixedRequest request) {
        // Makes a new sequence on each call; pack calls this once and uses the value for both the
        // entity and CstPty_TxnSrlNo, so the two always match.
        return Sequence.genSequence();
    }

    /**
     * 银行测试系统日期的登录参数
     */
    protected String getServerDateKey() {
        // Key of the login parameter that pack reads; QueryCurAndFixedImpl returns a different
        // key, so queries can use their own test date.
        return CcbMetaDataImpl.testServerDate;
    }

    public String pack(BankCurAndFixedRequest request) {
        //签到
        LoginUtils.login(logger);

        // The sign-in above runs on every pack, before the message is built.
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        // The header takes its sequence from a separate Sequence call, not from the customer
        // serial made below.
        root.addContent(CommonPacker.packCommonHeader(getBizCode(), Sequence.genSequence()));
        String serialNo = getSerialNo(request);
        // For a query the serial is the stored bank serial, which may be null or empty.
        Element req = CommonPacker.packComEntity("00000882", serialNo);
        body.addContent(req);

        // 测试环境银行日期非当天时取配置，正式环境留空取当天
        String txnDate = EBContext.getContext().getParameter().getBankParameter(getServerDateKey());
        // A missing or empty parameter falls back to today as eight digits (year, month, day) with
        // no separators; a set value is sent unchecked.
        if (StringUtils.isEmpty(txnDate)) {
            txnDate = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);
        }
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", serialNo);//客户方交易流水号
        JDomExtUtils.addChildCDData(req, "Cst_AccNo", request.getAccNo());//活期账号
        JDomExtUtils.addChildCDData(req, "CcyCd", request.getCurrency());//币种
        // toPlainString avoids exponent form: new BigDecimal("1E+3") is sent as 1000, not 1E+3. A
        // null amount gives an empty Txn_Amt.
        JDomExtUtils.addChildCDData(req, "Txn_Amt", request.getAmount() == null ? "" : request.getAmount().toPlainString());//交易金额
        JDomExtUtils.addChildCDData(req, "Dep_No", request.getDepositNo());//定期/通知存款账号
        JDomExtUtils.addChildCDData(req, "Dep_Trm", request.getTerm());//存期（通知存款为通知天数）
        JDomExtUtils.addChildCDData(req, "Txn_Dt", txnDate);//交易日期
        // Uses the context charset, the same one parseBody reads with.
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    public EBBankCurAndFixedResponse parse(BankCurAndFixedRequest request, String responseStr) {
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        // 银行拒绝受理，认定为失败
        if (!bankResp.isSuccess()) {
            // A refusal skips body parsing: result code 2 goes through the same mapping as a bank
            // result of 2, and the bank's own code and message are kept.
            EBBankCurAndFixedResponse response = new EBBankCurAndFixedResponse();
            setState(response, "2", bankResp.getResponseCode(), bankResp.getResponseMessage());
            return response;
        }
        // An accepted message is parsed with hasResult true, so CshMgt_Txn_Rslt_Cd decides the
        // state.
        return parseBody(responseStr, true);
    }

    /**
     * 解析包体：流水号、交易结果（hasResult时）、LIST1存款信息
     */
    protected EBBankCurAndFixedResponse parseBody(String responseStr, boolean hasResult) {
        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        Element response = JDomExtUtils.getChildElement(JDomExtUtils.getChildElement(root, "Transaction_Body"), "response");
        EBBankCurAndFixedResponse result = new EBBankCurAndFixedResponse();
        // The reply's CstPty_TxnSrlNo is stored as the bank serial; QueryCurAndFixedImpl sends
        // getBankSerialNo as its serial.
        result.setBankSerialNo(JDomExtUtils.getChildText(response, "CstPty_TxnSrlNo"));
        // With hasResult false, as for a query without a serial, this method sets no state.
        if (hasResult) {
            setState(result, JDomExtUtils.getChildText(response, "CshMgt_Txn_Rslt_Cd"),
                    JDomExtUtils.getChildText(response, "CshMgt_Err_Cd"), JDomExtUtils.getChildText(response, "Err_Inf"));
        }
        List<DepositInfo> deposits = new ArrayList<>();
        // Each LIST1 element becomes one DepositInfo; with none, the response gets an empty list
        // rather than null.
        for (Element node : response.getChildren("LIST1")) {
            DepositInfo info = new DepositInfo();
            info.setDepositNo(JDomExtUtils.getChildText(node, "Dep_No"));
            info.setAccNo(JDomExtUtils.getChildText(node, "Cst_AccNo"));
            info.setType(JDomExtUtils.getChildText(node, "Dep_TpCd"));//01定期 02通知
            // Dep_Amt is parsed directly, so each entry needs a numeric amount; Ntc_Amt below is
            // optional, and an empty one gives null.
            info.setAmount(new BigDecimal(JDomExtUtils.getChildText(node, "Dep_Amt")));
            info.setCurrency(JDomExtUtils.getChildText(node, "CcyCd"));
            info.setTerm(JDomExtUtils.getChildText(node, "Dep_Trm"));
            info.setStartDate(JDomExtUtils.getChildText(node, "Dep_StDt"));
            info.setState(JDomExtUtils.getChildText(node, "Dep_StCd"));//0正常 1已通知支取 2已销户
            String noticeAmt = JDomExtUtils.getChildText(node, "Ntc_Amt");
            info.setNoticeAmount(StringUtils.isEmpty(noticeAmt) ? null : new BigDecimal(noticeAmt));
            info.setDrawDate(JDomExtUtils.getChildText(node, "Apnt_Drw_Dt"));//预约支取日期
            deposits.add(info);
        }
        result.setDeposits(deposits);
        return result;
    }

    /**
     * 交易结果码与P1CMSET35相同（1成功 2失败 3处理中），沿用CompanyPayImpl.handlePayStatus的映射
     */
    private static void setState(EBBankCurAndFixedResponse response, String resultCode, String bankCode, String bankMsg) {
        // handlePayStatus fills a list, so this scratch PaymentInfo collects the state, message,
        // bank code and bank message that are then copied to the response.
        PaymentInfo state = new PaymentInfo();
        new CompanyPayImpl().handlePayStatus("00", resultCode, bankMsg, bankCode, Collections.singletonList(state));
        response.setState(state.getPaymentState());
        response.setStateMsg(state.getStateMsg());
        response.setBankCode(state.getBankCode());
        response.setBankMsg(state.getBankMsg());
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizDesc() {
        // The description is the transaction code itself, for example P1CMSTD01 for the
        // current-to-fixed transfer.
        return getBizCode();
    }
}
