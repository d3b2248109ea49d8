/*
 * 信用证修改（P1CMSLC03）。Amends an open credit: a new amount and/or a new expiry date, under a
 * customer serial of its own; the reply is the credit as amended, and the result keeps the
 * amendment's serial.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business.modify;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.services.credit.CommonCreditImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.business.credit.bank.EBBankCreditResponse;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.CreditInfo;

import org.jdom2.Element;

/**
 * Amendment transaction on the shared CommonCreditImpl flow: packBody fills the request body, and
 * parseBody builds the result while keeping the amendment serial.
 */
public class ModifyCreditImpl extends CommonCreditImpl {
    public static final String SYS_TX_CODE_P1CMSLC03 = "P1CMSLC03";

    public String getBizCode() {
        return SYS_TX_CODE_P1CMSLC03;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证修改", "ModifyCreditImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }

    /**
     * Returns true, as the open, pay and refuse classes do; the query and download classes do not
     * override it.
     */
    @Override
    protected boolean isOperation() {
        return true;
    }

    @Override
    protected void packBody(Element req, BankCreditRequest request) {
        CreditInfo info = request.getCreditInfo();
        JDomExtUtils.addChildCDData(req, "LC_No", info.getCreditNo());//信用证号
        JDomExtUtils.addChildCDData(req, "CstPty_TxnSrlNo", info.getSerialNo());//修改流水号
        // A null amount is sent as an empty LC_Amt instead of failing, so an amendment can change
        // only the expiry date; OpenCreditImpl calls toString directly and needs an amount.
        JDomExtUtils.addChildCDData(req, "LC_Amt", info.getAmount() == null ? "" : info.getAmount().toString());//修改后金额
        JDomExtUtils.addChildCDData(req, "Exp_Dt", format(info.getExpiryDate()));//修改后有效期
    }

    @Override
    protected EBBankCreditResponse parseBody(BankCreditRequest request, Element response) {
        //结果保留修改流水号，应答中的CstPty_TxnSrlNo是开证流水号
        String serialNo = request.getCreditInfo().getSerialNo();
        // readCredit is given the request's own CreditInfo, so the serial saved just above is
        // written back after it, and whatever serial readCredit set is replaced.
        CreditInfo info = readCredit(response, request.getCreditInfo());
        info.setSerialNo(serialNo);
        // Any reply that gets this far is reported as SUCCESS, with the amended credit's own state
        // passed alongside.
        return result(info, PaymentState.SUCCESS, ResManager.loadKDString("修改成功", "ModifyCreditImpl_1",
                "ebg-aqap-banks-ccb-ccip", new Object[0]), info.getCreditState(), "");
    }
}
