/*
 * Stand-in for the school's API server, which cannot be had here: answers every ApiInterface path
 * under /v1/mobile/ from an in-memory store seeded from seed.json. Not part of the app.
 * Start alone: mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=stubs.ApiServer -Dexec.args=PORT
 */
package stubs;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Answers JSON requests for paths under ROOT on the loopback address from accounts read once from
 * /seed.json, plus tokens and Setoran records that live only in memory while the process runs. The
 * constructor starts listening, so port() and stop() work straight after it, and port 0 takes a
 * free port. Each request goes through handle, which parses the form body, maps the Bearer token
 * to a Musyrif, routes by path and writes Gson output. Login creates tokens, deposit appends
 * Setoran, and nextPages, report and the detail route read them back. Every reply is an ok or fail
 * map.
 */
public class ApiServer {
    public static final String ROOT = "/v1/mobile/";
    /**
     * Highest page number: deposit rejects anything above it and nextPages never lists past it.
     */
    static final int LAST_PAGE = 604;

    /**
     * Gson maps JSON keys to fields by name, so these names are both the keys read from seed.json
     * and the keys sent in replies.
     */
    static class Santri {
        String nis, nama_lengkap_santri;
        int usia;
    }

    /**
     * The username also serves as the group id in the data/kelompok/ and report routes and as the
     * nim form field in deposit; password changes in place through changePassword.
     */
    static class Musyrif {
        String username, password, nama, cabang;
        List<Santri> santri;
    }

    static class Seed {
        List<Musyrif> musyrif;
    }

    /**
     * A stored deposit, serialized as is by the detail route, so its field names are the reply
     * keys.
     */
    static class Setoran {
        String penguji, penyetor, nis, nilai, keterangan, tanggal_setoran;
        int[] halaman;
    }

    private final Gson gson = new Gson();
    private final List<Musyrif> accounts;
    /**
     * Nothing removes tokens, so each login adds one and earlier ones keep working until the
     * server stops.
     */
    private final Map<String, Musyrif> tokens = new HashMap<>();
    /**
     * Kept in insertion order, which the detail route reads backwards to list the newest first.
     */
    private final List<Setoran> deposits = new ArrayList<>();
    private final HttpServer server;

    public ApiServer(int port) throws IOException {
        // Read only here; later password changes alter these objects in memory and never reach the
        // file.
        accounts = gson.fromJson(new InputStreamReader(ApiServer.class.getResourceAsStream("/seed.json"),
                StandardCharsets.UTF_8), Seed.class).musyrif;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context at ROOT sends every path below it to handle.
        server.createContext(ROOT, this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        // main returns straight away and the server keeps running on its own thread.
        ApiServer server = new ApiServer(Integer.parseInt(args[0]));
        System.out.println("Stand-in API server on http://127.0.0.1:" + server.port() + ROOT);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        // For example "/v1/mobile/data/kelompok/u1" gives route "data/kelompok/u1", which splits
        // into three parts with path[2] = "u1".
        String route = exchange.getRequestURI().getPath().substring(ROOT.length());
        String[] path = route.split("/");
        // The body is read for every request; an empty body, as on a GET, gives an empty map, so
        // first returns "".
        Map<String, List<String>> form = readForm(exchange);
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        // A leading "Bearer " is stripped; a header without it is looked up as it stands, and an
        // unknown token leaves me null.
        Musyrif me = auth == null ? null : tokens.get(auth.replaceFirst("^Bearer ", ""));
        int status = 200;
        Object reply;
        // Login and system/info are handled before the token check, so they need no Authorization
        // header.
        if (route.equals("auth/login")) {
            reply = login(first(form, "username"), first(form, "password"));
        } else if (route.equals("system/info")) {
            reply = ok("", singleton("tanggal", new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        } else if (me == null) {
            status = 401;
            reply = fail("Token tidak valid");
        } else if (path.length == 3 && route.startsWith("data/kelompok/")) {
            Musyrif musyrif = account(path[2]);
            reply = musyrif == null ? fail("Kelompok tidak ditemukan") : ok("", musyrif.santri);
        } else if (path.length == 3 && route.startsWith("data/setoran/")) {
            reply = nextPages(path[2]);
        } else if (route.equals("setoran-hafalan")) {
            reply = deposit(form);
        } else if (path.length == 3 && route.startsWith("report/kelompok/")) {
            reply = report(path[2]);
        } else if (path.length == 6 && route.startsWith("report/kelompok/") && route.contains("/detail/santri/")) {
            List<Setoran> list = new ArrayList<>();
            for (int i = deposits.size() - 1; i >= 0; i--) {
                if (deposits.get(i).nis.equals(path[5])) list.add(deposits.get(i));
            }
            reply = ok("", list);
        } else if (route.equals("musyrif/gantipassword")) {
            reply = changePassword(me, form);
        } else {
            status = 404;
            reply = fail("Tidak ditemukan");
        }
        // Only the unknown-token and unknown-route cases change the status; every other failure
        // goes out as 200 with success false.
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        // The exact length must be sent before the body is written; closing the stream ends the
        // exchange.
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Object login(String username, String password) {
        Musyrif musyrif = account(username);
        // An unknown username and a wrong password give the same reply.
        if (musyrif == null || !musyrif.password.equals(password)) return fail("Username atau password salah");
        String token = UUID.randomUUID().toString();
        tokens.put(token, musyrif);
        // LinkedHashMap keeps the keys in insertion order in the JSON.
        Map<String, String> user = new LinkedHashMap<>();
        user.put("username", musyrif.username);
        user.put("nama", musyrif.nama);
        user.put("cabang", musyrif.cabang);
        user.put("token", token);
        return ok("Login berhasil", user);
    }

    /**
     * Lists up to ten pages after the highest one deposited: last 20 gives 21 to 30, last 600
     * gives 601 to 604, and last 604 gives an empty list that still succeeds.
     */
    private Object nextPages(String nis) {
        int last = lastPage(nis);
        if (last == 0) return fail("Belum ada setoran, masukkan halaman");
        List<Map<String, Object>> pages = new ArrayList<>();
        for (int page = last + 1; page <= Math.min(last + 10, LAST_PAGE); page++) {
            Map<String, Object> item = singleton("id", page);
            item.put("halaman", String.valueOf(page));
            pages.add(item);
        }
        return ok("", pages);
    }

    /**
     * The nim field picks the account and nis must belong to that account's Santri list; the
     * record is added only after every page has passed, so one bad page stores nothing.
     */
    private Object deposit(Map<String, List<String>> form) {
        Musyrif musyrif = account(first(form, "nim"));
        Santri santri = musyrif == null ? null : santri(musyrif, first(form, "nis"));
        // readForm gathers repeated halaman[] keys into this one list in body order.
        List<String> pages = form.getOrDefault("halaman[]", new ArrayList<String>());
        if (santri == null) return fail("Santri bukan anggota kelompok");
        if (pages.isEmpty()) return fail("Halaman kosong");
        Setoran setoran = new Setoran();
        setoran.halaman = new int[pages.size()];
        for (int i = 0; i < pages.size(); i++) {
            try {
                setoran.halaman[i] = Integer.parseInt(pages.get(i));
            } catch (NumberFormatException e) {
                return fail("Halaman tidak valid");
            }
            if (setoran.halaman[i] < 1 || setoran.halaman[i] > LAST_PAGE) return fail("Halaman tidak valid");
        }
        setoran.penguji = musyrif.nama;
        setoran.penyetor = santri.nama_lengkap_santri;
        setoran.nis = santri.nis;
        setoran.nilai = first(form, "nilai");
        setoran.keterangan = first(form, "keterangan");
        // Stamped with the server's local time.
        setoran.tanggal_setoran = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        deposits.add(setoran);
        return ok("Setoran tersimpan", null);
    }

    /**
     * One row per Santri of the account, in seed order; jumlah_setoran counts deposits by nis, and
     * halaman_terakhir is 0 when there are none.
     */
    private Object report(String idMusyrif) {
        Musyrif musyrif = account(idMusyrif);
        if (musyrif == null) return fail("Kelompok tidak ditemukan");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Santri santri : musyrif.santri) {
            int count = 0;
            for (Setoran setoran : deposits) {
                if (setoran.nis.equals(santri.nis)) count++;
            }
            Map<String, Object> row = singleton("nis", santri.nis);
            row.put("nama_lengkap_santri", santri.nama_lengkap_santri);
            row.put("jumlah_setoran", count);
            row.put("halaman_terakhir", lastPage(santri.nis));
            rows.add(row);
        }
        return ok("", rows);
    }

    private Object changePassword(Musyrif me, Map<String, List<String>> form) {
        // Both the username and the old password must match the account the token belongs to.
        if (!me.username.equals(first(form, "username")) || !me.password.equals(first(form, "passwordLama"))) {
            return fail("Password lama salah");
        }
        me.password = first(form, "passwordBaru");
        return ok("Password berhasil diganti", null);
    }

    /**
     * Takes the highest page over all deposits for the nis, not the newest deposit's: [5, 6] then
     * [3] gives 6.
     */
    private int lastPage(String nis) {
        int last = 0;
        for (Setoran setoran : deposits) {
            if (!setoran.nis.equals(nis)) continue;
            for (int page : setoran.halaman) last = Math.max(last, page);
        }
        return last;
    }

    /**
     * Linear search returning the first account with that username, or null.
     */
    private Musyrif account(String username) {
        for (Musyrif musyrif : accounts) {
            if (musyrif.username.equals(username)) return musyrif;
        }
        return null;
    }

    private static Santri santri(Musyrif musyrif, String nis) {
        for (Santri santri : musyrif.santri) {
            if (santri.nis.equals(nis)) return santri;
        }
        return null;
    }

    /**
     * Decodes a URL-encoded body regardless of Content-Type: "a=1&a=2&b" gives a=[1, 2] and
     * b=[""], and URLDecoder turns + into a space.
     */
    private static Map<String, List<String>> readForm(HttpExchange exchange) throws IOException {
        Map<String, List<String>> form = new HashMap<>();
        String body = new String(readAll(exchange), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            String[] kv = pair.split("=", 2);
            form.computeIfAbsent(URLDecoder.decode(kv[0], "UTF-8"), k -> new ArrayList<>())
                    .add(kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        return form;
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop stops once read returns 0 or -1.
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    /**
     * Only the first value is returned; a missing key gives "".
     */
    private static String first(Map<String, List<String>> form, String key) {
        List<String> values = form.get(key);
        return values == null ? "" : values.get(0);
    }

    private static Map<String, Object> singleton(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> reply = singleton("success", true);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    /**
     * Failure replies carry no data key.
     */
    private static Map<String, Object> fail(String message) {
        Map<String, Object> reply = singleton("success", false);
        reply.put("message", message);
        return reply;
    }
}
