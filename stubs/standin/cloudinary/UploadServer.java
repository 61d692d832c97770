// Stand-in for Cloudinary's upload service: an HTTP server on loopback that takes the upload the
// Cloudinary client sends, keeps the file in memory and serves it back at the URL it answers.
package standin.cloudinary;

import com.cloudinary.Cloudinary;
import com.google.common.io.ByteStreams;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.cloudinary.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class UploadServer implements HttpHandler {

    private static HttpServer server;

    /** Kept files by the path of their URL. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger uploads = new AtomicInteger();
    private final String prefix;

    private UploadServer(String prefix) {
        this.prefix = prefix;
    }

    /**
     * Starts the service at the upload_prefix of a Cloudinary URL, e.g.
     * {@code cloudinary://key:secret@krak?upload_prefix=http://127.0.0.1:18095}, unless it runs.
     */
    public static synchronized void start(String cloudinaryUrl) {
        if (server != null) {
            return;
        }
        String prefix = new Cloudinary(cloudinaryUrl).config.uploadPrefix;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
                    URI.create(prefix).getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen at " + prefix, e);
        }
        server.createContext("/", new UploadServer(prefix));
        server.start();
    }

    /** POST /v1_1/cloud/resource_type/upload takes a file; GET at its URL gives it back. */
    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (exchange.getRequestMethod().equals("POST") && parts.length == 5
                && parts[1].equals("v1_1") && parts[4].equals("upload")) {
            upload(exchange, parts[2], parts[3]);
        } else if (exchange.getRequestMethod().equals("GET") && files.containsKey(path)) {
            answer(exchange, 200, files.get(path));
        } else {
            answer(exchange, 404, new byte[0]);
        }
    }

    /** Keeps the "file" part of the form under a new public id and answers where it is. */
    private void upload(HttpExchange exchange, String cloud, String resourceType) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).split(";")[0];
        // ISO-8859-1 maps each byte to one char and back, so the file's bytes survive.
        String body = new String(ByteStreams.toByteArray(exchange.getRequestBody()),
                StandardCharsets.ISO_8859_1);
        byte[] file = null;
        for (String part : body.split(boundary)) {
            // The other parts (api_key, timestamp, signature) are taken as they come.
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd > 0 && part.substring(0, headerEnd).contains(" name=\"file\"; filename=")) {
                file = part.substring(headerEnd + 4, part.length() - 2)
                        .getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (file == null) {
            answer(exchange, 400, "{\"error\":{\"message\":\"Missing required parameter - file\"}}"
                    .getBytes(StandardCharsets.UTF_8));
            return;
        }
        String head = new String(file, 0, Math.min(8, file.length), StandardCharsets.ISO_8859_1);
        String format = head.startsWith("\u00ff\u00d8\u00ff") ? "jpg"
                : head.startsWith("\u0089PNG") ? "png"
                : head.startsWith("GIF8") ? "gif"
                : head.endsWith("ftyp") ? "mp4" : null;
        if (resourceType.equals("auto")) {
            resourceType = format == null ? "raw" : format.equals("mp4") ? "video" : "image";
        }
        String publicId = "upload" + uploads.incrementAndGet();
        String path = "/" + cloud + "/" + resourceType + "/upload/v"
                + System.currentTimeMillis() / 1000 + "/" + publicId
                + (format == null ? "" : "." + format);
        files.put(path, file);
        JSONObject result = new JSONObject().put("public_id", publicId)
                .put("resource_type", resourceType).put("format", format)
                .put("url", prefix + path).put("secure_url", prefix + path);
        answer(exchange, 200, result.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
