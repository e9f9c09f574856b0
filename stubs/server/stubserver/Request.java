package stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.sun.net.httpserver.Headers;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** One request as a handler sees it: path parameters, query, body (JSON, form, multipart), headers, caller. */
public final class Request {
    /** One part of a multipart/form-data body. */
    public record Part(String name, String filename, String contentType, byte[] data) {
        public String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    final StubShopServer server;
    final String method;
    final String path;
    final Map<String, String> params = new HashMap<>();
    final Map<String, String> query;
    final Headers headers;
    final byte[] body;
    StubShopServer.Session session;
    private JsonNode json;
    private Map<String, String> form;
    private Map<String, Part> parts;

    Request(StubShopServer server, String method, String path, String rawQuery, Headers headers, byte[] body) {
        this.server = server;
        this.method = method;
        this.path = path;
        this.query = decodeForm(rawQuery);
        this.headers = headers;
        this.body = body;
    }

    public StubShopServer server() {
        return server;
    }

    public Shop shop() {
        return server.shop();
    }

    public String method() {
        return method;
    }

    /** The path relative to the host root, without leading or trailing "/", e.g. "app/api/v1/cart/list". */
    public String path() {
        return path;
    }

    /** A "{name}" segment of the route. */
    public String param(String name) {
        return params.get(name);
    }

    public long paramLong(String name) {
        return toLong(name, params.get(name));
    }

    /** A query parameter, null when absent. */
    public String query(String name) {
        return query.get(name);
    }

    public int queryInt(String name, int dflt) {
        String v = query.get(name);
        return v == null || v.isBlank() ? dflt : (int) toLong(name, v);
    }

    public long queryLong(String name, long dflt) {
        String v = query.get(name);
        return v == null || v.isBlank() ? dflt : toLong(name, v);
    }

    public String header(String name) {
        return headers.getFirst(name);
    }

    public byte[] bytes() {
        return body;
    }

    /** The JSON body as a tree (MissingNode when there is none), e.g. json().path("skuId").asLong(). */
    public JsonNode json() {
        if (json == null) {
            try {
                json = body.length == 0 ? MissingNode.getInstance() : Json.MAPPER.readTree(body);
            } catch (IOException e) {
                throw new ShopError(1, "请求格式错误");
            }
        }
        return json;
    }

    /** The JSON body read into a class (public fields or setters). */
    public <T> T json(Class<T> type) {
        try {
            return Json.MAPPER.treeToValue(json(), type);
        } catch (IOException e) {
            throw new ShopError(1, "请求格式错误");
        }
    }

    /** A field of an application/x-www-form-urlencoded or multipart body. */
    public String form(String name) {
        String type = contentType();
        if (type.startsWith("multipart/")) {
            Part p = part(name);
            return p == null ? null : p.text();
        }
        if (form == null) {
            form = decodeForm(new String(body, StandardCharsets.UTF_8));
        }
        return form.get(name);
    }

    /** A part of a multipart/form-data body, null when absent. */
    public Part part(String name) {
        if (parts == null) {
            parts = parseMultipart();
        }
        return parts.get(name);
    }

    /** The caller's session (from the access_token header), null when anonymous. */
    public StubShopServer.Session session() {
        return session;
    }

    /** The session, or 9002/9003 when the access_token header is missing or unknown. */
    public StubShopServer.Session requireSession() {
        if (session != null) {
            return session;
        }
        String token = header("access_token");
        throw token == null || token.isEmpty() ? new ShopError(9002, "缺少access_token")
                : new ShopError(9003, "access_token已失效");
    }

    /** The logged-in customer, null when not logged in. */
    public Shop.Customer customer() {
        return session == null || session.custId == null ? null : shop().customer(session.custId);
    }

    /** The logged-in customer, or the business error 9004 (not logged in). */
    public Shop.Customer requireLogin() {
        Shop.Customer c = customer();
        if (c == null) {
            throw new ShopError(9004, "请先登录");
        }
        return c;
    }

    private String contentType() {
        String t = header("Content-Type");
        return t == null ? "" : t.toLowerCase();
    }

    private static long toLong(String name, String v) {
        try {
            return Long.parseLong(v.trim());
        } catch (RuntimeException e) {
            throw new ShopError(1, "参数错误: " + name);
        }
    }

    private static Map<String, String> decodeForm(String s) {
        Map<String, String> m = new LinkedHashMap<>();
        if (s == null || s.isEmpty()) {
            return m;
        }
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            m.putIfAbsent(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return m;
    }

    private Map<String, Part> parseMultipart() {
        Map<String, Part> m = new LinkedHashMap<>();
        String type = header("Content-Type");
        int b = type == null ? -1 : type.indexOf("boundary=");
        if (b < 0) {
            return m;
        }
        String boundary = type.substring(b + 9).split(";")[0].replace("\"", "").trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) {
                break;
            }
            start += 2;
            int next = indexOf(body, delim, start);
            int headEnd = indexOf(body, blank, start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                break;
            }
            String name = null, filename = null, ctype = null;
            for (String line : new String(body, start, headEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            if (name != null) {
                m.put(name, new Part(name, filename, ctype, Arrays.copyOfRange(body, headEnd + 4, next - 2)));
            }
            pos = next;
        }
        return m;
    }

    private static String attr(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                return p.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
