/*
 * Stand-in for the host platform's configuration store: the settings of the bank logins (front
 * machine address, charset, login parameters), the business parameters (global and per account,
 * the account type among them), the receipt settings and the system properties. They are read from
 * one JSON file, the classpath resource standin-settings.json, or the file named by the system
 * property standin.settings, and can be changed in memory (a launcher input's "settings" object is
 * merged over them).
 */
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.ebg.aqap.common.framework.bank.meta.BankMetaDataCollector;
import kd.ebg.aqap.common.framework.bank.meta.template.PNMetaDataTemplate;

public final class Settings {

    private static JSONObject settings;
    private static final Map<String, BankMetaDataCollector> META_DATA = new ConcurrentHashMap<>();

    private Settings() {
    }

    public static synchronized JSONObject get() {
        if (settings == null) {
            try {
                String file = System.getProperty("standin.settings");
                byte[] data;
                if (file != null) {
                    data = Files.readAllBytes(Paths.get(file));
                } else {
                    try (InputStream in = Settings.class.getResourceAsStream("/standin-settings.json")) {
                        data = readAll(in);
                    }
                }
                settings = JSON.parseObject(new String(data, StandardCharsets.UTF_8));
            } catch (Exception e) {
                throw new IllegalStateException("settings can't be read", e);
            }
        }
        return settings;
    }

    /** Drops changes made in memory; the next read loads the file again. */
    public static synchronized void reload() {
        settings = null;
    }

    public static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Merges the given object over the settings, object by object. */
    public static void merge(JSONObject changes) {
        merge(get(), changes);
    }

    private static void merge(JSONObject target, JSONObject changes) {
        for (String key : changes.keySet()) {
            Object value = changes.get(key);
            if (value instanceof JSONObject && target.get(key) instanceof JSONObject) {
                merge(target.getJSONObject(key), (JSONObject) value);
            } else {
                target.put(key, value);
            }
        }
    }

    private static JSONObject section(String name) {
        JSONObject section = get().getJSONObject(name);
        if (section == null) {
            section = new JSONObject();
            get().put(name, section);
        }
        return section;
    }

    public static int frontPort() {
        return get().getIntValue("frontPort");
    }

    /** A bank login: bankVersion, front entries (ip, port, charset) and params. */
    public static JSONObject bankLogin(String bankLoginID) {
        JSONObject login = section("bankLogins").getJSONObject(bankLoginID);
        if (login == null) {
            throw new IllegalArgumentException("unknown bank login " + bankLoginID);
        }
        return login;
    }

    public static String defaultBankLogin() {
        return get().getString("defaultBankLogin");
    }

    public static String bizParam(String key) {
        return section("bizParams").getString(key);
    }

    public static String accountParam(String accNo, String key) {
        JSONObject account = section("accountParams").getJSONObject(accNo);
        return account == null ? null : account.getString(key);
    }

    public static String property(String key) {
        return section("properties").getString(key);
    }

    public static String receiptConfig(String bankLoginID, String customID, String configID) {
        JSONArray list = get().getJSONArray("receiptConfigs");
        for (int i = 0; list != null && i < list.size(); i++) {
            JSONObject one = list.getJSONObject(i);
            if (bankLoginID != null && bankLoginID.equals(one.getString("bankLoginID"))
                    && customID != null && customID.equals(one.getString("customID"))
                    && configID.equals(one.getString("configID"))) {
                return one.getString("value");
            }
        }
        return null;
    }

    /** The channel's metadata for a bank version, loaded and initialised once, as the host does. */
    public static BankMetaDataCollector metaData(String bankVersionID) {
        String className = section("metaDataClasses").getString(bankVersionID);
        if (className == null) {
            throw new IllegalArgumentException("no metadata class for bank version " + bankVersionID);
        }
        return META_DATA.computeIfAbsent(className, name -> {
            try {
                BankMetaDataCollector meta = (BankMetaDataCollector) Class.forName(name).newInstance();
                meta.metaDataInit();
                meta.baseConfigInit();
                return meta;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    static PNMetaDataTemplate template(BankMetaDataCollector meta) {
        return (PNMetaDataTemplate) meta;
    }
}
