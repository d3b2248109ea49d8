/*
 * Base of the balance services. balances signs in, sends one balance transaction for a list of
 * accounts (one LIST1 each; StDt and EdDt for the history codes P1CMSERA6 and P1CMSERC4), checks
 * the bank's status and turns each LIST1 entry of the reply (an account on a date, Bal_Dt) into a
 * BalanceInfo, its current balance from one field and its available balance from another.
 * todayBalances applies today's rules per account: P1CMSER37 for caizi accounts, the current
 * balance being Bal or CshPl_Bal (isCaiziBalanceFromBal); P1CMSER18 for normal and aggregator
 * accounts, the current balance being InfRpt_AcBa or Avl_Bal (currentBalanceChoose).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.balance;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.banks.ccb.ccip.utils.PaymentUtils;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.BalanceInfo;
import kd.ebg.aqap.common.model.BankAcnt;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

/**
 * 余额查询公共类
 */
public abstract class CommonBalanceImpl extends AbstractBalanceImpl {

    /**
     * Named after the concrete subclass through getClass, and handed to the sign-in so its refusal
     * warnings appear under that service.
     */
    private EBGLogger logger = EBGLogger.getInstance().getLogger(getClass());

    @Override
    public boolean match(BankBalanceRequest request) {
        // The base matches no request; a subclass that must be chosen by account overrides this,
        // as AggregateHisBalanceImpl does.
        return false;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    /**
     * 当日余额：财资类账户使用P1CMSER37，普通账户和归集户使用P1CMSER18
     */
    protected EBBankBalanceResponse todayBalances(List<BankAcnt> acnts) {
        List<BankAcnt> caizi = new ArrayList<>(1);
        List<BankAcnt> others = new ArrayList<>(1);
        // The split keeps input order within each group; the caizi check goes by account number
        // only.
        for (BankAcnt acnt : acnts) {
            (PaymentUtils.isCaiziAcnt(acnt.getAccNo()) ? caizi : others).add(acnt);
        }
        // Caizi results are added before the others, so for a mixed list the reply order is not
        // the input order; an empty input sends nothing and returns an empty response.
        List<BalanceInfo> result = new ArrayList<>(acnts.size());
        if (!caizi.isEmpty()) {
            //当前余额取账面余额Bal或现金池余额CshPl_Bal，可用余额取现金池余额
            String current = BankBusinessConfig.isCaiziBalanceFromBal() ? "Bal" : "CshPl_Bal";
            // Each non-empty group costs its own sign-in and request: three accounts with one
            // caizi give a P1CMSER37 with one LIST1 and a P1CMSER18 with two.
            result.addAll(balances("P1CMSER37", caizi, null, current, "CshPl_Bal"));
        }
        if (!others.isEmpty()) {
            //当前余额取信息报告账户余额InfRpt_AcBa或可用余额Avl_Bal
            String current = BankBusinessConfig.currentBalanceChoose() ? "InfRpt_AcBa" : "Avl_Bal";
            result.addAll(balances("P1CMSER18", others, null, current, "Avl_Bal"));
        }
        return new EBBankBalanceResponse(result);
    }

    /**
     * 签到后发送余额查询txCode（每个账户一个LIST1，dates不为空时带起止日期），银行返回的每个LIST1为一个账户一个日期的余额：
     * 当前余额取currentTag，可用余额取availableTag（为空时不设）
     */
    protected List<BalanceInfo> balances(String txCode, List<BankAcnt> acnts, BankBalanceRequest dates,
                                         String currentTag, String availableTag) {
        //签到
        LoginUtils.login(logger);
        // The packing phase is flagged before anything is built; the flag switches to parsing once
        // the reply arrives.
        EBContext.getContext().setProcessFlag(PROCESS_PACK);
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        // Header and entity each draw their own sequence, so SYS_EVT_TRACE_ID and Txn_SN differ.
        root.addContent(CommonPacker.packCommonHeader(txCode, Sequence.genSequence()));
        // The same product code goes into every balance transaction, whatever txCode is.
        Element request = CommonPacker.packComEntity("00000886", Sequence.genSequence());
        body.addContent(request);
        for (BankAcnt acnt : acnts) {
            JDomExtUtils.addChildCDData(JDomExtUtils.addChild(request, "LIST1"), "AccNo", acnt.getAccNo());
        }
        // Only the history codes pass a request here; today's queries pass null and so carry no
        // dates.
        if (dates != null) {
            JDomExtUtils.addChildCDData(request, "StDt", dates.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
            JDomExtUtils.addChildCDData(request, "EdDt", dates.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        }
        String charset = EBContext.getContext().getCharsetName();
        String responseStr = CommonPayImpl.sendToFront(this, JDomExtUtils.root2String(root, charset));

        EBContext.getContext().setProcessFlag(PROCESS_PARSE);
        // A refused status stops the whole query with the bank's code and text; no partial list is
        // returned.
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        if (!bankResp.isSuccess()) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询余额银行返回失败。%1$s %2$s", "CommonBalanceImpl_0",
                "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage()));
        }
        // The reply is parsed a second time to reach Transaction_Body/response.
        Element response = JDomExtUtils.getChildElement(JDomExtUtils.getChildElement(
            JDomExtUtils.string2Root(responseStr, charset), "Transaction_Body"), "response");
        List<BalanceInfo> result = new ArrayList<>(1);
        // One BalanceInfo per LIST1, not per account: a five-day history range for one account can
        // yield five entries.
        for (Element node : response.getChildren("LIST1")) {
            BalanceInfo info = new BalanceInfo();
            info.setAccNo(JDomExtUtils.getChildText(node, "AccNo"));
            info.setCurrency(JDomExtUtils.getChildText(node, "CcyCd"));
            //余额日期
            info.setBalanceDate(LocalDate.parse(JDomExtUtils.getChildText(node, "Bal_Dt"), DateTimeFormatter.ofPattern("yyyyMMdd")));
            // An empty or non-numeric balance makes the BigDecimal constructor throw, failing the
            // whole query.
            info.setCurrentBalance(new BigDecimal(JDomExtUtils.getChildText(node, currentTag)));
            // With no availableTag the available balance is left as BalanceInfo's default, as for
            // P1CMSERA6 history unless hisBalanceShowAvlBal is set.
            if (availableTag != null) {
                info.setAvailableBalance(new BigDecimal(JDomExtUtils.getChildText(node, availableTag)));
            }
            result.add(info);
        }
        return result;
    }
}
