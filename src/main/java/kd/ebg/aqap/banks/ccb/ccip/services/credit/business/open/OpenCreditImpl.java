/*
 * 信用证开证申请（P1CMSLC01）。Applies to open a letter of credit on the applicant's account; the
 * request passes OpenCreditPretreatImpl first. The reply carries the credit number and its state,
 * which gives the application's result (CommonCreditImpl.creditResult); the customer serial
 * (CstPty_TxnSrlNo) is what QueryOpenCreditImpl follows.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business.open;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.business.OpenCreditPretreatImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.common.model.CreditInfo;

import org.jdom2.Element;

public class OpenCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC01 = "P1CMSLC01";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC01;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证开证", "OpenCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    @Override
    public Class<? extends ICreditPretreat> getPretreatClass() {
        return OpenCreditPretreatImpl.class;
    }

    @Override
    protected boolean isOperation() {
        return true;
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        CreditInfo info = request.getCreditInfo();
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", info.getSerialNo());//客户方流水号，查询依据
        JDomExtUtils.addChildCDData(req, "Aplc_AccNo", info.getAccNo());//申请人账号
        JDomExtUtils.addChildCDData(req, "Aplc_AccNm", info.getAccName());//申请人户名
        JDomExtUtils.addChildCDData(req, "Bnfcry_Nm", info.getBeneficiary());//受益人名称
        JDomExtUtils.addChildCDData(req, "Bnfcry_BkNm", info.getBeneficiaryBank());//受益人开户行
        JDomExtUtils.addChildCDData(req, "CcyCd", info.getCurrency());//币种
        JDomExtUtils.addChildCDData(req, "LC_Amt", info.getAmount().toString());//开证金额
        JDomExtUtils.addChildCDData(req, "Exp_Dt", format(info.getExpiryDate()));//有效期
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        return creditResult(request, response);
    }
}
