package stubs.intersection;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the phone-number attribution web API the intersection service asks on a cache miss
 * (PhoneAttributionServiceImpl.findByNetwork, setting phone.api.url). It answers
 * GET /mobile/get?key=..&amp;phone=..&amp;dtype=json in the API's JSON shape: the carrier from the
 * number's 3-digit segment, province and city from its 7-digit prefix as listed in a data file
 * ("prefix province city" per line; phone.api.data, default the bundled phone-prefixes.txt).
 * Errors: no key 10001, not a mobile number 201102, prefix not listed 201103.
 * Start: java -Dphone.api.port=18084 -cp ... stubs.intersection.PhoneApiStandIn
 */
public final class PhoneApiStandIn {

    private static final String[][] CARRIERS = {
            {"移动", "134 135 136 137 138 139 147 150 151 152 157 158 159 172 178 182 183 184 187 188 195 197 198"},
            {"联通", "130 131 132 145 155 156 166 167 171 175 176 185 186 196"},
            {"电信", "133 149 153 173 174 177 180 181 189 190 191 193 199"}};

    private final Map<String, String[]> prefixes;

    private PhoneApiStandIn(Map<String, String[]> prefixes) {
        this.prefixes = prefixes;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.getInteger("phone.api.port", 18084));
        System.out.println("phone API stand-in on http://127.0.0.1:" + server.getAddress().getPort() + "/mobile/get");
    }

    /** Starts the server on the port (0: a free one) and returns it. */
    public static HttpServer start(int port) throws IOException {
        String data = System.getProperty("phone.api.data");
        PhoneApiStandIn api = new PhoneApiStandIn(load(data == null
                ? PhoneApiStandIn.class.getResourceAsStream("/phone-prefixes.txt")
                : Files.newInputStream(Paths.get(data))));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/mobile/get", api::handle);
        server.start();
        return server;
    }

    private static Map<String, String[]> load(InputStream in) throws IOException {
        Map<String, String[]> map = new HashMap<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 3 && !f[0].startsWith("#")) {
                    map.put(f[0], new String[]{f[1], f[2]});
                }
            }
        }
        return map;
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String phone = q.getOrDefault("phone", "");
        String body;
        // Any non-empty key passes because it is never compared with an issued key, whereas the
        // keyed web API rejects keys it does not know.
        if (q.getOrDefault("key", "").isEmpty()) {
            body = error(10001, "错误的请求KEY");
        } else if (!phone.matches("1\\d{10}") || carrier(phone) == null) {
            body = error(201102, "错误的手机号码");
        } else if (!prefixes.containsKey(phone.substring(0, 7))) {
            body = error(201103, "查询无结果");
        } else {
            String[] area = prefixes.get(phone.substring(0, 7));
            body = "{\"resultcode\":\"200\",\"reason\":\"Return Successd!\",\"result\":{\"province\":\"" + area[0]
                    + "\",\"city\":\"" + area[1] + "\",\"company\":\"" + carrier(phone) + "\"},\"error_code\":0}";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String carrier(String phone) {
        for (String[] c : CARRIERS) {
            if (c[1].contains(phone.substring(0, 3))) {
                return c[0];
            }
        }
        return null;
    }

    private static String error(int code, String reason) {
        return "{\"resultcode\":\"" + code + "\",\"reason\":\"" + reason + "\",\"result\":null,\"error_code\":" + code + "}";
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    map.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return map;
    }
}
