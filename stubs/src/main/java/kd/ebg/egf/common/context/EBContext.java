/*
 * Stand-in for the host platform's request context: the bank login and version that the current
 * request runs under, their parameters (from standin.Settings), the process stage reached and the
 * error seen, one per thread.
 */
package kd.ebg.egf.common.context;

import com.alibaba.fastjson.JSONObject;

import kd.ebg.egf.common.framework.conf.IParameter;
import standin.Settings;

public class EBContext {
    private static final ThreadLocal<EBContext> CONTEXT = ThreadLocal.withInitial(EBContext::new);

    private String bankLoginID;
    private String bankVersionID;
    private String customerID;
    private String processFlag;
    private String exceptionMsg;
    private boolean unitTest;
    private IParameter parameter;

    public static EBContext getContext() {
        return CONTEXT.get();
    }

    /** Starts a new context for a request of the given bank login. */
    public static EBContext begin(String bankLoginID) {
        EBContext context = new EBContext();
        CONTEXT.set(context);
        context.setBankLoginID(bankLoginID);
        context.setBankVersionID(Settings.bankLogin(bankLoginID).getString("bankVersion"));
        initParameter();
        return context;
    }

    /** Reloads the parameters of the context's current bank login. */
    public static void initParameter() {
        EBContext context = getContext();
        final JSONObject login = Settings.bankLogin(context.getBankLoginID());
        context.parameter = new IParameter() {
            @Override
            public String getBankParameter(String key) {
                JSONObject params = login.getJSONObject("params");
                return params == null ? null : params.getString(key);
            }

            @Override
            public String getFrontParameter(String key) {
                JSONObject front = login.getJSONObject("front");
                return front == null ? null : front.getString(key);
            }
        };
    }

    public IParameter getParameter() {
        if (parameter == null) {
            initParameter();
        }
        return parameter;
    }

    public String getCharsetName() {
        String charset = getParameter().getFrontParameter("charset");
        return charset == null || charset.isEmpty() ? "GBK" : charset;
    }

    public String getBankLoginID() {
        return bankLoginID;
    }

    public void setBankLoginID(String bankLoginID) {
        this.bankLoginID = bankLoginID;
    }

    public String getBankVersionID() {
        return bankVersionID;
    }

    public void setBankVersionID(String bankVersionID) {
        this.bankVersionID = bankVersionID;
    }

    public String getCustomerID() {
        return customerID;
    }

    public void setCustomerID(String customerID) {
        this.customerID = customerID;
    }

    public String getProcessFlag() {
        return processFlag;
    }

    public void setProcessFlag(String processFlag) {
        this.processFlag = processFlag;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(Throwable e) {
        this.exceptionMsg = String.valueOf(e);
    }

    public boolean isUnitTest() {
        return unitTest;
    }
}
