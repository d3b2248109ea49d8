/*
 * Sends a payment that waits for a second review in online banking, transaction P1CMSETB0, chosen
 * by PretreatmentImpl when CCB_CCIP_IS_AUTHORITY is true. The message is CompanyPayImpl's P1CMSET35
 * message under this code, with the maker's name TDP_Nm from the login parameter cusoprname. A
 * successful reply only means the bank took the payment for review, so it stays SUBMITED; a failed
 * one is FAIL. AuthorityQueryPayImpl fetches the result once reviewed.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.authority;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.CcbMetaDataImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;

import org.jdom2.Element;

public class AuthorityPayImpl extends CompanyPayImpl {

    public static final String SYS_TX_CODE_P1CMSETB0 = "P1CMSETB0";

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return AuthorityQueryPayImpl.class;
    }

    @Override
    public String getBizCode() {
        return SYS_TX_CODE_P1CMSETB0;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CMSETB0;
    }

    /**
     * 报文字段同P1CMSET35，另加制单员名称
     */
    @Override
    public String pack(BankPayRequest request) {
        String charset = EBContext.getContext().getCharsetName();
        Element root = JDomExtUtils.string2Root(super.pack(request), charset);
        root.getChild("Transaction_Header").getChild("SYS_TX_CODE").setText(SYS_TX_CODE_P1CMSETB0);
        Element req = root.getChild("Transaction_Body").getChild("request");
        JDomExtUtils.addChildCDData(req, "TDP_Nm", EBContext.getContext().getParameter().getBankParameter(CcbMetaDataImpl.cusoprname));//制单员名称
        return JDomExtUtils.root2String(root, charset);
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        return parseSubmited(request.getPaymentInfos(), responseStr, ResManager.loadKDString("已提交银行，待网银审核",
                "AuthorityPayImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));
    }

    /**
     * 银行受理即为已提交，最终结果待查询；银行拒绝为失败
     */
    public static EBBankPayResponse parseSubmited(List<PaymentInfo> paymentInfos, String responseStr, String submitedMsg) {
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        if (bankResp.isSuccess()) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, submitedMsg,
                    bankResp.getResponseCode(), bankResp.getResponseMessage());
        } else {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("交易失败",
                    "CompanyPayImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]),
                    bankResp.getResponseCode(), bankResp.getResponseMessage());
        }
        return new EBBankPayResponse(paymentInfos);
    }
}
