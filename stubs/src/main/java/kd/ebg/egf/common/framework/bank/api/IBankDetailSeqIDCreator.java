/* Stand-in for the host platform's detail sequence id creator type. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankDetailSeqIDCreator {
}
