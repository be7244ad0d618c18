package cn.com.talrevex.nezha.stubs.oss;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Stand-in for Aliyun OSS, which can't be had here. Answers what aliyun-sdk-oss sends for the object
 * calls of the compute jobs (PsSyncBo: put and get; head and delete too), path-style
 * {@code /<bucket>/<key>} as the SDK sends them to an IP endpoint. Objects are files
 * {@code <dir>/<bucket>/<key>}; request signatures are not checked. A missing object answers 404
 * with the OSS error XML ({@code NoSuchKey}).
 */
public class OssStandInServer {

    private final HttpServer server;
    private final Path dir;

    private OssStandInServer(HttpServer server, Path dir) {
        this.server = server;
        this.dir = dir;
    }

    /** Starts the server on 127.0.0.1:port (0: a free port) over the directory. */
    public static OssStandInServer start(int port, Path dir) throws IOException {
        Files.createDirectories(dir);
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        OssStandInServer oss = new OssStandInServer(http, dir.toAbsolutePath().normalize());
        http.createContext("/", oss::handle);
        http.start();
        return oss;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The endpoint setting the SDK takes. */
    public String getEndpoint() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            // Only the path is read and the query string is ignored, so OSS subresource calls such
            // as ?acl or multipart uploads act here as plain object calls on the key.
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8");
            String[] parts = path.replaceFirst("^/+", "").split("/", 2);
            if (parts.length < 2 || parts[0].isEmpty() || parts[1].isEmpty()) {
                error(ex, 400, "InvalidArgument", "path-style /bucket/key expected");
                return;
            }
            // Any bucket name is accepted and PUT creates its directory, whereas OSS answers
            // NoSuchBucket for a bucket that does not exist.
            Path file = dir.resolve(parts[0]).resolve(parts[1]).normalize();
            if (!file.startsWith(dir)) {
                error(ex, 400, "InvalidObjectName", "key outside the bucket");
                return;
            }
            switch (ex.getRequestMethod()) {
                case "PUT":
                    byte[] body;
                    try (InputStream in = ex.getRequestBody()) {
                        body = in.readAllBytes();
                    }
                    Files.createDirectories(file.getParent());
                    Files.write(file, body);
                    ex.getResponseHeaders().set("ETag", etag(body));
                    reply(ex, 200, null);
                    break;
                // A Range header is ignored and GET returns the whole object, unlike OSS, which
                // serves the requested byte range.
                case "GET":
                case "HEAD":
                    if (!Files.isRegularFile(file)) {
                        error(ex, 404, "NoSuchKey", "The specified key does not exist.");
                        return;
                    }
                    byte[] data = Files.readAllBytes(file);
                    ex.getResponseHeaders().set("ETag", etag(data));
                    ex.getResponseHeaders().set("Last-Modified", rfc822(new Date(Files.getLastModifiedTime(file).toMillis())));
                    // Content-Type and x-oss-meta-* headers sent on PUT are not kept, so objects
                    // read back as octet-stream without user metadata, unlike OSS, which returns
                    // them.
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    if ("HEAD".equals(ex.getRequestMethod())) {
                        ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
                        reply(ex, 200, null);
                    } else {
                        reply(ex, 200, data);
                    }
                    break;
                case "DELETE":
                    Files.deleteIfExists(file);
                    reply(ex, 204, null);
                    break;
                default:
                    error(ex, 405, "MethodNotAllowed", "unsupported method " + ex.getRequestMethod());
            }
        } catch (Exception e) {
            error(ex, 500, "InternalError", String.valueOf(e.getMessage()));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, byte[] body) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", ""));
        ex.getResponseHeaders().set("Date", rfc822(new Date()));
        if (body == null) {
            ex.sendResponseHeaders(code, -1);
        } else {
            ex.sendResponseHeaders(code, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static void error(HttpExchange ex, int code, String errorCode, String message) throws IOException {
        String requestId = UUID.randomUUID().toString().replace("-", "");
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + errorCode + "</Code><Message>" + message
                + "</Message><RequestId>" + requestId + "</RequestId><HostId>127.0.0.1</HostId></Error>";
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        reply(ex, code, "HEAD".equals(ex.getRequestMethod()) ? null : xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String etag(byte[] data) throws IOException {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b));
            }
            return sb.append('"').toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static String rfc822(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f.format(date);
    }

    /**
     * Launcher. System properties: oss.port (default 18079), oss.dir (default /tmp/nezha-oss). Prints
     * READY with the endpoint and runs until killed.
     */
    public static void main(String[] args) throws Exception {
        OssStandInServer oss = start(Integer.getInteger("oss.port", 18079), Paths.get(System.getProperty("oss.dir", "/tmp/nezha-oss")));
        System.out.println("READY " + oss.getEndpoint());
        Thread.currentThread().join();
    }
}
