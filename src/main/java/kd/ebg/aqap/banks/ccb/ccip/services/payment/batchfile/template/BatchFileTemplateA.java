/*
 * Renders batch payments in layout A, which is chosen when the account's configured batch-pay
 * template is "1". The text is a header line of nine localized column labels, then one line per
 * payment. Every field is followed by "|", so each line also ends with one. Cross-bank rows carry
 * the receiving CNAPS code in the sixth column, and the seventh column is always left empty.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.template;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.BatchFileTemplate;
import kd.ebg.aqap.common.model.PaymentInfo;

public class BatchFileTemplateA extends BatchFileTemplate
{
    /**
     * Filled once in the static block; the row loop must write its fields in this same order to
     * stay under the right labels.
     */
    private static String[] headStr = new String[9];

    static {
        headStr[0] = ResManager.loadKDString("序号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[1] = ResManager.loadKDString("账号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[2] = ResManager.loadKDString("户名", "", "ebg-aqap-banks-ccb-ccip");
        headStr[3] = ResManager.loadKDString("金额", "", "ebg-aqap-banks-ccb-ccip");
        headStr[4] = ResManager.loadKDString("跨行标识", "", "ebg-aqap-banks-ccb-ccip");
        headStr[5] = ResManager.loadKDString("联行号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[6] = ResManager.loadKDString("多方协议号", "", "ebg-aqap-banks-ccb-ccip");
        headStr[7] = ResManager.loadKDString("摘要", "", "ebg-aqap-banks-ccb-ccip");
        headStr[8] = ResManager.loadKDString("备注", "", "ebg-aqap-banks-ccb-ccip");
    }

    @Override
    public boolean match(String accNo)
    {
        // Looks up the template code configured for this payer account; any value other than "1",
        // including null, makes this layout not match.
        String template = BankBusinessConfig.getBatchPayFileTemplate(accNo);
        return TEMPLATE_A.equals(template);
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
            // The cross-bank flag is "0" when getSameBank is true and "1" otherwise.
            sb.append(infos.get(i).getSameBank()?"0":"1").append(SEPARATOR);
            if (infos.get(i).getSameBank()) {
                sb.append("").append(SEPARATOR);
                sb.append("").append(SEPARATOR);
            }else {
                sb.append(infos.get(i).getIncomeCnaps()).append(SEPARATOR);
                sb.append("").append(SEPARATOR);
            }
            sb.append(infos.get(i).getExplanation()).append(SEPARATOR);
            sb.append(infos.get(i).getExplanation()).append(SEPARATOR);
            // No newline follows the last row. For a final same-bank payment the text therefore
            // ends like "S2|A2|N2|5.00|0|||M2|M2|" with no line break. The header line always gets
            // one, even when infos is empty.
            if (i < infos.size() - 1) {
                sb.append(LINE_SEPARATOR);
            }
        }
        return sb.toString();
    }
}
