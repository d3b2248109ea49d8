/*
 * Prepares an application of OpenCreditImpl before it runs: gives the application its customer
 * serial when the host left it empty.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.credit.business;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.business.credit.atomic.ICreditPretreat;
import kd.ebg.aqap.business.credit.bank.BankCreditRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.CreditInfo;
import kd.ebg.egf.common.utils.string.StringUtils;

public class OpenCreditPretreatImpl implements ICreditPretreat {

    @Override
    public void appendData(BankCreditRequest request) {
        CreditInfo info = request.getCreditInfo();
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
        return ResManager.loadKDString("信用证开证预处理", "OpenCreditPretreatImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]);
    }
}
