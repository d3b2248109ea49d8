/*
 * Tests how PretreatmentImpl picks the implementation class for a payment and which payments it
 * refuses before sending. route runs appendData on a payment and returns the class name it set.
 * set writes bank business parameters into the shared Settings, so every later route in the same
 * test sees them. The choice depends on the sub-business type, the paying account, the currency
 * and those parameters.
 */
package kd.ebg.aqap.banks.ccb.ccip.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.ccb.ccip.FrontMachineTestBase;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.allocation.AllocationPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.authority.AuthorityPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.company.CompanyPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.individual.IndividualPayImpl;
import kd.ebg.aqap.banks.ccb.ccip.services.payment.oversea.OverseaPayImpl;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import org.junit.jupiter.api.Test;
import standin.Settings;

class PretreatmentImplTest extends FrontMachineTestBase {

    private static PaymentInfo payment(String subBizType, String accNo, String currency) {
        PaymentInfo payment = new PaymentInfo();
        payment.setSubBizType(subBizType);
        payment.setAccNo(accNo);
        payment.setCurrency(currency);
        return payment;
    }

    private static String route(PaymentInfo payment) {
        // appendData changes the payment in place: besides the class name, the checks below show
        // it setting the individual flag and a route trace.
        new PretreatmentImpl().appendData(payment);
        return payment.getImplClassName();
    }

    private static void set(String key, String value) {
        Settings.get().getJSONObject("bizParams").put(key, value);
    }

    @Test
    void paymentsAreRoutedByBusinessTypeAndParameters() {
        assertEquals(CompanyPayImpl.class.getName(), route(payment("pay", "44201500100052500001", "CNY")));
        PaymentInfo allocation = payment("pay_for_capital_allocation", "44201500100052500001", "CNY");
        // Without CCB_CCIP_ALLOCATION_CHOOSE, an allocation is routed like a company payment.
        assertEquals(CompanyPayImpl.class.getName(), route(allocation));
        assertEquals(OverseaPayImpl.class.getName(), route(payment("pay_for_overseaPay", "44201500100052500005", "USD")));
        PaymentInfo salary = payment("pay_for_salary", "44201500100052500001", "CNY");
        assertEquals(IndividualPayImpl.class.getName(), route(salary));
        assertTrue(salary.is2Individual());
        // The route trace records the parameter values it used, here IndividualToCompany as false.
        assertTrue(salary.getPayRouteTrace().contains("CCB_CCIP_IndividualToCompany=false"), salary.getPayRouteTrace());

        set("CCB_CCIP_IS_AUTHORITY", "true");
        set("CCB_CCIP_ALLOCATION_CHOOSE", "P1CMSCFD1");
        set("CCB_CCIP_IndividualToCompany", "true");
        // With CCB_CCIP_IS_AUTHORITY true, a plain pay goes to AuthorityPayImpl instead of
        // CompanyPayImpl.
        assertEquals(AuthorityPayImpl.class.getName(), route(payment("pay", "44201500100052500001", "CNY")));
        // The same allocation object is routed again. With the allocation choice now set it goes
        // to AllocationPayImpl, and is2Individual is false even though setIndividual(true) was
        // called.
        allocation.setIndividual(true);
        assertEquals(AllocationPayImpl.class.getName(), route(allocation));
        assertFalse(allocation.is2Individual());
        // With IndividualToCompany true, a salary payment from account 0002 goes to
        // CompanyPayImpl, although the same payment is refused in the next test.
        assertEquals(CompanyPayImpl.class.getName(), route(payment("pay_for_salary", "44201500100052500002", "CNY")));
    }

    @Test
    void paymentsTheChannelCannotMakeAreRefusedBeforeTheBank() {
        // salary without an entrusted project number on the paying account
        EBServiceException e = assertThrows(EBServiceException.class, () -> route(payment("pay_for_salary", "44201500100052500002", "CNY")));
        assertEquals(EBServiceException.Kind.PRE_CHECK, e.getKind());
        // An overseas payment from the CNY account is refused as PRE_CHECK, and so is a USD one
        // flagged as a different-currency payment.
        e = assertThrows(EBServiceException.class, () -> route(payment("pay_for_overseaPay", "44201500100052500001", "CNY")));
        assertEquals(EBServiceException.Kind.PRE_CHECK, e.getKind());
        PaymentInfo diffCurrency = payment("pay_for_overseaPay", "44201500100052500005", "USD");
        diffCurrency.setDiffCurrency(true);
        e = assertThrows(EBServiceException.class, () -> route(diffCurrency));
        assertEquals(EBServiceException.Kind.PRE_CHECK, e.getKind());
        PaymentInfo unknown = payment("pay_for_lottery", "44201500100052500001", "CNY");
        unknown.setImplClassName("x");
        // An unknown sub-business type fails as SERVICE rather than PRE_CHECK, and the class name
        // set beforehand is cleared to null.
        e = assertThrows(EBServiceException.class, () -> route(unknown));
        assertEquals(EBServiceException.Kind.SERVICE, e.getKind());
        assertNull(unknown.getImplClassName());
    }
}
