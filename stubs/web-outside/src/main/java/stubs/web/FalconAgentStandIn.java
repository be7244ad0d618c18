package stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Open-Falcon agent's push API (POST /v1/push, a JSON array of metrics) that the pinellie
 * agent sends to. It records every pushed body and answers "success"; GET /v1/push lists the recorded
 * bodies, one per line.
 */
public class FalconAgentStandIn {

    private final HttpServer server;
    private final List<String> pushes = new CopyOnWriteArrayList<>();

    public FalconAgentStandIn(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/push", this::handle);
    }

    public FalconAgentStandIn start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The pushed bodies, oldest first. */
    public List<String> getPushes() {
        return new ArrayList<>(pushes);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        if ("POST".equals(exchange.getRequestMethod())) {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            pushes.add(body);
            System.out.println("[falcon-agent] push " + body);
            answer = "success";
        } else {
            answer = String.join("\n", pushes);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
