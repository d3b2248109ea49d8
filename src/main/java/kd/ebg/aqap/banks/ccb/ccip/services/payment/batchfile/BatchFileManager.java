/*
 * Chooses the batch-payment file layout for a set of payments and produces the file text with it.
 * getFileContent reads the payer account of the first payment. getTemplate then asks each
 * registered template, in list order, whether it matches that account. The first match renders
 * every payment.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.template.BatchFileTemplateA;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.template.BatchFileTemplateB;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;

public class BatchFileManager
{
    private static List<BatchFileTemplate> registeredTemplates = Lists.newArrayList(
            new BatchFileTemplateA(),
            new BatchFileTemplateB()
    );

    /**
     * Returns the live registered list itself, so anything added to it is also searched by
     * getTemplate.
     */
    public static List<BatchFileTemplate> registeredTemplates()
    {
        return registeredTemplates;
    }

    public static BatchFileTemplate getTemplate(String accNo)
    {
        for (BatchFileTemplate template : registeredTemplates()) {
            if (template.match(accNo)) {
                return template;
            }
        }
        // Null when no template matches, for example when the configured value is neither "1" nor
        // "2".
        return null;
    }

    /**
     * 接收所有数据，根据第一条账号选择合适的模板，当前账号下的所有数据都用同一模板产生。
     */
    public static String getFileContent(List<PaymentInfo> infos)
    {
        // infos must be non-empty, because infos.get(0) throws on an empty list.
        String accNo = infos.get(0).getAccNo();
        BatchFileTemplate template = getTemplate(accNo);
        if (template != null) {
            return template.getFileContent(infos);
        } else {
            throw EBExceiptionUtil.payFailException("BatchFileTemplate is not found.");
        }
    }

}
