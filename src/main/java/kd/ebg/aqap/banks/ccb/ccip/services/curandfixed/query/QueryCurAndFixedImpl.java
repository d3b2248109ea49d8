/*
 * 定活期存款查询 (P1CMSTD07): lists the fixed and notice deposits of the current account that the
 * bank holds on the query date (login parameter testQryServerDate when set, else today) and, when
 * the request names a transaction's serial number, gives that transaction's state. A refused query
 * is a service error; an unknown serial number leaves the state UNKNOWN.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.query;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.ccb.ccip.CcbMetaDataImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.CCBHCBankResponse;
import kd.ebg.aqap.banks.ccb.ccip.services.CommonParser;
import kd.ebg.aqap.banks.ccb.ccip.services.curandfixed.CommonCurAndFixedImpl;
import kd.ebg.aqap.business.curandfixed.bank.BankCurAndFixedRequest;
import kd.ebg.aqap.business.curandfixed.bank.EBBankCurAndFixedResponse;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.utils.string.StringUtils;

public class QueryCurAndFixedImpl extends CommonCurAndFixedImpl {

    public static final String SYS_TX_CODE = "P1CMSTD07";

    @Override
    protected String getSerialNo(BankCurAndFixedRequest request) {
        return request.getBankSerialNo();
    }

    @Override
    protected String getServerDateKey() {
        return CcbMetaDataImpl.testQryServerDate;
    }

    @Override
    public EBBankCurAndFixedResponse parse(BankCurAndFixedRequest request, String responseStr) {
        CCBHCBankResponse bankResp = CommonParser.getBankPreResponse(responseStr);
        if (!bankResp.isSuccess()) {
            throw EBExceiptionUtil.serviceException(String.format(ResManager.loadKDString("查询定活期存款银行返回失败。%1$s %2$s", "QueryCurAndFixedImpl_0",
                    "ebg-aqap-banks-ccb-ccip", new Object[0]), bankResp.getResponseCode(), bankResp.getResponseMessage()));
        }
        return parseBody(responseStr, !StringUtils.isEmpty(request.getBankSerialNo()));
    }

    @Override
    public String getBizCode() {
        return SYS_TX_CODE;
    }
}
