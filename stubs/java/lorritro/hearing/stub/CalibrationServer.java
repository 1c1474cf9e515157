/*
 * Stand-in for the SDK's calibration and result server, which can't be had here. It serves the two
 * calls of CheckupService under /tlyht/ on 127.0.0.1, from a data file of plain dB values:
 *   POST user/findDeviceValue        form correct_name | mac, appkey -> calibration records
 *   POST user/sdkJonDiagnose/{key}   JSON result                      -> kept and printed
 * A wired query (correct_name) gets that name's records, a Bluetooth query (mac) that mac's records
 * and the base ones; no matching record answers rspCode 20, a request without appkey 100.
 * Start: mvn -q test-compile exec:java -Dexec.args="PORT DATA_FILE [AES_KEY]"
 */
package lorritro.hearing.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CalibrationServer {

    public static final String DEFAULT_KEY = "YOUR_AES_KEY";
    private static final String ROOT = "/tlyht/";
    private static final String[] VALUE_KEYS = {"s125", "s250", "s500", "s1000", "s2000", "s4000", "s8000"};

    private final HttpServer server;
    private final JsonArray records;
    private final SecretKeySpec key;
    /** Each received result as {app key, JSON body}. */
    private final List<String[]> results = Collections.synchronizedList(new ArrayList<>());

    public CalibrationServer(int port, Path dataFile, String aesKey) throws IOException {
        records = JsonParser.parseString(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).getAsJsonArray();
        key = new SecretKeySpec(Arrays.copyOf(aesKey.getBytes(StandardCharsets.UTF_8), 16), "AES");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(ROOT + "user/findDeviceValue", this::findDeviceValue);
        server.createContext(ROOT + "user/sdkJonDiagnose/", this::saveResult);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: CalibrationServer PORT DATA_FILE [AES_KEY]");
            System.exit(2);
        }
        CalibrationServer stub = new CalibrationServer(Integer.parseInt(args[0]), Paths.get(args[1]),
                args.length > 2 ? args[2] : DEFAULT_KEY);
        System.out.println("calibration server stand-in at " + stub.url());
    }

    /** The base URL to give the SDK as hearing.host. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
    }

    public List<String[]> results() {
        return results;
    }

    public void stop() {
        server.stop(0);
    }

    private void findDeviceValue(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : body(exchange).split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                form.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
        }
        String appKey = form.get("appkey");
        if (appKey == null || appKey.isEmpty()) {
            reply(exchange, 100, "no app key", null);
            return;
        }
        String name = form.get("correct_name");
        String mac = form.get("mac");
        JsonArray found = new JsonArray();
        for (JsonElement record : records) {
            if ((name != null && name.equals(text(record, "correct_name"))) || (mac != null && mac.equals(text(record, "mac")))) {
                found.add(encrypted(record.getAsJsonObject()));
            }
        }
        if (found.size() == 0) {
            reply(exchange, 20, "no calibration for this headset", null);
            return;
        }
        if (mac != null) {
            for (JsonElement record : records) {
                JsonElement base = record.getAsJsonObject().get("base");
                if (base != null && base.getAsBoolean()) found.add(encrypted(record.getAsJsonObject()));
            }
        }
        reply(exchange, 0, "ok", found);
    }

    private void saveResult(HttpExchange exchange) throws IOException {
        String appKey = exchange.getRequestURI().getPath().substring((ROOT + "user/sdkJonDiagnose/").length());
        String result = body(exchange);
        results.add(new String[]{appKey, result});
        System.out.println("result for " + appKey + ": " + result);
        reply(exchange, 0, "ok", null);
    }

    private JsonObject encrypted(JsonObject record) {
        JsonObject copy = record.deepCopy();
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            for (String valueKey : VALUE_KEYS) {
                if (copy.has(valueKey)) {
                    byte[] secret = cipher.doFinal(copy.get(valueKey).getAsString().getBytes(StandardCharsets.UTF_8));
                    copy.addProperty(valueKey, Base64.getEncoder().encodeToString(secret));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return copy;
    }

    private static String text(JsonElement record, String name) {
        JsonElement value = record.getAsJsonObject().get(name);
        return value == null ? null : value.getAsString();
    }

    private static String body(HttpExchange exchange) throws IOException {
        return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
    }

    private static void reply(HttpExchange exchange, int code, String desc, JsonArray data) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("rspCode", code);
        answer.addProperty("rspDesc", desc);
        if (data != null) answer.add("userInfo", data);
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
