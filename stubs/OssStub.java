// A stand-in for the Aliyun OSS server, for tests and local runs: PUT /bucket/key keeps the body
// (chunked or not) in a file under DIR, GET /bucket/key serves it back (404 when missing).
// Run it as it is, with no build: java stubs/OssStub.java PORT DIR
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

public class OssStub {
    public static void main(String[] args) throws Exception {
        Path dir = Path.of(args[1]).toAbsolutePath().normalize();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> {
            try (exchange) {
                Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
                String method = exchange.getRequestMethod();
                if (!file.startsWith(dir) || file.getParent().equals(dir)) {
                    exchange.sendResponseHeaders(400, -1);
                } else if (method.equals("PUT")) {
                    byte[] body = exchange.getRequestBody().readAllBytes();
                    Files.createDirectories(file.getParent());
                    Files.write(file, body);
                    String md5 = HexFormat.of().withUpperCase().formatHex(MessageDigest.getInstance("MD5").digest(body));
                    exchange.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
                    exchange.sendResponseHeaders(200, -1);
                } else if (method.equals("GET") && Files.isRegularFile(file)) {
                    byte[] body = Files.readAllBytes(file);
                    // The type is guessed from the file name, whereas OSS returns the Content-Type
                    // stored with the upload.
                    String type = Files.probeContentType(file);
                    exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
                    exchange.sendResponseHeaders(200, body.length);
                    try (OutputStream out = exchange.getResponseBody()) {
                        out.write(body);
                    }
                } else {
                    // DELETE, HEAD and other methods on an existing key get 404 here, whereas OSS
                    // deletes or describes the object.
                    exchange.sendResponseHeaders(404, -1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.start();
        System.out.println("OSS stand-in on port " + args[0] + ", files in " + dir);
    }
}
