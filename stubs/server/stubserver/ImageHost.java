package stubserver;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import static stubserver.Json.obj;

/**
 * Stands in for the Qiniu image host: upload tokens, the form upload the Qiniu client sends (POST multipart to the
 * host root with token, key, file and crc32), and the images themselves at img/KEY (an upload, or else a plain
 * coloured PNG for a seed key).
 */
final class ImageHost {
    static final String PATH = "img/";
    private static final String BUCKET = "sneakerhead";
    private static final Map<String, byte[]> GENERATED = new ConcurrentHashMap<>();

    private ImageHost() {
    }

    static void register(StubShopServer s) {
        s.api("GET", "common/imgsrv/qiniu/getUploadToken", ImageHost::token);
        s.on("POST", "", ImageHost::upload);
        s.on("GET", PATH + "*", ImageHost::image);
    }

    private static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    /** TokenBean{token}: "accessKey:sign:base64(putPolicy)", the form the Qiniu client parses; valid one hour. */
    private static Object token(Request req) throws Exception {
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        String policy = b64(Json.MAPPER.writeValueAsBytes(obj("scope", BUCKET, "deadline", deadline)));
        // Middle part is URL-safe Base64 of the policy's MD5 hex, with no secret key; Qiniu signs
        // the encoded policy by HMAC-SHA1 with the account's secret key.
        String token = "stub-access-key:" + b64(StubShopServer.md5(policy).getBytes(StandardCharsets.UTF_8)) + ":" + policy;
        req.shop().uploadTokens.put(token, deadline * 1000);
        return obj("token", token);
    }

    private static Raw answer(int status, Object body) {
        return Raw.json(status, body).header("X-Reqid", StubShopServer.randomToken());
    }

    /** Stores the file under its key and answers {"key","hash"} as Qiniu does. */
    private static Object upload(Request req) throws Exception {
        String token = req.form("token");
        // Only whole tokens issued here pass; the signature and scope inside are not checked as
        // Qiniu checks them.
        Long deadline = token == null ? null : req.shop().uploadTokens.get(token);
        if (deadline == null || deadline < System.currentTimeMillis()) {
            return answer(401, obj("error", deadline == null ? "bad token" : "expired token"));
        }
        Request.Part file = req.part("file");
        if (file == null || file.data().length == 0) {
            return answer(400, obj("error", "file not specified"));
        }
        String crc = req.form("crc32");
        CRC32 c = new CRC32();
        c.update(file.data());
        if (crc != null && !crc.equals(String.valueOf(c.getValue()))) {
            return answer(406, obj("error", "crc32 not match"));
        }
        // A bare SHA-1 of the whole file, not Qiniu's block-based etag.
        String hash = b64(MessageDigest.getInstance("SHA-1").digest(file.data()));
        String key = req.form("key") == null ? hash : req.form("key");
        if (req.shop().uploads.containsKey(key)) {
            return answer(614, obj("error", "file exists"));
        }
        Shop.Upload u = new Shop.Upload();
        u.data = file.data();
        u.contentType = file.contentType();
        req.shop().uploads.put(key, u);
        return answer(200, obj("key", key, "hash", hash));
    }

    private static Object image(Request req) {
        String key = req.param("*");
        Shop.Upload u = req.shop().uploads.get(key);
        String lower = key.toLowerCase();
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".jpg") || lower.endsWith(".jpeg")
                ? "image/jpeg" : u != null && u.contentType != null ? u.contentType : "image/png";
        // A missing key gives a generated PNG with status 200, where Qiniu answers 404.
        return new Raw(200, type, u != null ? u.data : GENERATED.computeIfAbsent(key, ImageHost::png));
    }

    /** A 300x300 PNG in one colour picked from the key. */
    private static byte[] png(String key) {
        BufferedImage im = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((key.hashCode() & 0xffff) / 65536f, 0.45f, 0.8f);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                im.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(im, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
