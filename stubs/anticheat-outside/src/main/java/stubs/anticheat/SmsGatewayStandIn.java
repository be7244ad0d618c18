package stubs.anticheat;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SMS gateway (the anticheat center's SmsRemindService posts mobile and content to /sms/send).
 * It records what it was asked to send, prints it, and lists it on GET /sms/sent.
 */
public class SmsGatewayStandIn {

    /** one SMS the gateway was asked to send */
    public static final class Sms {
        public final String mobile;
        public final String content;
        public final long time;

        Sms(String mobile, String content, long time) {
            this.mobile = mobile;
            this.content = content;
            this.time = time;
        }
    }

    private final List<Sms> sent = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;

    public SmsGatewayStandIn start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/sms/send", exchange -> {
            Map<String, String> form = FormRequest.readForm(exchange);
            String mobile = form.get("mobile");
            String content = form.get("content");
            if (mobile == null || mobile.isEmpty() || content == null || content.isEmpty()) {
                FormRequest.answer(exchange, 400, "{\"success\":false,\"msg\":\"mobile and content are required\"}");
                return;
            }
            sent.add(new Sms(mobile, content, System.currentTimeMillis()));
            System.out.println("[sms stand-in] to " + mobile + ": " + content);
            FormRequest.answer(exchange, 200, "{\"success\":true}");
        });
        server.createContext("/sms/sent", exchange -> {
            FormRequest.readForm(exchange);
            List<String> items = new ArrayList<>();
            synchronized (sent) {
                for (Sms sms : sent) {
                    items.add("{\"mobile\":" + FormRequest.quote(sms.mobile) + ",\"content\":" + FormRequest.quote(sms.content)
                            + ",\"time\":" + sms.time + "}");
                }
            }
            FormRequest.answer(exchange, 200, "[" + String.join(",", items) + "]");
        });
        server.start();
        return this;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public List<Sms> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public void stop() {
        server.stop(0);
    }
}
