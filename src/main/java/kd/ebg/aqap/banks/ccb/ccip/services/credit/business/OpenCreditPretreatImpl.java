/*
 * Prepares an application of OpenCreditImpl before it runs: checks that the applicant's account,
 * the beneficiary, the currency, a positive amount and an expiry date after today are there
 * (pre-check exception otherwise), and gives the application its customer serial when the host
 * left it empty.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business;

import java.time.LocalDate;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class OpenCreditPretreatImpl implements ICreditPretreat {

    @Override
    public void appendData(BankCreditRequest request) {
        CreditInfo info = request.getCreditInfo();
        if (info == null || StringUtils.isEmpty(info.getAccNo()) || StringUtils.isEmpty(info.getBeneficiary())
                || StringUtils.isEmpty(info.getCurrency()) || info.getAmount() == null || info.getAmount().signum() <= 0) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("开证申请需要申请人账号、受益人、币种和大于零的开证金额。",
                    "OpenCreditPretreatImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        }
        if (info.getExpiryDate() == null || !info.getExpiryDate().isAfter(LocalDate.now())) {
            throw EBExceiptionUtil.preCheckException(ResManager.loadKDString("信用证有效期须晚于今天。",
                    "OpenCreditPretreatImpl_1", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        }
        //客户方流水号，开证查询依据
        if (StringUtils.isEmpty(info.getSerialNo())) {
            info.setSerialNo(Sequence.genSequence());
        }
    }

    public String getDeveloper() {
        return "";
    }

    public String getBizCode() {
        return null;
    }

    public String getBizDesc() {
        return ResManager.loadKDString("信用证开证预处理", "OpenCreditPretreatImpl_2", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
