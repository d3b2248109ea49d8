/*
 * Sends a salary batch, transaction P1CLP1051, in batches of BankBusinessConfig.getBatchSize().
 * pack logs in, gives each payment its row number (bankSerialNo, the first column of the batch
 * file, by which IndividualQueryPayImpl maps the bank's per-row results back), builds the file
 * with the payer account's template through FileUtils and BatchFileManager, uploads it through the
 * front proxy and keeps the uploaded file name on the payments. The request names the file, its
 * MD5, the count and total, the entrusted project number Entrst_Prj_ID of the payer account and
 * the payer account. A successful reply leaves the payments SUBMITED, a failed one FAIL.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment.individual;

import java.math.BigDecimal;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonPacker;
import kd.ebg.aqap.banks.ccb.ccip.services.LoginUtils;
import kd.ebg.aqap.banks.ccb.ccip.services.common.FileInfoNode;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.CommonPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.authority.AuthorityPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.FileUtils;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.PaymentInfoSysFiled;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.log.EBGLogger;

import org.jdom2.Element;

public class IndividualPayImpl extends CommonPayImpl {

    private EBGLogger logger = EBGLogger.getInstance().getLogger(IndividualPayImpl.class);

    public static final String SYS_TX_CODE_P1CLP1051 = "P1CLP1051";

    /**
     * 上传的代发文件名，查询时以此找回批次
     */
    public static final String FILE_NAME = "Fl_Nm";

    @Override
    public int getBatchSize() {
        return BankBusinessConfig.getBatchSize();
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return IndividualQueryPayImpl.class;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        return paymentInfo.is2Individual();
    }

    @Override
    public String pack(BankPayRequest request) {
        List<PaymentInfo> paymentInfos = request.getPaymentInfos();
        PaymentInfo paymentInfo = paymentInfos.get(0);
        //签到
        LoginUtils.login(logger);

        BigDecimal total = BigDecimal.ZERO;
        for (int i = 0; i < paymentInfos.size(); i++) {
            // 文件序号，银行按序号返回每笔结果
            paymentInfos.get(i).setBankSerialNo(String.valueOf(i + 1));
            total = total.add(paymentInfos.get(i).getAmount());
        }
        //生成代发文件并上传
        FileUtils fileUtils = new FileUtils();
        FileInfoNode fileInfoNode = fileUtils.getFileInfoNodes(paymentInfos);
        String fileName = fileUtils.uploadFile(paymentInfo.getBankBatchSeqId(), fileInfoNode);
        PaymentInfoSysFiled.set(paymentInfos, FILE_NAME, fileName);

        Element root = new Element("Transaction");
        Element body = JDomExtUtils.addChild(root, "Transaction_Body");
        root.addContent(CommonPacker.packCommonHeader(SYS_TX_CODE_P1CLP1051, Sequence.genSequence()));
        Element req = CommonPacker.packComEntity("00000882", paymentInfo.getBankBatchSeqId());
        body.addContent(req);
        JDomExtUtils.addChildCDData(req, "Pyr_Cst_AccNo", paymentInfo.getAccNo());//付款账号
        JDomExtUtils.addChildCDData(req, "Entrst_Prj_ID", BankBusinessConfig.getPrjofCode(paymentInfo.getAccNo()));//委托项目编号
        JDomExtUtils.addChildCDData(req, FILE_NAME, fileName);//文件名
        JDomExtUtils.addChildCDData(req, "MD5_Val", fileInfoNode.getMd5());//文件MD5
        JDomExtUtils.addChildCDData(req, "Tot_Rcrd_Num", String.valueOf(paymentInfos.size()));//总笔数
        JDomExtUtils.addChildCDData(req, "Tot_Amt", total.toPlainString());//总金额
        return JDomExtUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        return AuthorityPayImpl.parseSubmited(request.getPaymentInfos(), responseStr, ResManager.loadKDString(
                "代发批次已提交银行", "IndividualPayImpl_0", "ebg-aqap-banks-ccb-ccip", new Object[0]));
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return SYS_TX_CODE_P1CLP1051;
    }

    @Override
    public String getBizDesc() {
        return SYS_TX_CODE_P1CLP1051;
    }
}
