/*
 * A stand-in for the app's template server (VideoStatusClient.BASE_URL), JDK only, bound to the
 * loopback address. It serves:
 *   GET video/<Name>.json  {"data":[effect, ...]}: Randam = every effect, one of the nine category
 *                          titles = that category's effects (may be empty), any other name = 404;
 *   GET VideoCount/<id>    counts one view of <id> and answers {"data":<views so far>};
 *   GET thumb/<t>.png, preview/<t>.mp4, assets/<t>.zip: the thumbnail, the preview video and the
 *                          template zip each effect names, as absolute URLs on this server's address.
 * Media come from the folder media/ beside this file (system property videostatus.media overrides
 * the path, which is relative to the working directory): media/<t>.png is the thumbnail and
 * media/<t>/ holds the template (system_log.json, the asset it names, output.mp4); the zip is built
 * from that folder at start, and output.mp4 doubles as the preview video.
 */
package videostatus.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class TemplateServer {

    /** The titles CategoryWiseActivity asks for, cat_id 1 to 9. */
    static final List<String> CATEGORIES = List.of("Love", "Magical", "Birthday", "Lyrical", "Funny",
            "Dialogue", "Cool", "Attitude", "Greeting");

    record Template(String id, String title, String category, String folder, int width, int height,
                    int duration, int images) {
    }

    static final List<Template> CATALOGUE = List.of(
            new Template("1", "Love Hearts", "Love", "love_hearts", 540, 960, 6, 2),
            new Template("2", "Birthday Wishes", "Birthday", "birthday_wishes", 960, 540, 6, 3));

    private final HttpServer server;
    private final ExecutorService executor;
    private final String baseUrl;
    /** URL path (without the leading slash) to its bytes. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, AtomicInteger> views = new ConcurrentHashMap<>();

    private TemplateServer(int port, Path media) throws IOException {
        for (Template t : CATALOGUE) {
            Path folder = media.resolve(t.folder());
            files.put("thumb/" + t.folder() + ".png", Files.readAllBytes(media.resolve(t.folder() + ".png")));
            files.put("preview/" + t.folder() + ".mp4", Files.readAllBytes(folder.resolve("output.mp4")));
            files.put("assets/" + t.folder() + ".zip", zip(folder));
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        server = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        baseUrl = "http://" + loopback.getHostName() + ":" + server.getAddress().getPort() + "/";
        executor = Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "template-server");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on the given port of the loopback address (0 = any free port). */
    public static TemplateServer start(int port) {
        try {
            return new TemplateServer(port, Paths.get(System.getProperty("videostatus.media", "stubs/videostatus/server/media")));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** http://localhost:PORT/ */
    public String baseUrl() {
        return baseUrl;
    }

    /** How many times VideoCount/<id> was asked for. */
    public int viewCount(String id) {
        AtomicInteger count = views.get(id);
        return count == null ? 0 : count.get();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        TemplateServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = null;
        String type = "application/json";
        if (path.startsWith("video/") && path.endsWith(".json")) {
            body = effects(path.substring("video/".length(), path.length() - ".json".length()));
        } else if (path.startsWith("VideoCount/") && path.length() > "VideoCount/".length()) {
            int count = views.computeIfAbsent(path.substring("VideoCount/".length()), k -> new AtomicInteger()).incrementAndGet();
            body = ("{\"data\":" + count + "}").getBytes(StandardCharsets.UTF_8);
        } else if (files.containsKey(path)) {
            body = files.get(path);
            type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4" : "application/zip";
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    /** {"data":[...]} for Randam or a category title; null for any other name. */
    private byte[] effects(String name) {
        if (!name.equals("Randam") && !CATEGORIES.contains(name)) {
            return null;
        }
        List<String> list = new ArrayList<>();
        for (Template t : CATALOGUE) {
            if (name.equals("Randam") || name.equals(t.category())) {
                list.add("{\"id\":\"" + t.id() + "\",\"title\":\"" + t.title() + "\",\"width\":" + t.width()
                        + ",\"height\":" + t.height() + ",\"duration\":" + t.duration()
                        + ",\"crop_width\":" + t.width() + ",\"crop_height\":" + t.height()
                        + ",\"thumbnail\":\"" + baseUrl + "thumb/" + t.folder() + ".png\""
                        + ",\"new_assets\":\"" + baseUrl + "assets/" + t.folder() + ".zip\""
                        + ",\"video\":\"" + baseUrl + "preview/" + t.folder() + ".mp4\""
                        + ",\"assets_size\":" + files.get("assets/" + t.folder() + ".zip").length
                        + ",\"no_of_image\":" + t.images() + "}");
            }
        }
        return ("{\"data\":[" + String.join(",", list) + "]}").getBytes(StandardCharsets.UTF_8);
    }

    /** The folder's files, sorted, at the zip's root, with a fixed time so the bytes never change. */
    private static byte[] zip(Path folder) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes); Stream<Path> list = Files.list(folder)) {
            for (Path file : (Iterable<Path>) list.sorted()::iterator) {
                ZipEntry entry = new ZipEntry(file.getFileName().toString());
                entry.setTimeLocal(LocalDateTime.of(2020, 1, 1, 0, 0));
                zip.putNextEntry(entry);
                zip.write(Files.readAllBytes(file));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
