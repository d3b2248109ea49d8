/*
 * Stand-in for the bank's front machine, written for this project: an HTTP server on 127.0.0.1
 * that takes the plug-in's XML requests (bank transactions, file uploads), carries them out on an
 * in-memory ledger and answers in the front machine's envelope, in the request's charset.
 */
package standin.front;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import standin.Settings;

public final class FrontMachine {

    /** Carries out one bank transaction; refuses it with throw call.refuse(code, reason). */
    public interface Handler {
        void handle(Call call);
    }

    public static final String SIGN_IN = "P1CMSIN01";
    private static final Pattern ENCODING = Pattern.compile("<\\?xml[^>]*encoding\\s*=\\s*[\"']([\\w.:-]+)[\"']");

    private final HttpServer server;
    private final Ledger ledger;
    private final Map<String, Handler> handlers = new HashMap<>();

    private FrontMachine(HttpServer server, Ledger ledger) {
        this.server = server;
        this.ledger = ledger;
        handlers.put(SIGN_IN, FrontMachine::signIn);
        BankDetails.register(handlers);
        BankPayments.register(handlers);
        BankDeposits.register(handlers);
        BankCredits.register(handlers);
    }

    /** Starts on 127.0.0.1:port (0: any free port); the ledger works on ledgerData itself. */
    public static FrontMachine start(int port, JSONObject ledgerData) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        FrontMachine front = new FrontMachine(server, new Ledger(ledgerData));
        server.createContext("/", front::exchange);
        server.start();
        return front;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public Ledger ledger() {
        return ledger;
    }

    public void stop() {
        server.stop(0);
    }

    /** The ledger data from a file, or from the classpath resource ledger.json when file is null. */
    public static JSONObject loadLedger(String file) throws IOException {
        if (file != null) {
            return JSON.parseObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        }
        try (InputStream in = FrontMachine.class.getResourceAsStream("/ledger.json")) {
            return JSON.parseObject(new String(Settings.readAll(in), StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        FrontMachine front = start(Settings.frontPort(), loadLedger(args.length > 0 ? args[0] : null));
        System.out.println("front machine listening on http://127.0.0.1:" + front.port() + "/");
    }

    private void exchange(HttpExchange exchange) throws IOException {
        try {
            byte[] body = Settings.readAll(exchange.getRequestBody());
            byte[] reply = answer(body);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=" + charsetOf(body));
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        } finally {
            exchange.close();
        }
    }

    /** The envelope answering one request body, in the request's charset. */
    public byte[] answer(byte[] body) {
        String charset = charsetOf(body);
        String code = "00";
        String message = "";
        String bankMsg = "";
        try {
            Element root = parse(body);
            byte[] reply;
            if ("Transaction".equals(root.getName())) {
                reply = transaction(root, charset);
            } else if ("frontProxyRequst".equals(root.getName())) {
                reply = upload(root).getBytes(charset);
            } else {
                throw new IllegalArgumentException("unknown request root " + root.getName());
            }
            bankMsg = Base64.getEncoder().encodeToString(reply);
        } catch (Exception e) {
            code = "0001";
            message = e.getMessage() != null ? e.getMessage() : e.toString();
        }
        Element envelope = new Element("ROOT");
        envelope.addContent(Call.fill(new Element("header"), "returnCode", code, "returnMsg", message));
        envelope.addContent(Call.fill(new Element("body"), "bankMsg", bankMsg));
        return toBytes(envelope, charset);
    }

    private byte[] transaction(Element root, String charset) {
        Element header = root.getChild("Transaction_Header");
        Element body = root.getChild("Transaction_Body");
        Element request = body == null ? null : body.getChild("request");
        if (header == null || request == null) {
            throw new IllegalArgumentException("Transaction_Header or Transaction_Body/request is missing");
        }
        Call call = new Call(ledger, header, request);
        Handler handler = handlers.get(call.code);
        if (handler == null) {
            throw new IllegalArgumentException("unknown transaction code " + call.code);
        }
        String[] result = {"00", Call.OK, "success"};
        synchronized (ledger) {
            try {
                if (!SIGN_IN.equals(call.code) && !ledger.signedIn(call.custId, call.userId)) {
                    throw call.refuse(Call.E_SESSION, "not signed in");
                }
                handler.handle(call);
            } catch (Call.Refused refused) {
                result = new String[] {"01", refused.code, refused.getMessage()};
                call.response.removeContent();
            }
        }
        Element reply = new Element("Transaction");
        reply.addContent(Call.fill(new Element("Transaction_Header"), "SYS_TX_CODE", call.code,
                "SYS_EVT_TRACE_ID", call.trace, "SYS_TX_STATUS", result[0], "SYS_RESP_CODE", result[1],
                "SYS_RESP_DESC", result[2]));
        reply.addContent(new Element("Transaction_Body").addContent(call.response));
        return toBytes(reply, charset);
    }

    private static void signIn(Call call) {
        JSONObject customer = call.ledger.customer(call.custId);
        if (customer == null) {
            throw call.refuse(Call.E_CUSTOMER, "unknown customer");
        }
        if (!customer.getJSONArray("operators").contains(call.userId)) {
            throw call.refuse(Call.E_OPERATOR, "unknown operator");
        }
        call.ledger.signIn(call.custId, call.userId);
    }

    /** Stores an uploaded file; the reply text is flag|code|message|fileName. */
    private String upload(Element root) {
        Element header = root.getChild("header");
        Element body = root.getChild("body");
        if (header == null || body == null || !"upload".equals(header.getChildTextTrim("type"))) {
            throw new IllegalArgumentException("not an upload request");
        }
        String name = body.getChildTextTrim("fileName");
        String content = body.getChildText("bankFile");
        if (name == null || name.isEmpty()) {
            return "FAIL|" + Call.E_FILE_NAME + "|file name missing|-";
        }
        if (content == null || content.trim().isEmpty()) {
            return "FAIL|" + Call.E_FILE_EMPTY + "|file content empty|-";
        }
        ledger.putFile(name, content, body.getChildTextTrim("fileEncoding"));
        return "SUCCESS|000000|OK|" + name;
    }

    /** The charset named in the XML declaration; UTF-8 when none or an unknown one is named. */
    static String charsetOf(byte[] body) {
        Matcher m = ENCODING.matcher(new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1));
        return m.find() && Charset.isSupported(m.group(1)) ? m.group(1) : "UTF-8";
    }

    static Element parse(byte[] body) throws Exception {
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        builder.setExpandEntities(false);
        return builder.build(new ByteArrayInputStream(body)).getRootElement();
    }

    static byte[] toBytes(Element root, String charset) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new XMLOutputter(Format.getRawFormat().setEncoding(charset)).output(new Document(root), out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
