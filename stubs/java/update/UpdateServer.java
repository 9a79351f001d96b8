package update;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the program's update server, which the update check ({@code unnamed.UpdateChecker}) asks what
 * the newest version is and which cannot be had. This one runs on this machine and answers every request with
 * the content of a file, read anew for each request, as XML in UTF-8. Start it with
 * {@code java -cp target/solsavo-1.0-SNAPSHOT.jar update.UpdateServer PORT FILE} and point the program at it with
 * {@code -Dsolsavo.updateServer=localhost:PORT}.
 */
public final class UpdateServer {
    private UpdateServer() {
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 2) {
            System.err.println("usage: UpdateServer PORT FILE");
            System.exit(2);
        }
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }

    /** Starts answering on the port (0: a free one) of this machine; returns the running server. */
    public static HttpServer start(int port, Path answer) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] body;
            int status = 200;
            try {
                body = Files.readAllBytes(answer);
            } catch (IOException unreadable) {
                body = unreadable.toString().getBytes();
                status = 500;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
