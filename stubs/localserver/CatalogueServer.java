// Stand-in for the theme catalogue server (it cannot be had here): serves the files of a folder
// over HTTP on loopback, e.g. app_themes/data.json and the images that it names.
// Start it with: mvn -q -B -pl build/app exec:java -Dexec.mainClass=localserver.CatalogueServer -Dexec.args="FOLDER 18090"
// and point the app at it with -Dthemes.catalogue_url=http://127.0.0.1:18090/app_themes/data.json
package localserver;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class CatalogueServer {
    private final HttpServer server;

    public CatalogueServer(File root, int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            boolean inside = file.getCanonicalPath().startsWith(root.getCanonicalPath());
            byte[] body = inside && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File root = new File(args.length > 0 ? args[0] : ".");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18090;
        new CatalogueServer(root, port);
        System.out.println("Theme catalogue stand-in on http://127.0.0.1:" + port + "/ serving " + root.getAbsolutePath());
    }
}
