/*
 * Base type for batch-payment file layouts. match decides from an account number whether a layout
 * applies, and getFileContent renders payments as "|"-separated lines using these shared
 * constants.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile;

import java.util.List;

import kd.ebg.aqap.common.model.PaymentInfo;

/**
 * 模板方法模式，接口方法为getFileContent，用于根据传入的信息生成批量支付文件。
 * match方法根据参数判断是否是符合条件的模板。
 */
public abstract class BatchFileTemplate
{

    //模板A
    public static String TEMPLATE_A = "1";
    //模板B,加行名的模板
    public static String TEMPLATE_B = "2";

    public static String SEPARATOR = "|";

    public static String LINE_SEPARATOR = "\n";

    public abstract String getFileContent(List<PaymentInfo> infos);

    public abstract boolean match(String accNo);

}
