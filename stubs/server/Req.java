// Stand-in for the app's API server, which can't be had here: one request as the routes see it (query, url-encoded and multipart parameters, uploads).
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * One request as the routes see it. The parameters of the query string and of the body
 * (url-encoded or multipart) are merged, and their names are matched without regard to case,
 * because the app sends "direction" in some requests and "Direction" in others. Uploaded files are
 * kept by part name.
 */
public final class Req {

    /** One uploaded file part. */
    public static final class Upload {
        public final String fileName;
        public final String contentType;
        public final byte[] bytes;

        Upload(String fileName, String contentType, byte[] bytes) {
            this.fileName = fileName;
            this.contentType = contentType;
            this.bytes = bytes;
        }
    }

    public final String method;
    /** The path below the server's root as sent, e.g. "api/Post.json". */
    public final String path;
    /** The route key: the path below the API, index or shop root, lower case, e.g. "post.json". */
    public final String route;
    /** The action parameter, or "" when there is none (the shop paths have none). */
    public final String action;
    private final Map<String, List<String>> params = new TreeMap<String, List<String>>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, List<Upload>> files = new LinkedHashMap<String, List<Upload>>();

    Req(String method, String path, String rawQuery, String contentType, InputStream body) throws IOException {
        this.method = method;
        this.path = path;
        this.route = path.toLowerCase();
        parseForm(rawQuery);
        byte[] bytes = readAll(body);
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(bytes, boundary(contentType));
        } else if (bytes.length > 0) {
            parseForm(new String(bytes, StandardCharsets.UTF_8));
        }
        this.action = p("action");
    }

    /** The first value of a parameter, "" when it is missing. */
    public String p(String name) {
        List<String> v = params.get(name);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
    }

    /** The first value, or the fallback when the parameter is missing or empty. */
    public String p(String name, String fallback) {
        String v = p(name);
        return v.isEmpty() ? fallback : v;
    }

    /** An int parameter; the fallback when it is missing or not a number. */
    public int i(String name, int fallback) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean has(String name) {
        return !p(name).isEmpty();
    }

    /** Every value sent under the name (several for a repeated field). */
    public List<String> all(String name) {
        List<String> v = params.get(name);
        return v == null ? Collections.<String>emptyList() : v;
    }

    public Map<String, List<Upload>> files() {
        return files;
    }

    /** Sets or adds a parameter; the server puts the URLs of stored uploads here. */
    void add(String name, String value) {
        List<String> v = params.get(name);
        if (v == null) {
            v = new ArrayList<String>();
            params.put(name, v);
        }
        v.add(value);
    }

    @Override
    public String toString() {
        return method + " " + path + " " + params;
    }

    private void parseForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            add(decode(name), decode(value));
        }
    }

    /**
     * The app's GET requests put values into the query without encoding them, so a value that
     * does not decode (a lone '%') is taken as it is.
     */
    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IllegalArgumentException e) {
            return s;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.toLowerCase().startsWith("boundary=")) {
                String b = part.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    /**
     * Splits a multipart/form-data body into its parts: a part with a filename is an upload, the
     * others are text fields.
     */
    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break; // closing delimiter
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) {
                break;
            }
            int next = indexOf(body, delim, headerEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, contentEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        type = line.substring("content-type:".length()).trim();
                    }
                }
                List<Upload> list = files.get(name);
                if (list == null) {
                    list = new ArrayList<Upload>();
                    files.put(name, list);
                }
                list.add(new Upload(fileName, type, content));
            } else if (name != null) {
                add(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    /** The value of name="..." (or filename="...") in a part's Content-Disposition header. */
    private static String headerValue(String headers, String key) {
        for (String line : headers.split("\r\n")) {
            if (!line.toLowerCase().startsWith("content-disposition:")) {
                continue;
            }
            for (String item : line.split(";")) {
                item = item.trim();
                if (item.startsWith(key + "=")) {
                    String v = item.substring(key.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") ? v.substring(1, v.length() - 1) : v;
                }
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
