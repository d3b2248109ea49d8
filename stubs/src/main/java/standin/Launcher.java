/*
 * Stand-in for the host platform's start of a bank channel: one short example of what the host
 * does. It loads the channel's metadata class named in the settings for the bank login's version,
 * and then
 *   meta            prints the metadata as the host reads it;
 *   pay FILE        runs the payments of FILE the host's way: the channel's pretreatment picks each
 *                   payment's class, that class pays in batches of its size, then its query class
 *                   asks for the result of those not failed; each payment's route and states are
 *                   printed;
 *   SERVICE FILE    runs a registered service (simple or full class name) on the request in FILE
 *                   and prints the result; a registered class of the same host type whose match
 *                   accepts the request takes it in place of the one named.
 * FILE is JSON; its optional "bankLoginID" picks the bank login and its optional "settings" object
 * is merged over the settings first.
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.aqap.business.payment.atomic.IPay;
import kd.ebg.aqap.business.payment.atomic.IPretreat;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.PNMetaDataTemplate;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.EBContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.api.IBankService;

public class Launcher {

    public static void main(String[] args) throws Exception {
        if (args.length == 0 || (!"meta".equals(args[0]) && args.length < 2)) {
            System.err.println("usage: meta | pay FILE | SERVICE FILE");
            System.exit(2);
        }
        JSONObject input = args.length > 1
                ? JSON.parseObject(new String(Files.readAllBytes(Paths.get(args[1])), StandardCharsets.UTF_8)) : new JSONObject();
        try {
            Object result = run(args[0], input);
            System.out.println(JSON.toJSONString(result, SerializerFeature.PrettyFormat, SerializerFeature.WriteDateUseDateFormat));
        } catch (Exception e) {
            Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
            System.out.println("ERROR: " + describe(cause));
            System.exit(1);
        }
    }

    static String describe(Throwable e) {
        StringBuilder sb = new StringBuilder(String.valueOf(e.getMessage()));
        for (Throwable cause = e.getCause(); cause != null && cause != cause.getCause(); cause = cause.getCause()) {
            sb.append(" <- ").append(cause.getMessage());
        }
        return sb.toString();
    }

    /** Runs a command on its input as the host does and returns what is printed. */
    public static Object run(String command, JSONObject input) throws Exception {
        if (input.containsKey("settings")) {
            Settings.merge(input.getJSONObject("settings"));
        }
        String bankLoginID = input.containsKey("bankLoginID") ? input.getString("bankLoginID") : Settings.defaultBankLogin();
        EBContext.begin(bankLoginID);
        BankMetaDataCollector meta = Settings.metaData(EBContext.getContext().getBankVersionID());
        if ("meta".equals(command)) {
            return meta(meta);
        }
        if ("pay".equals(command)) {
            return pay(meta, input.getJSONArray("payments").toJavaList(PaymentInfo.class));
        }
        Class<?> named = service(meta, command);
        Method entry = entryMethod(named);
        Object request = input.toJavaObject(entry.getParameterTypes()[0]);
        return entry.invoke(matching(meta, entry, request, named), request);
    }

    /** A registered class of the entry's host type whose match accepts the request takes it in place of the named one. */
    private static Object matching(BankMetaDataCollector meta, Method entry, Object request, Class<?> named) throws Exception {
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            if (cls != named && entry.getDeclaringClass().isAssignableFrom(cls)) {
                try {
                    Object service = cls.newInstance();
                    if (Boolean.TRUE.equals(cls.getMethod("match", entry.getParameterTypes()[0]).invoke(service, request))) {
                        return service;
                    }
                } catch (NoSuchMethodException e) {
                    // this host type has no match for the request
                }
            }
        }
        return named.newInstance();
    }

    private static Map<String, Object> meta(BankMetaDataCollector meta) throws Exception {
        PNMetaDataTemplate template = Settings.template(meta);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("bankName", template.getBankName());
        out.put("bankVersionID", template.getBankVersionID());
        out.put("bankShortName", template.getBankShortName());
        out.put("bankVersionName", template.getBankVersionName());
        out.put("description", template.getDescription());
        out.put("exchangeProtocol", template.getExchangeProtocol());
        out.put("timeOut", template.getTimeOut());
        out.put("charSet", template.getCharSet());
        out.put("frontConfig", template.getBankFrontConfig());
        out.put("loginConfig", template.getBankLoginBanksConfig());
        List<String> services = new ArrayList<>();
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            IBankService service = cls.newInstance();
            services.add(cls.getName() + " " + service.getBizCode() + " " + service.getBizDesc());
        }
        out.put("services", services);
        out.put("businessParameters", meta.getPropertyConfig().getAllPropertyConfigItems());
        out.put("linkPayConfigs", meta.getPropertyConfig().getLinkPayConfigs());
        out.put("detailNoRule", meta.getDetailNoRule());
        out.put("detailUniqueRule", meta.getDetailUniqueRule());
        out.put("detailSupportMultiCurrency", meta.isDetailSupportMultiCurrency());
        return out;
    }

    private static Class<?> service(BankMetaDataCollector meta, String name) {
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            if (cls.getName().equals(name) || cls.getSimpleName().equals(name)) {
                return cls;
            }
        }
        throw new IllegalArgumentException("no registered service " + name);
    }

    /** The one-argument method of the host type the service implements; doBiz when there is no other. */
    static Method entryMethod(Class<?> cls) {
        Method doBiz = null;
        for (Class<?> type = cls; type != null; type = type.getSuperclass()) {
            for (Class<?> face : type.getInterfaces()) {
                for (Method method : face.getMethods()) {
                    if (method.getParameterCount() != 1 || "match".equals(method.getName()) || "appendData".equals(method.getName())) {
                        continue;
                    }
                    if (!"doBiz".equals(method.getName())) {
                        return method;
                    }
                    doBiz = method;
                }
            }
        }
        if (doBiz == null) {
            throw new IllegalArgumentException(cls.getName() + " has no entry the host can call");
        }
        return doBiz;
    }

    private static List<Map<String, Object>> pay(BankMetaDataCollector meta, List<PaymentInfo> payments) throws Exception {
        List<Map<String, Object>> out = new ArrayList<>();
        Map<String, List<PaymentInfo>> byClass = new LinkedHashMap<>();
        for (PaymentInfo payment : payments) {
            if (payment.getBankDetailSeqID() == null) {
                payment.setBankDetailSeqID(Sequence.genSequence());
            }
            if (payment.getInsertTime() == null) {
                payment.setInsertTime(LocalDateTime.now());
            }
            try {
                pretreat(meta, payment).appendData(payment);
                byClass.computeIfAbsent(payment.getImplClassName(), k -> new ArrayList<>()).add(payment);
            } catch (EBServiceException e) {
                EBGBusinessUtils.setPaymentState(single(payment), PaymentState.FAIL, e.getMessage(), "", "");
            }
        }
        List<PaymentInfo> sent = new ArrayList<>();
        for (Map.Entry<String, List<PaymentInfo>> entry : byClass.entrySet()) {
            IPay pay = (IPay) Class.forName(entry.getKey()).newInstance();
            for (List<PaymentInfo> batch : batches(entry.getValue(), pay.getBatchSize())) {
                String batchSeqID = Sequence.genSequence();
                batch.forEach(p -> p.setBankBatchSeqID(batchSeqID));
                if (call(() -> pay.doBiz(new BankPayRequest(batch)), batch)) {
                    sent.addAll(batch);
                }
            }
            for (PaymentInfo payment : entry.getValue()) {
                out.add(state(payment, "pay"));
            }
            if (pay.defaultQueryClass() != null) {
                IQueryPay query = pay.defaultQueryClass().newInstance();
                List<PaymentInfo> toQuery = new ArrayList<>(entry.getValue());
                toQuery.retainAll(sent);
                toQuery.removeIf(p -> p.getPaymentState() == PaymentState.FAIL);
                for (List<PaymentInfo> batch : batches(toQuery, query.getBatchSize())) {
                    call(() -> query.doBiz(new BankPayRequest(batch)), batch);
                }
                for (PaymentInfo payment : toQuery) {
                    out.add(state(payment, "query"));
                }
            }
        }
        for (PaymentInfo payment : payments) {
            if (payment.getImplClassName() == null) {
                out.add(state(payment, "pretreat"));
            }
        }
        return out;
    }

    private static IPretreat pretreat(BankMetaDataCollector meta, PaymentInfo payment) throws Exception {
        for (Class<? extends IBankService> cls : meta.getBizImplClasses()) {
            if (IPretreat.class.isAssignableFrom(cls)) {
                IPretreat pretreat = (IPretreat) cls.newInstance();
                if (pretreat.match(payment)) {
                    return pretreat;
                }
            }
        }
        throw new IllegalStateException("no pretreatment for the payment");
    }

    private static List<PaymentInfo> single(PaymentInfo payment) {
        List<PaymentInfo> list = new ArrayList<>();
        list.add(payment);
        return list;
    }

    private static List<List<PaymentInfo>> batches(List<PaymentInfo> payments, int size) {
        List<List<PaymentInfo>> batches = new ArrayList<>();
        for (int i = 0; i < payments.size(); i += size) {
            batches.add(new ArrayList<>(payments.subList(i, Math.min(payments.size(), i + size))));
        }
        return batches;
    }

    /** Runs one pay or query step; the host ends the batch's payments by the kind of error it throws. */
    private static boolean call(Runnable step, List<PaymentInfo> batch) {
        try {
            step.run();
            return true;
        } catch (RuntimeException e) {
            EBServiceException.Kind kind = e instanceof EBServiceException ? ((EBServiceException) e).getKind() : null;
            PaymentState state = kind == EBServiceException.Kind.PAY_FAIL ? PaymentState.FAIL : PaymentState.UNKNOWN;
            EBGBusinessUtils.setPaymentState(batch, state, describe(e), "", "");
            return kind == EBServiceException.Kind.PAY_UNKNOWN;
        }
    }

    private static Map<String, Object> state(PaymentInfo payment, String step) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("step", step);
        out.put("bankDetailSeqID", payment.getBankDetailSeqID());
        out.put("route", payment.getPayRouteTrace());
        out.put("implClassName", payment.getImplClassName());
        out.put("state", payment.getPaymentState());
        out.put("stateMsg", payment.getStateMsg());
        out.put("bankCode", payment.getBankCode());
        out.put("bankMsg", payment.getBankMsg());
        return out;
    }
}
