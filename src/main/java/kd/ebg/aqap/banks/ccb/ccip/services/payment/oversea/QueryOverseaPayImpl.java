/*
 * Queries the bank for the outcome of one overseas payment sent by OverseaPayImpl. pack logs in,
 * then builds a Transaction message with header code P1CMSETKV that names the payment by its
 * detail sequence ID and insert date. parse checks the pre-response and reads the record count
 * Rvl_Rcrd_Num. It then indexes the LIST1 entries by CstPty_TxnSrlNo through getParsedPayStatus
 * and maps each result code to SUCCESS, FAIL, SUBMITED or UNKNOWN. An empty or zero record count
 * leaves the payment UNKNOWN.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea;

import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;

import org.jdom2.Element;

/**
 * 境外付款交易结果查询
 */
public class QueryOverseaPayImpl extends CommonQuerypayImpl {
    EBGLogger logger = EBGLogger.getInstance().getLogger(QueryOverseaPayImpl.class);

    /**
     * Returning 1 matches pack and parse, which build the request from the first PaymentInfo only.
     */
    @Override
    public int getBatchSize() {
        return 1;
    }

    @Override
    public String pack(BankPayRequest request) {
        // Login happens before the message is built, as it does in the payment pack.
        LoginUtils.login(logger); // 登录

        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        // 新建根节点
        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");

        // 报文头
        Element header = CommonPacker.packCommonHeader("P1CMSETKV", Sequence.genSequence());
        root.addContent(header);

        // 报文体
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        // The entity uses the same product code and batch sequence ID as the payment request, so
        // both messages identify the same batch.
        body.addContent(req);
        // The serial number and the yyyyMMdd insert date must be formatted exactly as in
        // OverseaPayImpl.pack, or the query would name a different payment.
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", paymentInfo.getBankDetailSeqID());
        JDomExtUtils.addChildCDData(req, "Cst_Inpt_Dt",
                paymentInfo.getInsertTime().format(DateTimeFormatter.ofPattern("yyyyMMdd")));

        // Both workflow list children are sent empty.
        Element wf_fcn_id_list = new Element("WF_FCN_ID_LIST");
        req.addContent(wf_fcn_id_list);
        JDomExtUtils.addChildCDData(wf_fcn_id_list, "WF_FCN_ID", "");
        JDomExtUtils.addChildCDData(wf_fcn_id_list, "Pcs_Bsn_TpCd", "");

        // PD_ID repeats the product code that was passed to packComEntity above.
        JDomExtUtils.addChildCDData(req, "PD_ID", "00000882");

        // The extra-ID list always carries the fixed value written below.
        Element wf_extr_id_list = new Element("WF_EXTR_ID_LIST");
        req.addContent(wf_extr_id_list);
        JDomExtUtils.addChildCDData(wf_extr_id_list, "WF_EXTR_ID", "333333");

        // 转化为报文并返回
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        EBBankPayResponse ebBankPayResponse = new EBBankPayResponse();
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        // A failed query reply marks payments UNKNOWN, not FAIL, so a query error never turns a
        // payment into a failure.
        if (!bankResp.isSuccess()) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("银行处理中，或银行返回未知结果，请联系银行确认交易结果。",
                            "CompanyQueryPayImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                    bankResp.getResponseCode(),
                    bankResp.getResponseMessage());
            return new EBBankPayResponse(paymentInfos);
        }

        // 解析报文获取正文
        Element root = JDomExtUtils.string2Root(responseStr, EBContext.getContext().getCharsetName());
        Element body = JDomExtUtils.getChildElement(root, "Transaction_Body");
        Element response = JDomExtUtils.getChildElement(body, "response");
        String recNum = JDomExtUtils.getChildText(response, "Rvl_Rcrd_Num");

        // A record count that is null, empty or "0" skips the list and sets UNKNOWN with localised
        // messages.
        if (StringUtils.isNotEmpty(recNum) && !"0".equalsIgnoreCase(recNum)) {
            List<Element> resultList = response.getChildren("LIST1");
            Map<String, CCBHCBankResponse> bankResponse = getParsedPayStatus(resultList);
            for (PaymentInfo paymentInfo : paymentInfos) {
                // A payment with no LIST1 entry under its detail sequence ID becomes UNKNOWN.
                // Codes are compared exactly, so "1" gives SUCCESS, "2" or lower-case "e" gives
                // FAIL, and anything else, such as "E", gives SUBMITED.
                CCBHCBankResponse result = bankResponse.get(paymentInfo.getBankDetailSeqID());
                // 1：交易成功 2或e：交易失败 其他：已提交
                if (null == result) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", "", "");
                } else if ("1".equals(result.getResponseCode())) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUCCESS, "", result.getResponseCode(),
                            result.getResponseMessage()); // 交易成功
                } else if ("2".equals(result.getResponseCode()) || "e".equals(result.getResponseCode())) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", result.getResponseCode(),
                            result.getResponseMessage()); // 交易失败
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, "", result.getResponseCode(),
                            result.getResponseMessage()); // 已提交
                }
            }
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                    ResManager.loadKDString("查询结果集为空交易结果未知。", "CompanyQueryPayImpl_7",
                            "ebg-aqap-banks-ccb-ccip", new Object[0]),
                    ResManager.loadKDString("交易结果未知", "CompanyQueryPayImpl_2",
                            "ebg-aqap-banks-ccb-ccip", new Object[0]),
                    ResManager.loadKDString("交易结果未知", "CompanyQueryPayImpl_2",
                            "ebg-aqap-banks-ccb-ccip", new Object[0]));
        }
        ebBankPayResponse.setPaymentInfos(paymentInfos);
        return ebBankPayResponse;
    }

    /**
     * 解析付款结果，按客户方交易流水号索引
     */
    private Map<String, CCBHCBankResponse> getParsedPayStatus(List<Element> resultList) {
        // Each LIST1 node becomes one CCBHCBankResponse keyed by its CstPty_TxnSrlNo, with only
        // the response code filled in and both messages empty. If two nodes share a serial number,
        // the later node replaces the earlier one.
        Map<String, CCBHCBankResponse> parsedMap = new HashMap<>(16);
        for (Element node : resultList) {
            String sequence = JDomExtUtils.getChildText(node, "CstPty_TxnSrlNo");
            String resultCode = JDomExtUtils.getChildText(node, "CshMgt_Txn_Rslt_Cd");
            CCBHCBankResponse response = new CCBHCBankResponse();
            response.setBankMsg("");
            response.setResponseCode(resultCode);
            response.setResponseMessage("");
            parsedMap.put(sequence, response);
        }
        return parsedMap;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        // The same code is sent in the header by pack and is reused by getBizDesc.
        return "P1CMSETKV";
    }

    @Override
    public String getBizDesc() {
        return "P1CMSETKV";
    }
}
