/*
 * Queries the result of a salary batch sent by IndividualPayImpl, with transaction P1CLP1052, one
 * payment at a time, by the uploaded file name IndividualPayImpl kept on the payment. The bank
 * answers one LIST1 entry per row of the file; each payment takes the entry whose row number SN is
 * its bankSerialNo and maps its result code as CompanyPayImpl.handlePayStatus does. A payment
 * without an entry is UNKNOWN, as is an empty result set or a failed reply (CompanyQueryPayImpl).
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.individual;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyQueryPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.jdom2.Element;

public class IndividualQueryPayImpl extends CompanyQueryPayImpl {

    public static final String SYS_TX_CODE_P1CLP1052 = "P1CLP1052";

    @Override
    protected void packQueryKey(Element req, PaymentInfo paymentInfo) {
        JDomExtUtils.addChildCDData(req, IndividualPayImpl.FILE_NAME,
                PaymentInfoSysFiled.get(paymentInfo, IndividualPayImpl.FILE_NAME));//代发文件名
    }

    /**
     * 按文件序号对应每笔付款
     */
    @Override
    protected void parseRecords(List<Element> records, List<PaymentInfo> paymentInfos) {
        Map<String, Element> rows = new HashMap<>(16);
        for (Element record : records) {
            rows.put(JDomExtUtils.getChildText(record, "SN"), record);
        }
        for (PaymentInfo paymentInfo : paymentInfos) {
            Element row = rows.get(paymentInfo.getBankSerialNo());
            if (row == null) {
                setResultUnknown(Collections.singletonList(paymentInfo));
            } else {
                super.parseRecords(Collections.singletonList(row), Collections.singletonList(paymentInfo));
            }
        }
    }

    @Override
    public String getBizCode() {
        return SYS_TX_CODE_P1CLP1052;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CLP1052;
    }
}
