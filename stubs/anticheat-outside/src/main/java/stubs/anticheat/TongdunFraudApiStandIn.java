package stubs.anticheat;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for Tongdun's fraud API (the anticheat center's TongdunClient posts a form to /riskService).
 * It answers from the requests it gets: it keeps the events of the last ten minutes and scores each new one by
 * velocity rules over the account (account_login), the IP (ip_address) and the device (token_id):
 * <ul>
 * <li>account_frequency: the account sent ACCOUNT_EVENTS or more events: +50</li>
 * <li>ip_many_accounts: IP_ACCOUNTS or more accounts from the IP: +50</li>
 * <li>device_many_accounts: DEVICE_ACCOUNTS or more accounts on the device: +40</li>
 * </ul>
 * Score 80 or more: Reject; 40 or more: Review; else Accept. Without partner_code, secret_key or event_id it
 * answers success=false.
 */
public class TongdunFraudApiStandIn {

    static final long WINDOW_MS = 10 * 60 * 1000L;
    static final int ACCOUNT_EVENTS = 10;
    static final int IP_ACCOUNTS = 10;
    static final int DEVICE_ACCOUNTS = 3;

    private final Deque<Event> events = new ArrayDeque<>();
    private final AtomicLong seq = new AtomicLong();
    private HttpServer server;

    private static final class Event {
        final long time;
        final String account;
        final String ip;
        final String device;

        Event(long time, String account, String ip, String device) {
            this.time = time;
            this.account = account;
            this.ip = ip;
            this.device = device;
        }
    }

    public TongdunFraudApiStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/riskService", exchange -> {
            long start = System.currentTimeMillis();
            Map<String, String> form = FormRequest.readForm(exchange);
            FormRequest.answer(exchange, 200, score(form, start));
        });
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    synchronized String score(Map<String, String> form, long now) {
        if (isBlank(form.get("partner_code")) || isBlank(form.get("secret_key")) || isBlank(form.get("event_id"))) {
            return "{\"success\":false,\"reason_code\":\"partner_code, secret_key and event_id are required\"}";
        }
        String account = form.get("account_login");
        String ip = form.get("ip_address");
        String device = form.get("token_id");
        while (!events.isEmpty() && now - events.peekFirst().time > WINDOW_MS) {
            events.pollFirst();
        }
        events.addLast(new Event(now, account, ip, device));

        int accountEvents = 0;
        Set<String> ipAccounts = new HashSet<>();
        Set<String> deviceAccounts = new HashSet<>();
        for (Event e : events) {
            if (account != null && account.equals(e.account)) {
                accountEvents++;
            }
            if (ip != null && ip.equals(e.ip) && e.account != null) {
                ipAccounts.add(e.account);
            }
            if (device != null && device.equals(e.device) && e.account != null) {
                deviceAccounts.add(e.account);
            }
        }
        List<String> hits = new ArrayList<>();
        int score = 0;
        if (accountEvents >= ACCOUNT_EVENTS) {
            score += 50;
            hits.add(rule("account_frequency", 50, accountEvents + " events of the account in 10 minutes"));
        }
        if (ipAccounts.size() >= IP_ACCOUNTS) {
            score += 50;
            hits.add(rule("ip_many_accounts", 50, ipAccounts.size() + " accounts from the IP in 10 minutes"));
        }
        if (deviceAccounts.size() >= DEVICE_ACCOUNTS) {
            score += 40;
            hits.add(rule("device_many_accounts", 40, deviceAccounts.size() + " accounts on the device in 10 minutes"));
        }
        String decision = score >= 80 ? "Reject" : score >= 40 ? "Review" : "Accept";
        String hitRules = "[" + String.join(",", hits) + "]";
        String deviceType = deviceType(form.get("user_agent"));
        return "{\"success\":true"
                + ",\"final_score\":" + score
                + ",\"final_decision\":" + FormRequest.quote(decision)
                + ",\"policy_name\":\"velocity\""
                + ",\"hit_rules\":" + hitRules
                + ",\"policy_set\":[{\"policy_name\":\"velocity\",\"policy_mode\":\"Weighted\",\"policy_decision\":"
                + FormRequest.quote(decision) + ",\"policy_score\":" + score + ",\"hit_rules\":" + hitRules + "}]"
                + ",\"seq_id\":" + FormRequest.quote(now + "-" + seq.incrementAndGet())
                + ",\"spend_time\":" + (System.currentTimeMillis() - now)
                + ",\"geoip_info\":{\"ip\":" + FormRequest.quote(ip) + "}"
                + ",\"device_info\":{\"deviceId\":" + FormRequest.quote(device)
                + ",\"deviceType\":" + FormRequest.quote(deviceType) + "}"
                + "}";
    }

    private static String rule(String name, int score, String detail) {
        return "{\"id\":" + FormRequest.quote(name) + ",\"name\":" + FormRequest.quote(name + ": " + detail)
                + ",\"score\":" + score + ",\"decision\":\"Review\"}";
    }

    private static String deviceType(String ua) {
        if (ua == null) {
            return "unknown";
        }
        if (ua.contains("Android")) {
            return "Android";
        }
        if (ua.contains("iPhone") || ua.contains("iPad")) {
            return "iOS";
        }
        return "PC";
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
