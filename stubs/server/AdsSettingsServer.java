// Stand-in for the ad-settings server, on the JDK's built-in HTTP server. It serves a JSON file of ad
// settings at http://localhost:8765/get_ads, the URL that the strings domain_name and get_ads make.
// Run from the project's root: java stubs/server/AdsSettingsServer.java [settings.json]
// Without an argument it serves stubs/server/ads_settings.json.

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class AdsSettingsServer {

    public static void main(String[] args) throws Exception {
        Path settings = Path.of(args.length > 0 ? args[0] : "stubs/server/ads_settings.json");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        server.createContext("/get_ads", exchange -> {
            byte[] body = Files.readAllBytes(settings);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("Serving " + settings + " at http://localhost:8765/get_ads");
    }
}
