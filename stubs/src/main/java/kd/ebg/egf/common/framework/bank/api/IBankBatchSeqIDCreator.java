/* Stand-in for the host platform's batch sequence id creator type. */
package kd.ebg.egf.common.framework.bank.api;

public interface IBankBatchSeqIDCreator {
}
