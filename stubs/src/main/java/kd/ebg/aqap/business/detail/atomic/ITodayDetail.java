/* Stand-in for the host platform's today's detail service type. */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface ITodayDetail {
    EBBankDetailResponse todayDetail(BankDetailRequest request);
}
