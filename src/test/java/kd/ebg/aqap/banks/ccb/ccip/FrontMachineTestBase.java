package kd.ebg.aqap.banks.ccb.ccip;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.ebg.egf.common.context.EBContext;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import standin.Launcher;
import standin.Settings;
import standin.front.FrontMachine;

/**
 * Starts a front-machine stand-in with a fresh ledger for each test class, reloads the settings
 * before each test and points every bank login at that front machine.
 */
public abstract class FrontMachineTestBase {
    protected static FrontMachine front;

    @BeforeAll
    static void startFront() throws Exception {
        front = FrontMachine.start(0, FrontMachine.loadLedger(null));
    }

    @AfterAll
    static void stopFront() {
        front.stop();
    }

    @BeforeEach
    void pointLoginsAtFront() {
        Settings.reload();
        JSONObject logins = Settings.get().getJSONObject("bankLogins");
        for (String id : logins.keySet()) {
            logins.getJSONObject(id).getJSONObject("front").put("port", String.valueOf(front.port()));
        }
        EBContext.begin(Settings.defaultBankLogin());
    }

    /** Runs a launcher command (meta, pay or a service name) on a JSON input (' for "), as the host does. */
    protected static Object run(String command, String inputJson) throws Exception {
        return Launcher.run(command, JSON.parseObject(inputJson.replace('\'', '"')));
    }

    /** The result as JSON, for reading its fields. */
    protected static JSONObject json(Object result) {
        return (JSONObject) JSON.toJSON(result);
    }
}
