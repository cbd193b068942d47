// Stands in for the app's API server and its upload service: upload slots (init/finish), the multipart upload
// the app posts to the slot's serviceUrl, the stored files, the avatar gallery and the answer backgrounds.
package com.evverel.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.evverel.stubserver.StubServer.Access.USER;

final class Media {
    static final String UPLOAD_PATH = "/_upload/";
    static final String MEDIA_PATH = "/media/";
    static final int[] BACKGROUND_COLORS = {0x3F51B5, 0xE91E63, 0x009688, 0xFFC107, 0x795548, 0x607D8B};

    private Media() {
    }

    static void register(StubServer s) {
        Store st = s.store;
        s.on("GET", "/upload/photo", USER, c -> slot(s, c, "answer_photo"));
        s.on("GET", "/upload/video", USER, c -> slot(s, c, "answer_video"));
        s.on("GET", "/upload/question/photo", USER, c -> slot(s, c, "question_photo"));
        s.on("POST", "/upload/photopoll", USER, c -> slot(s, c, "photopoll"));
        s.on("POST", "/upload/avatar/init", USER, c -> slot(s, c, "avatar"));
        s.on("POST", "/upload/background/init", USER, c -> slot(s, c, "background"));
        s.on("POST", "/upload/avatar/finish", USER, c -> {
            Store.Upload up = finished(st, c);
            c.user.avatarUrl = up.url;
            c.user.avatarThumbUrl = up.url;
            c.user.pictures.add(Json.obj("id", c.user.pictures.size() + 1, "thumbUrl", up.url, "url", up.url));
            return Json.ok();
        });
        s.on("POST", "/upload/background/finish", USER, c -> {
            Store.Upload up = finished(st, c);
            c.user.backgroundUrl = up.url;
            c.user.backgroundThumbUrl = up.url;
            return Json.ok();
        });
        s.on("DELETE", "/my/profile/gallery/delete", USER, c -> {
            JsonObject picture = picture(c);
            c.user.pictures.remove(picture);
            if (picture.get("url").getAsString().equals(c.user.avatarUrl)) {
                c.user.avatarUrl = "";
                c.user.avatarThumbUrl = "";
            }
            return Json.ok();
        });
        s.on("POST", "/my/profile/gallery/setasavatar", USER, c -> {
            JsonObject picture = picture(c);
            c.user.avatarUrl = picture.get("url").getAsString();
            c.user.avatarThumbUrl = picture.get("thumbUrl").getAsString();
            return Json.ok();
        });
        s.on("POST", "/upload/ext", USER, c -> {
            Store.Upload up = st.uploads.get(c.number("rid", -1));
            if (up == null || !up.ownerUid.equals(c.user.uid)) {
                throw new Fail("file_upload_error");
            }
            JsonElement data = c.element("data");
            if (data == null || !data.isJsonArray()) {
                throw new Fail("invalid_data");
            }
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject image = e.getAsJsonObject();
                String type = image.has("type") ? image.get("type").getAsString() : "";
                if (type.equals("downsized") || up.url == null) {
                    up.url = image.get("url").getAsString();
                    up.contentType = "image/gif";
                }
            }
            return Json.ok();
        });
        s.on("POST", "/upload/photopoll/ext", USER, c -> {
            Store.Upload up = newUpload(st, c, "photopoll");
            up.url = c.need("external_url");
            up.contentType = "image/gif";
            return Json.obj("status", "ok", "sequence_id", up.rid, "thumbUrl", up.url, "thumbBigUrl", up.url);
        });
    }

    private static JsonObject slot(StubServer s, Call c, String kind) {
        Store.Upload up = newUpload(s.store, c, kind);
        boolean video = kind.endsWith("video");
        return Json.obj("upload", Json.obj("serviceUrl", s.baseUrl() + UPLOAD_PATH + up.rid,
                "specs", video ? "video" : "image", "ratio", "", "targetResolution", video ? "" : "1080x1080",
                "requestId", up.rid, "maxSize", s.store.intConfig("uploadMaxSize", 50 * 1024 * 1024),
                "shouldResize", false));
    }

    private static Store.Upload newUpload(Store st, Call c, String kind) {
        Store.Upload up = new Store.Upload();
        up.rid = st.nextId();
        up.kind = kind;
        up.ownerUid = c.user.uid;
        up.qid = c.str("qid");
        st.uploads.put(up.rid, up);
        return up;
    }

    private static Store.Upload finished(Store st, Call c) {
        Store.Upload up = st.uploads.get(c.number("sequence_id", c.number("aid", -1)));
        if (up == null || up.url == null || !up.ownerUid.equals(c.user.uid)) {
            throw new Fail("file_upload_error");
        }
        return up;
    }

    private static JsonObject picture(Call c) {
        int id = c.integer("picture_id", -1);
        for (JsonObject p : c.user.pictures) {
            if (p.get("id").getAsInt() == id) {
                return p;
            }
        }
        throw new Fail("data_not_found");
    }

    static JsonObject photoInfo(Store st, long rid) {
        Store.Upload up = st.uploads.get(rid);
        if (up == null || up.url == null) {
            throw new Fail("file_upload_error");
        }
        return Json.obj("photoThumbUrl", up.url, "photoUrl", up.url, "width", 1080, "height", 1080);
    }

    static void attachPhoto(Store st, Store.AnswerRec a, String ridOrUrl) {
        String url = urlOf(st, ridOrUrl);
        a.photoUrl = url;
        a.photoThumbUrl = url;
        a.photoWidth = 1080;
        a.photoHeight = 1080;
        a.photoFormat = url.endsWith(".gif") ? 2 : 1;
        a.type = "photo";
    }

    static void attachVideo(Store st, Store.AnswerRec a, String rid) {
        a.videoUrl = urlOf(st, rid);
        a.videoThumbUrl = a.videoUrl;
        a.photoWidth = 1080;
        a.photoHeight = 1920;
        a.type = "video";
    }

    private static String urlOf(Store st, String ridOrUrl) {
        if (ridOrUrl.startsWith("http")) {
            return ridOrUrl;
        }
        try {
            Store.Upload up = st.uploads.get(Long.parseLong(ridOrUrl.trim()));
            if (up != null && up.url != null) {
                return up.url;
            }
        } catch (NumberFormatException ignored) {
            // not an upload id
        }
        throw new Fail("file_upload_error");
    }

    // ---- raw HTTP: the multipart upload and the stored files (no API headers, as the app sends them) ----

    /** Answers the upload and media paths itself; returns false when the path is not one of them. */
    static boolean serve(StubServer s, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath();
        Store st = s.store;
        if (path.startsWith(UPLOAD_PATH) && ex.getRequestMethod().equals("POST")) {
            Store.Upload up;
            try {
                up = st.uploads.get(Long.parseLong(path.substring(UPLOAD_PATH.length())));
            } catch (NumberFormatException e) {
                up = null;
            }
            byte[] body = StubServer.readAll(ex.getRequestBody());
            Map<String, byte[]> parts = new HashMap<>();
            Map<String, String> fileNames = new HashMap<>();
            parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), body, parts, fileNames);
            if (up == null || !parts.containsKey("file") || (parts.containsKey("rid")
                    && !new String(parts.get("rid"), StandardCharsets.UTF_8).trim().equals(Long.toString(up.rid)))) {
                write(s, ex, 400, "application/json", Json.obj("error", "file_upload_error").toString().getBytes(StandardCharsets.UTF_8));
                return true;
            }
            up.bytes = parts.get("file");
            up.fileName = fileNames.getOrDefault("file", "file");
            String lower = up.fileName.toLowerCase();
            up.contentType = lower.endsWith(".gif") ? "image/gif" : lower.endsWith(".png") ? "image/png"
                    : lower.endsWith(".mp4") ? "video/mp4" : up.kind.endsWith("video") ? "video/mp4" : "image/jpeg";
            up.url = s.baseUrl() + MEDIA_PATH + up.rid + "/" + up.fileName;
            JsonObject ok = Json.obj("status", "ok", "sequence_id", up.rid, "thumbUrl", up.url,
                    "full_name", up.fileName, "content_type", up.contentType, "avatar_id", up.rid,
                    "original_size", up.bytes.length);
            write(s, ex, 200, "application/json", ok.toString().getBytes(StandardCharsets.UTF_8));
            return true;
        }
        if (path.startsWith(MEDIA_PATH) && ex.getRequestMethod().equals("GET")) {
            String rest = path.substring(MEDIA_PATH.length());
            if (rest.startsWith("background/")) {
                int id = Integer.parseInt(rest.substring("background/".length()).replaceAll("\\D", "0"));
                int color = BACKGROUND_COLORS[Math.floorMod(id - 1, BACKGROUND_COLORS.length)];
                write(s, ex, 200, "image/png", solidPng(color));
                return true;
            }
            String rid = rest.contains("/") ? rest.substring(0, rest.indexOf('/')) : rest;
            Store.Upload up = null;
            try {
                up = st.uploads.get(Long.parseLong(rid));
            } catch (NumberFormatException ignored) {
                // unknown file
            }
            if (up == null || up.bytes == null) {
                write(s, ex, 404, "application/json", "{\"error\":\"not_found\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                write(s, ex, 200, up.contentType, up.bytes);
            }
            return true;
        }
        return false;
    }

    private static void write(StubServer s, HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Date", StubServer.httpDate());
        ex.getResponseHeaders().set("X-Next-Token", s.nextRequestToken());
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] solidPng(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, byte[]> parts,
                                       Map<String, String> fileNames) {
        if (contentType == null || !contentType.contains("boundary=")) {
            return;
        }
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).trim();
        if (boundary.startsWith("\"")) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2;
            String name = attribute(headers, "name");
            if (name != null && contentEnd >= contentStart) {
                byte[] content = new byte[contentEnd - contentStart];
                System.arraycopy(body, contentStart, content, 0, content.length);
                parts.put(name, content);
                String fileName = attribute(headers, "filename");
                if (fileName != null) {
                    fileNames.put(name, fileName.replaceAll("[^A-Za-z0-9._-]", "_"));
                }
            }
            pos = next;
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(key + "=\"");
        while (i > 0 && Character.isLetter(headers.charAt(i - 1))) {
            i = headers.indexOf(key + "=\"", i + 1);
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 2;
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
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
