/*
 * Queries historical account details from the bank through the front-end processor, one page at a
 * time. hisDetail calls doBiz repeatedly. Each doBiz call logs in, builds the request with pack,
 * sends it over the framework connection, unwraps the front-end response and passes the bank
 * message to parse. pack chooses the P1CMSER65 or P1CMSERB4 layout from account configuration.
 * parse either hands B4 responses for CZ accounts to TodayDetailImpl, or turns each LIST1 element
 * into a DetailInfo carrying amounts, counterparty, KD flag, transfer type, match JSON and a
 * de-duplicated receipt number.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.detail;

import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.LocalDateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * 历史明细
 */
public class HisDetailImpl extends AbstractDetailImpl implements IHisDetail {

    // Tracks how often each receipt number has appeared, so repeats get a numeric suffix; one
    // count serves every page of a hisDetail call.
    protected Map<String, Integer> countMap = new HashMap<>(16);

    /**
     * Gathers every page into one list by changing the request's page number in place, so the
     * caller's request is left on the last page fetched. The loop stops when a page is flagged as
     * last or comes back empty, and that final page's details are still appended after the loop.
     */
    @Override
    public EBBankDetailResponse hisDetail(BankDetailRequest request) {

        EBBankDetailResponse detailResponse = new EBBankDetailResponse();
        countMap = new HashMap<>(16);

        detailResponse.setDetails(new ArrayList<>(1));

        EBBankDetailResponse tempResponse = doBiz(request);

        while(!tempResponse.isLastPage() && tempResponse.getDetails().size() > 0) {

            detailResponse.getDetails().addAll(tempResponse.getDetails());

            request.setPageNum(request.getPageNum() + 1);

            tempResponse = doBiz(request);
        }

        detailResponse.getDetails().addAll(tempResponse.getDetails());

        return detailResponse;
    }

    /**
     * Only the CZ B4 case is delegated to TodayDetailImpl in parse; aggregator accounts packed
     * with B4 are still parsed by the LIST1 logic below.
     */
    @Override
    public String pack(BankDetailRequest request) {
        //按配置通过B4接口进行查询
        if(BankBusinessConfig.isCZDetailByB4(request.getAcnt().getAccNo())||BankBusinessConfig.isAggregatorsDetailByB4(request.getAcnt().getAccNo())){
            return packP1CMSERB4DetailStr(request);
        }
        return packDetailStr(request);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest request, String responseStr) {

        if (BankBusinessConfig.isCZDetailByB4(request.getAcnt().getAccNo())) {
            TodayDetailImpl todayDetail = new TodayDetailImpl();
            todayDetail.countMap = countMap;
            return todayDetail.parse(request, responseStr);
        }
        return parseDetails(request, responseStr);
    }

    /**
     * Reads the LIST1 details of a P1CMSER65 or P1CMSERB4 reply; TodayDetailImpl.parse reads its
     * replies with it too.
     */
    protected EBBankDetailResponse parseDetails(BankDetailRequest request, String responseStr) {

        EBBankDetailResponse detailResponse = new EBBankDetailResponse();

        // The bank-level status is checked before any XML is read; on failure the bank's code is
        // formatted into the localized message and the call throws.
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        if (!bankResp.isSuccess()) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询明细银行返回失败。%1$s %2$s", "HisDetailImpl_4",
                "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage()));
        }

        //银行返回账户明细信息
        List<DetailInfo> result = new ArrayList<>(1);
        DetailInfo info;
        // Navigation assumes Transaction_Body and response are present; the record count, the
        // LIST1 entries and TOTAL_PAGE are all read from that response element.
        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        Element body = JDomExtUtils.getChildElement(root, "Transaction_Body");
        Element response = JDomExtUtils.getChildElement(body, "response");
        //返回的记录数量
        String rcrdNum = JDomExtUtils.getChildText(response, "Rvl_Rcrd_Num");
        List<Element> detailList = response.getChildren("LIST1");
        // Only the exact text 0 skips the record loop; the paging fields below are read either
        // way.
        if (!"0".equalsIgnoreCase(rcrdNum)) {
            for (Element node : detailList) {
                info = new DetailInfo();
                //银行交易日期
                String txDt = JDomExtUtils.getChildText(node, "Txn_Dt");
                //时间
                String txTm = JDomExtUtils.getChildText(node, "Txn_Tm");
                //记账流水号
                String detailNo = JDomExtUtils.getChildText(node, "Txn_Dtl_No");
                //系统日期
                String sysdate = JDomExtUtils.getChildText(node, "Stm_Dt");

                // Dates are set first because the receipt-number lookup further down reads
                // info.getTransDate().
                DateUtil.dealDate(info, txDt, sysdate, txTm);

                //借方发生额
                String dhamount = JDomExtUtils.getChildText(node, "DHAmt");
                // An empty amount leaves the field null, which the Amount logic below treats the
                // same as zero.
                if (!StringUtils.isEmpty(dhamount)) {
                    info.setDebitAmount(new BigDecimal(dhamount));
                }
                //贷方发生额
                String cramount = JDomExtUtils.getChildText(node, "Cr_HpnAm");
                //平台KD前置
                String ExoStm_Py_Rmrk = JDomExtUtils.getChildText(node, "ExoStm_Py_Rmrk");
                if (!StringUtils.isEmpty(cramount)) {
                    info.setCreditAmount(new BigDecimal(cramount));
                }
                //账号
                info.setAccNo(request.getHeader().getAcnt().getAccNo());
                //账户名称
                info.setAccName(request.getHeader().getAcnt().getAccName());

                //币种
                String currency = JDomExtUtils.getChildText(node, "CcyCd");
                info.setCurrency(currency);
                //对方账户
                String orAccNo = JDomExtUtils.getChildText(node, "CntprtAcc");
                info.setOppAccNo(orAccNo);
                //对方户名
                String orAccName = JDomExtUtils.getChildText(node, "Cntrprt_AccNm");
                info.setOppAccName(orAccName);
                //银行流水号
                String bankSequence = JDomExtUtils.getChildText(node, "CCBS_TxnSrlNo");
                //借贷方向
                String dbtCrDrcCd = JDomExtUtils.getChildText(node, "DbtCrDrcCd");
                //商户系统记账号码
                String CstPty_Py_Jrnl_No = JDomExtUtils.getChildText(node, "CstPty_Py_Jrnl_No");
                // The KD_ prefix is stripped, so KD_12345 yields 12345 as both KD flag and
                // pay-side sequence id; when ExoStm_Py_Rmrk also starts with KD_, its value is set
                // afterwards and wins.
                if (!StringUtils.isEmpty(CstPty_Py_Jrnl_No) && CstPty_Py_Jrnl_No.startsWith("KD_")) {
                    //去掉KD_前缀作为交易流水号
                    String bankDetailSeqId = CstPty_Py_Jrnl_No.substring("KD_".length());
                    //设置平台前置机flag
                    info.setKdFlag(bankDetailSeqId);
                    info.setPayBankDetailSeqID(bankDetailSeqId);
                }
                //KD平台前置
                if (!StringUtils.isEmpty(ExoStm_Py_Rmrk) && ExoStm_Py_Rmrk.startsWith("KD_")) {
                    //去掉KD_前缀作为交易流水号
                    String bankDetailSeqId = ExoStm_Py_Rmrk.substring("KD_".length());
                    //设置平台前置机flag
                    info.setKdFlag(bankDetailSeqId);
                    info.setPayBankDetailSeqID(bankDetailSeqId);
                }
                //汇总代码
                String Smy_Cd = JDomExtUtils.getChildText(node, "Smy_Cd");
                //摘要描述
                String Smy = JDomExtUtils.getChildText(node, "Smy");

                // 汇总代码为0083时清除KD标记
                if ("0083".equalsIgnoreCase(Smy_Cd)) {
                    // After this point the flag can only be cleared: summary code 0083, a remark
                    // containing the COMPANY_PAY value and the automatic down-transfer cases all
                    // reset both fields to null.
                    info.setKdFlag(null);
                    info.setPayBankDetailSeqID(null);
                }
                //对手行name 有两个优先级，优先取CDBank_Nm接口字段 其次取CADBank_Nm
                String cdbankNm = JDomExtUtils.getChildText(node, "CDBank_Nm");
                if (StringUtils.isEmpty(cdbankNm)) {
                    cdbankNm = JDomExtUtils.getChildText(node, "CADBank_Nm");
                }
                if (!StringUtils.isEmpty(cdbankNm)) {
                    info.setOppBankName(cdbankNm);
                }
                //取值 优先 Rmrk 其次 摘要描述
                String remark = JDomExtUtils.getChildText(node, "Rmrk");
                if (StringUtils.isEmpty(remark)) {
                    info.setExplanation(Smy);
                } else {
                    info.setExplanation(remark);
                }
                //摘要包含COMPANY_PAY配置值时清除KD标记
                if (remark.contains(PropertiesConstants.getValue("COMPANY_PAY"))) {
                    info.setKdFlag(null);
                    info.setPayBankDetailSeqID(null);
                }


                // Balance comes from AcBa and falls back to Bal; when both are empty the balance
                // stays unset.
                String bal = JDomExtUtils.getChildText(node, "AcBa");
                if (StringUtils.isEmpty(bal)) {
                    bal = JDomExtUtils.getChildText(node, "Bal");
                }
                if (!StringUtils.isEmpty(bal)) {
                    info.setBalance(new BigDecimal(bal));
                }
                //自动上划/下拨
                if ("0136".equalsIgnoreCase(Smy_Cd) && "#zdshanghua#".equalsIgnoreCase(ExoStm_Py_Rmrk) && "#zdshanghua#".equalsIgnoreCase(remark)) {
                    // ExoStm_Py_Rmrk and Rmrk must both equal the marker, compared
                    // case-insensitively, and only the down-transfer case also clears the KD flag.
                    info.setTransType(AUTO_TRANS_UP);
                } else if ("0136".equalsIgnoreCase(Smy_Cd) && "#zdxiabo#".equalsIgnoreCase(ExoStm_Py_Rmrk) && "#zdxiabo#".equalsIgnoreCase(remark)) {
                    info.setTransType(AUTO_TRANS_DOWN);
                    DetailTransTypeUtil.removeKDFlag(info);
                }

                // setTransType runs for every record and can override the type set just above,
                // using remark and summary-code rules together with whether this account is
                // configured as an up account.
                boolean isCashPoolMAccNo = BankBusinessConfig.isUpAccount(request.getHeader().getAcnt().getAccNo());

                DetailTransTypeUtil.setTransType(info, isCashPoolMAccNo, Smy_Cd, Smy, remark, dhamount, cramount);

                // Get Json Data by ruleMatch
                String jsonStr = MatchRule.getInstance().getDetailJsonWithStructuredData(node);
                // The placeholder e is kept when both amounts are null or zero. For example, debit
                // 0.00 with credit 150.00 gives Amount 150.00, and the debit wins when both are
                // non-zero.
                String amount = "e";
                JSONObject jsonObject = JSONObject.parseObject(jsonStr);
                // Amount is written into the match JSON only when this login and customer are not
                // configured for push mode; in push mode the JSON keeps what MatchRule produced.
                if (!BankBusinessConfig.isPushWay(request.getHeader().getBankLoginID(), request.getHeader().getCustomerID())) {
                    if (info.getDebitAmount() != null && info.getDebitAmount().compareTo(new BigDecimal("0.00")) != 0) {
                        amount = info.getDebitAmount().toString();
                    } else if (info.getCreditAmount() != null && info.getCreditAmount().compareTo(new BigDecimal("0.00")) != 0) {
                        amount = info.getCreditAmount().toString();
                    }

                    jsonObject.put("Amount", amount);
                }

                // cdFlag carries the raw DbtCrDrcCd text only under the new-API configuration.
                if (BankBusinessConfig.isUserNewApi(request.getHeader().getBankLoginID(), request.getHeader().getCustomerID())) {
                    jsonObject.put("cdFlag", dbtCrDrcCd);
                }
                // The JSON map must be stored before getReceiptNo, which takes it as input
                // together with the account and formatted date.
                info.setJsonMap(jsonObject.toJSONString());

                String accNo = request.getHeader().getAcnt().getAccNo();
                String transDate = LocalDateUtil.formatDate(info.getTransDate());
                // 排序号=交易日期|记账流水号
                StringBuilder sortSb = new StringBuilder();
                // Uses the unparsed Txn_Dt text rather than the resolved transaction date, so the
                // sort key does not follow the trans-date mode.
                sortSb.append(txDt).append("|").append(detailNo);
                info.setSortField(sortSb.toString());
                String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDate, info.getJsonMap());

                // The first occurrence keeps the plain number and stores 0. The count is
                // incremented before it is formatted to four digits, so the second occurrence
                // becomes number-0001 and the third becomes number-0002.
                if (countMap.containsKey(receiptNo)) {
                    int count = countMap.get(receiptNo) + 1;
                    countMap.put(receiptNo, count);
                    receiptNo = receiptNo + "-" + String.format("%04d", count);
                } else {
                    countMap.put(receiptNo, 0);
                }

                info.setReceiptNo(receiptNo);

                // The bank detail number is CCBS_TxnSrlNo, not the Txn_Dtl_No used in the sort
                // key.
                info.setBankDetailNo(bankSequence);
                result.add(info);
            }
        }

        //总页数
        // TOTAL_PAGE must be present and numeric even when no records come back. A page number at
        // or beyond it ends paging, so page 3 of 3 is last while page 2 of 3 is not.
        int totalPage = Integer.parseInt(response.getChildTextTrim("TOTAL_PAGE"));
        //判断是否最后一页
        if (request.getPageNum() >= totalPage) {
            detailResponse.setLastPage(true);
        } else {
            detailResponse.setLastPage(false);
        }
        // The next page number is reported on the response, but hisDetail advances the request
        // itself instead of reading it.
        detailResponse.setPageNum(request.getPageNum() + 1);
        detailResponse.setDetails(result);
        return detailResponse;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // Lists both request codes this class can pack.
        return "P1CMSER65,P1CMSERB4";
    }
    
    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("建行直联版历史明细查询，财资类账户历史明细查询", "HisDetailImpl_1", "ebg-aqap-banks-ccb-ccip",
            new Object[0]);
    }

    @Override
    public boolean match(BankDetailRequest bankDetailRequest) {
        return false;
    }

    /**
     * Process flags on the shared context advance through pack, connection, connected and parse,
     * and keep the stage reached when something fails. Any exception, including the bank failures
     * thrown by parse, is recorded on the context and rethrown wrapped in a generic detail-query
     * service exception.
     */
    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        EBBankDetailResponse response;
        EBGLogger logger = EBGLogger.getInstance().getLogger(HisDetailImpl.class);
        try {
            // Login runs before packing on every call, and hisDetail calls this once per page.
            LoginUtils.login(logger);
            EBContext.getContext().setProcessFlag(PROCESS_PACK);
            String requestStr = pack(request);

            super.setDetailImpl();

            // 连接前
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTION);
            final ConnectionFactory connFactory = getConnectionFactory();
            final IConnection connection = getConnection(connFactory);
            openConnection(connection);

            // 连接后
            EBContext.getContext().setProcessFlag(PROCESS_CONNECTED);
            // Both streams are closed by try-with-resources, and the response is read only after
            // send has returned.
            try (OutputStream output = getOutputStream(connection);) {
                send(output, requestStr);
                try (InputStream input = getInputStream(connection)) {
                    String responseStr = recv(input);
                    EBContext.getContext().setProcessFlag(PROCESS_PARSE);
                    // The front-end envelope is checked first; only its embedded bank message
                    // reaches parse, which checks the bank-level result separately.
                    CCBHCBankResponse rsp = CommonParser.getFrontResponse(responseStr);
                    if (!rsp.isSuccess()) {
                        throw EBExceiptionUtil.serviceException(
                            String.format(ResManager.loadKDString("金蝶前置机返回异常。%s", "HisDetailImpl_5",
                                "ebg-aqap-banks-ccb-ccip", new Object[0]), rsp.getResponseCode() + rsp.getResponseMessage()));
                    }
                    responseStr = rsp.getBankMsg();
                    response = parse(request, responseStr);
                }
            }
        } catch (Exception e) {
            EBContext.getContext().setExceptionMsg(e);
            throw EBExceiptionUtil.serviceException(
                ResManager.loadKDString("明细查询出现异常。", "HisDetailImpl_3", "ebg-aqap-banks-ccb-ccip", new Object[0]), e);
        }
        return response;
    }

    /**
     * Builds the P1CMSER65 request: a common header carrying the page number, entity 00000886, the
     * account inside LIST1, and StDt and EdDt as yyyyMMdd dates placed directly under the request
     * element.
     */
    public String packDetailStr(BankDetailRequest rqst) {
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");

        Element header = CommonPacker.packCommonHeader("P1CMSER65", Sequence.genSequence(), "", String.valueOf(rqst.getPageNum()));//分页
        root.addContent(header);

        Element request = CommonPacker.packComEntity("00000886", Sequence.genSequence());
        body.addContent(request);
        Element list1 = JDomExtUtils.addChild(request, "LIST1");
        JDomExtUtils.addChildCDData(list1, "AccNo", rqst.getHeader().getAcnt().getAccNo());
        JDomExtUtils.addChildCDData(request, "StDt", rqst.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        JDomExtUtils.addChildCDData(request, "EdDt", rqst.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    /**
     * Builds the P1CMSERB4 variant with the same header and entity shape. It adds a record count
     * of 1 and the request's bank currency, and uses Enqr_StDt and Enqr_CODt instead of StDt and
     * EdDt. It is static and reads only the request and the context charset.
     */
    public static String packP1CMSERB4DetailStr(BankDetailRequest rqst) {
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        Element header = CommonPacker.packCommonHeader("P1CMSERB4", Sequence.genSequence(), "", String.valueOf(rqst.getPageNum()));//分页
        root.addContent(header);

        Element request = CommonPacker.packComEntity("00000886", Sequence.genSequence());
        body.addContent(request);

        //记录数
        JDomExtUtils.addChildCDData(request, "Rvl_Rcrd_Num", "1");
        Element list1 = JDomExtUtils.addChild(request, "LIST1");
        JDomExtUtils.addChildCDData(list1, "AccNo", rqst.getHeader().getAcnt().getAccNo());
        //开始日期 8位
        JDomExtUtils.addChildCDData(request, "Enqr_StDt", rqst.getStartDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        //结束日期 8位
        JDomExtUtils.addChildCDData(request, "Enqr_CODt", rqst.getEndDate().format(DateTimeFormatter.ofPattern("yyyyMMdd")));
        //币种
        JDomExtUtils.addChildCDData(request, "CcyCd", rqst.getBankCurrency());
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }
}
