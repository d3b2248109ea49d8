/*
 * Renders batch payments in layout B, which is chosen when the account's configured batch-pay
 * template is "2". Like layout A, it writes a header line of nine localized labels, then one line
 * per payment, with each field followed by "|". Cross-bank rows, however, fill the sixth column
 * with the receiving bank's name and the seventh with its CNAPS code.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.template;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.BatchFileTemplate;
import kd.ebg.aqap.common.model.PaymentInfo;

public class BatchFileTemplateB extends BatchFileTemplate
{

    /**
     * Column labels in output order; here the bank-name column comes before the CNAPS column,
     * matching the branch in getFileContent.
     */
    private static String[] headStr = new String[9];

    static {
        headStr[0] = ResManager.loadKDString("序号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[1] = ResManager.loadKDString("账号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[2] = ResManager.loadKDString("户名", "", "ebg-aqap-banks-ccb-ccip");
        headStr[3] = ResManager.loadKDString("金额", "", "ebg-aqap-banks-ccb-ccip");
        headStr[4] = ResManager.loadKDString("跨行标识", "", "ebg-aqap-banks-ccb-ccip");
        headStr[5] = ResManager.loadKDString("行名", "", "ebg-aqap-banks-ccb-ccip");
        headStr[6] = ResManager.loadKDString("联行号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[7] = ResManager.loadKDString("摘要", "", "ebg-aqap-banks-ccb-ccip");
        headStr[8] = ResManager.loadKDString("备注", "", "ebg-aqap-banks-ccb-ccip");
    }

    @Override
    public boolean match(String accNo)
    {
        // Matches only a configured value of "2". Since layout A needs "1", one account never
        // matches both layouts.
        String template = BankBusinessConfig.getBatchPayFileTemplate(accNo);
        return TEMPLATE_B.equals(template);
    }

    @Override
    public String getFileContent(List<PaymentInfo> infos)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(headStr[0]).append(SEPARATOR);
        sb.append(headStr[1]).append(SEPARATOR);
        sb.append(headStr[2]).append(SEPARATOR);
        sb.append(headStr[3]).append(SEPARATOR);
        sb.append(headStr[4]).append(SEPARATOR);
        sb.append(headStr[5]).append(SEPARATOR);
        sb.append(headStr[6]).append(SEPARATOR);
        sb.append(headStr[7]).append(SEPARATOR);
        sb.append(headStr[8]).append(SEPARATOR);
        sb.append(LINE_SEPARATOR);

        for (int i = 0; i < infos.size(); i++) {
            sb.append(infos.get(i).getBankSerialNo()).append(SEPARATOR);
            sb.append(infos.get(i).getIncomeAccNo()).append(SEPARATOR);
            sb.append(infos.get(i).getIncomeAccName()).append(SEPARATOR);
            // toPlainString avoids exponent notation, so an amount with the value 1E+3 is written
            // as "1000".
            sb.append(infos.get(i).getAmount().toPlainString()).append(SEPARATOR);
            sb.append(infos.get(i).getSameBank()?"0":"1").append(SEPARATOR);
            // Same-bank rows leave both bank columns empty, so such a row reads like
            // "S1|A1|N1|100.00|0|||M1|M1|".
            if (infos.get(i).getSameBank()) {
                sb.append("").append(SEPARATOR);
                sb.append("").append(SEPARATOR);
            }else {
                sb.append(infos.get(i).getIncomeBankName()).append(SEPARATOR);
                sb.append(infos.get(i).getIncomeCnaps()).append(SEPARATOR);
            }
            sb.append(infos.get(i).getExplanation()).append(SEPARATOR);
            sb.append(infos.get(i).getExplanation()).append(SEPARATOR);
            // The newline joins rows rather than ending them, so the last row has none.
            if (i < infos.size() - 1) {
                sb.append(LINE_SEPARATOR);
            }
        }
        return sb.toString();
    }
}
