/*
 * Builds a batch payment file from payment records, takes its MD5 digest and uploads it to the
 * bank through the front-proxy connection. The file is uploaded as a request XML whose body
 * carries the file name, content and encoding, and the bank's reply is parsed into a returned file
 * message. getFileInfoNodes must run first, because uploadFile reads only the name and content
 * already set on the node. uploadFile then calls packUploadFileXML, sendAndRecvMsg and
 * parseUploadFileXML in turn, and a failure at any step becomes a service exception. In unit-test
 * context no connection is opened and a fixed reply is used instead.
 */
package kd.ebg.aqap.banks.ccb.ccip.utils;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.BankBusinessConfig;
import kd.ebg.aqap.banks.ccb.ccip.services.common.FileInfoNode;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.batchfile.BatchFileManager;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.impl.AbstractImpl;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.apache.commons.codec.binary.Base64;
import org.jdom2.Element;

/**
 * Extends AbstractImpl so that sendAndRecvMsg can use its connection helpers: the factory,
 * front-proxy connection, open, streams, send and recv.
 */
public class FileUtils extends AbstractImpl {
    private static final EBGLogger logger = EBGLogger.getInstance().getLogger(FileUtils.class);
    /**
     * Header type written by packUploadFileXML. It is static and non-final, so every instance
     * shares the same value.
     */
    private static String uploadFile = "upload";

    /**
     * A null or empty list returns a blank node with no content, digest or name set.
     */
    public FileInfoNode getFileInfoNodes(List<PaymentInfo> infos) {
        FileInfoNode node = new FileInfoNode();
        if (null != infos && infos.size() > 0) {
            String content = packFileContent(infos);
            node.setFileContent(content);

            try {
                // The digest covers the content bytes in the salary file encoding, the same
                // encoding that packUploadFileXML sends as fileEncoding.
                String md5 = getMD5(content, BankBusinessConfig.getSalaryFileEncoding());
                logger.info("建行文件md5={}", md5);
                node.setMd5(md5);
            } catch (UnsupportedEncodingException e) {
                logger.error("字符集转换失败", e);
            }

            // Only the first record's bank batch id is used, so an id of B1 gives the file name
            // B1.txt.
            node.setFileName(infos.get(0).getBankBatchSeqId() + ".txt");
        }

        return node;
    }

    /**
     * Returns the fourth pipe-separated field of the decoded bankMsg, and any exception along the
     * way is rethrown as a service exception.
     */
    public String uploadFile(String bizSeqId, FileInfoNode fileInfoNode) {
        try {
            String rqstStr = this.packUploadFileXML(fileInfoNode);
            String rspStr = this.sendAndRecvMsg(rqstStr, bizSeqId);
            return this.parseUploadFileXML(rspStr);
        } catch (Exception e) {
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    public String packFileContent(List<PaymentInfo> infos) {
        return BatchFileManager.getFileContent(infos);
    }

    /**
     * Null or empty input returns null; otherwise each digest byte is formatted as two uppercase
     * hex digits, so 0x0A gives "0A".
     */
    public String getMD5(String s, String encoding) throws UnsupportedEncodingException {
        if (StringUtils.isEmpty(s)) {
            return null;
        } else {
            MessageDigest md5 = null;

            try {
                md5 = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
            }

            if (md5 != null) {
                md5.update(s.getBytes(encoding));
            }

            StringBuilder sb = new StringBuilder();
            if (md5 != null) {
                byte[] digest = md5.digest();

                for(byte b : digest) {
                    sb.append(String.format("%02X", b));
                }
            }

            // The whole string is lowercased with a fixed locale, so "0A" becomes "0a" whatever
            // the default locale is; an MD5 result is 32 characters long.
            return sb.toString().toLowerCase(Locale.ENGLISH);
        }
    }

    public String packUploadFileXML(FileInfoNode fileInfoNode) {
        // The request has a header holding a sequence and the type, and a body holding an empty
        // bankMsg, the file name, the raw content and the file encoding.
        Element root = JDomUtils.createRoot("frontProxyRequst");
        Element head = createHead(uploadFile);
        JDomUtils.addChild(root, head);
        Element body = JDomUtils.addChild(root, "body");
        JDomUtils.addChild(body, "bankMsg", "");
        JDomUtils.addChild(body, "fileName", fileInfoNode.getFileName());
        JDomUtils.addChild(body, "bankFile", fileInfoNode.getFileContent());
        JDomUtils.addChild(body, "fileEncoding", BankBusinessConfig.getSalaryFileEncoding());
        // Serialized in the context charset, which is separate from the file encoding used for the
        // MD5.
        return JDomUtils.root2String(root, EBContext.getContext().getCharsetName());
    }

    public static Element createHead(String bizType) {
        // Each call draws a fresh sequence number from Sequence.genSequence.
        return createHead(bizType, Sequence.genSequence());
    }

    public static Element createHead(String bizType, String seqno) {
        Element head = new Element("header");
        JDomUtils.addChild(head, "sequence", seqno);
        JDomUtils.addChild(head, "type", bizType);
        return head;
    }

    public String sendAndRecvMsg(String rqstStr, String bizSeqId) {
        String rspStr = "";
        // The test reply has returnCode 00 and a Base64 bankMsg, so parseUploadFileXML takes its
        // normal body path.
        if (EBContext.getContext().isUnitTest()) {
            // canned successful response for unit tests
            return "<ROOT><header><returnCode>00</returnCode><returnMsg></returnMsg></header><body><bankMsg>U1VDQ0VTU3xFUlJPUnwwMHxURVNU</bankMsg></body></ROOT>";
        } else {
            try {
                ConnectionFactory connectionFactory = this.getConnectionFactory();
                IConnection conn = this.getFrontProxyConnection(connectionFactory);
                // The connection is opened before any stream is requested from it.
                this.openConnection(conn);

                try (OutputStream os = this.getOutputStream(conn)) {
                    // The whole request is written before the input stream is fetched and the
                    // reply is read.
                    this.send(os, rqstStr);
                    try (InputStream is = this.getInputStream(conn)) {
                        rspStr = this.recv(is);
                    }
                }
            } catch (Exception e) {
                throw EBExceiptionUtil.serviceException(e);
            }

            // Set by recv; a failure to send or receive is thrown above as a service exception.
            return rspStr;
        }
    }

    public String parseUploadFileXML(String rspStr) {
        Element root = JDomUtils.string2Root(rspStr, EBContext.getContext().getCharsetName());
        BankResponse rsp = parseHeader(root);
        // Only the code 0001, compared ignoring case, is rejected here; every other code goes on
        // to body parsing.
        if ("0001".equalsIgnoreCase(rsp.getResponseCode())) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传异常 ，%1$s %2$s。", "FileUtils_13", "ebg-aqap-banks-ccb-ccip", new Object[0]), rsp.getResponseCode(), rsp.getResponseMessage()));
        } else {
            Element body = JDomUtils.getChildElementNotNull(root, "body");
            String bankMsg = null;

            try {
                // bankMsg is Base64-decoded, and the bytes are read as a string in the context
                // charset.
                byte[] content = Base64.decodeBase64(JDomUtils.getChildText(body, "bankMsg"));
                bankMsg = new String(content, EBContext.getContext().getCharsetName());
            } catch (UnsupportedEncodingException e) {
                throw EBExceiptionUtil.serviceException(ResManager.loadKDString("解析银行响应内容节点bankMsg发生异常。", "FileUtils_10", "ebg-aqap-banks-ccb-ccip", new Object[0]), e);
            }

            // bankMsg format: flag|errorCode|errorMsg|fileMsg
            String[] strs = StringUtils.split(bankMsg, "|");
            String flag = strs[0];
            String errorCodeString = strs[1];
            String errorMsg = strs[2];
            String fileMsg = strs[3];
            // The flag is compared ignoring case; any other flag throws with the bank's error code
            // and message.
            if (!"SUCCESS".equalsIgnoreCase(flag)) {
                throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("文件上传失败 ，%1$s %2$s。", "FileUtils_14", "ebg-aqap-banks-ccb-ccip", new Object[0]), errorCodeString, errorMsg));
            } else {
                return fileMsg;
            }
        }
    }

    public static BankResponse parseHeader(Element root) {
        Element head = JDomUtils.getChildElementNotNull(root, "header");
        // returnCode is required, and the label is passed for the error raised when it is absent;
        // a missing returnMsg becomes blank.
        String IBSReturnCode = JDomUtils.getChildTextNotNull(head, "returnCode", ResManager.loadKDString("响应码", "FileUtils_12", "ebg-aqap-banks-ccb-ccip", new Object[0]));
        String IBSReturnMsg = JDomUtils.getChildTextNullAsBlank(head, "returnMsg");
        BankResponse response = new BankResponse();
        response.setResponseCode(IBSReturnCode);
        response.setResponseMessage(IBSReturnMsg);
        return response;
    }
}
