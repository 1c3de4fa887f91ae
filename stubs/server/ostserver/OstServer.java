/*
 * Stand-in for the app's server, which is not here: answers the OST song list that
 * rests.ApiInterface.OstSong asks for (GET /api/ost_song?ost_id=N) from the data file
 * stubs/server/ost_songs.tsv (one song a line: ost_id, music_id, title, image, url, tab-separated).
 * Run from the project root: java stubs/server/ostserver/OstServer.java [port]  (default 8080).
 */
package ostserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class OstServer {
    public static HttpServer start(int port, Path data) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/ost_song", exchange -> {
            String query = exchange.getRequestURI().getQuery();
            String ostId = "";
            for (String pair : query == null ? new String[0] : query.split("&")) {
                if (pair.startsWith("ost_id=")) {
                    ostId = pair.substring("ost_id=".length());
                }
            }
            byte[] body = answer(ostId, Files.readAllLines(data, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    static String answer(String ostId, List<String> lines) {
        List<String> songs = new ArrayList<>();
        for (String line : lines) {
            String[] f = line.split("\t");
            if (f.length == 5 && f[0].equals(ostId)) {
                songs.add("{\"music_id\":\"" + json(f[1]) + "\",\"music_title\":\"" + json(f[2])
                        + "\",\"music_image\":\"" + json(f[3]) + "\",\"music_url\":\"" + json(f[4]) + "\"}");
            }
        }
        if (songs.isEmpty()) {
            return "{\"status\":\"0\",\"count\":0,\"music_list\":[]}";
        }
        return "{\"status\":\"1\",\"count\":" + songs.size() + ",\"music_list\":[" + String.join(",", songs) + "]}";
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, Paths.get("stubs/server/ost_songs.tsv"));
        System.out.println("OST server on http://localhost:" + port + "/");
    }
}
