/*
 * Builds the parts every bank message shares. packCommonHeader gives Transaction_Header with the
 * transaction code, the sequence, the request time, and the customer number and operator from the
 * login parameters custid and cusopr, where the bank checks them; the paged form adds the page
 * size and number. packComEntity gives the body's request element: the contract fields that
 * P1CMSCFD1 needs (Root_Node_PdAr_ID and PdAr_ID left for the caller to fill, Prim_AR_No, CCstTr_ID
 * and CCstTrNdID from the login parameters), the product code and the sequence.
 */
package kd.ebg.aqap.banks.ccb.ccip.services;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import kd.ebg.aqap.banks.ccb.ccip.CcbMetaDataImpl;
import kd.ebg.aqap.banks.ccb.ccip.utils.JDomExtUtils;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.framework.conf.IParameter;

import org.jdom2.Element;

public class CommonPacker {

    public static Element packCommonHeader(String txCode, String seqID) {
        return packCommonHeader(txCode, seqID, null, null);
    }

    /**
     * 分页查询报文头
     * @param pageSize 每页记录数，为空时银行取默认值
     * @param pageNum 页码
     */
    public static Element packCommonHeader(String txCode, String seqID, String pageSize, String pageNum) {
        IParameter parameter = EBContext.getContext().getParameter();
        Element header = new Element("Transaction_Header");
        JDomExtUtils.addChildCDData(header, "SYS_TX_CODE", txCode);
        JDomExtUtils.addChildCDData(header, "SYS_EVT_TRACE_ID", seqID);
        JDomExtUtils.addChildCDData(header, "SYS_REQ_TIME", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmssSSS")));
        //企业客户号、操作员
        JDomExtUtils.addChildCDData(header, "CUST_ID", parameter.getBankParameter(CcbMetaDataImpl.custid));
        JDomExtUtils.addChildCDData(header, "USER_ID", parameter.getBankParameter(CcbMetaDataImpl.cusopr));
        if (pageNum != null) {
            JDomExtUtils.addChildCDData(header, "PAGE_SIZE", pageSize);
            JDomExtUtils.addChildCDData(header, "PAGE_NO", pageNum);
        }
        return header;
    }

    public static Element packComEntity(String productId, String seqID) {
        IParameter parameter = EBContext.getContext().getParameter();
        Element request = new Element("request");
        JDomExtUtils.addChildCDData(request, "Root_Node_PdAr_ID", "");
        JDomExtUtils.addChildCDData(request, "PdAr_ID", "");
        JDomExtUtils.addChildCDData(request, "Prim_AR_No", parameter.getBankParameter(CcbMetaDataImpl.primarno));
        JDomExtUtils.addChildCDData(request, "CCstTr_ID", parameter.getBankParameter(CcbMetaDataImpl.ccsttrid));
        JDomExtUtils.addChildCDData(request, "CCstTrNdID", parameter.getBankParameter(CcbMetaDataImpl.ccsttrnddid));
        JDomExtUtils.addChildCDData(request, "Prod_ID", productId);
        JDomExtUtils.addChildCDData(request, "Txn_SN", seqID);
        return request;
    }
}
