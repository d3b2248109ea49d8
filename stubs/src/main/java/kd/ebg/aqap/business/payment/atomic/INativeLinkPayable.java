/* Stand-in for the host platform's mark of a payment service that can pay link payments. */
package kd.ebg.aqap.business.payment.atomic;

public interface INativeLinkPayable {
}
