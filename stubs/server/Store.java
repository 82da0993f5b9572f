// Stand-in for the app's API server, which can't be had here: the in-memory store of records, seeded from stubs/server/data.json.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data, an in-memory store of records. Each table is a list of JSON objects, newest first,
 * with a key field named as the app's entity names its id (UserId, TableInfoId, LableId...). The
 * tables are seeded from one data file of the form {@code {"table": {"key": "Field", "rows": [
 * {...}, ... ]}, ...}}; every "${base}" in its strings becomes the server's base URL, so seeded
 * image and link URLs point at the server. Records are kept with the field names of the app's
 * entities, so Gson fills those from them.
 */
public final class Store {
    private static final class Table {
        final String key;
        final List<JsonObject> rows = new ArrayList<JsonObject>();
        long nextId = 1;

        Table(String key) {
            this.key = key;
        }
    }

    private final Map<String, Table> tables = new LinkedHashMap<String, Table>();

    /** Reads the data file, replacing "${base}" with the given base URL. */
    public static Store load(Path file, String baseUrl) throws IOException {
        String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8).replace("${base}", baseUrl);
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        Store store = new Store();
        for (String name : root.keySet()) {
            if (!root.get(name).isJsonObject()) {
                continue; // "_about": the file's own description
            }
            JsonObject t = root.getAsJsonObject(name);
            Table table = store.table(name, t.get("key").getAsString());
            for (JsonElement e : t.getAsJsonArray("rows")) {
                JsonObject row = e.getAsJsonObject();
                table.rows.add(row);
                table.nextId = Math.max(table.nextId, number(str(row, table.key)) + 1);
            }
        }
        return store;
    }

    private synchronized Table table(String name, String key) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(key);
            tables.put(name, t);
        }
        return t;
    }

    /** The live list of a table's records, newest first; a table not in the data file is empty. */
    public synchronized List<JsonObject> rows(String table) {
        return table(table, "Id").rows;
    }

    /** The name of the table's key field. */
    public synchronized String key(String table) {
        return table(table, "Id").key;
    }

    /** The record whose key is id, or null. */
    public synchronized JsonObject get(String table, String id) {
        return first(table, key(table), id);
    }

    /** The first record whose field equals value, or null. */
    public synchronized JsonObject first(String table, String field, String value) {
        for (JsonObject o : rows(table)) {
            if (str(o, field).equals(value)) {
                return o;
            }
        }
        return null;
    }

    /** The records whose field equals value, in table order. */
    public synchronized List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : rows(table)) {
            if (str(o, field).equals(value)) {
                out.add(o);
            }
        }
        return out;
    }

    /**
     * Adds a record at the front (newest first). A record without its key gets the next free
     * number, as a string.
     */
    public synchronized JsonObject insert(String table, JsonObject row) {
        Table t = table(table, "Id");
        if (str(row, t.key).isEmpty()) {
            row.addProperty(t.key, String.valueOf(t.nextId++));
        } else {
            t.nextId = Math.max(t.nextId, number(str(row, t.key)) + 1);
        }
        t.rows.add(0, row);
        return row;
    }

    public synchronized boolean delete(String table, JsonObject row) {
        return rows(table).remove(row);
    }

    /** A field as a string: "" when missing or null, the text of a number or boolean otherwise. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** A field as a number, 0 when it is not one. */
    public static long number(String s) {
        try {
            return Long.parseLong(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A deep copy, so that what a reply adds to a record does not go into the store. */
    public static JsonObject copy(JsonObject o) {
        return o.deepCopy();
    }

    /** The records as a JSON array. */
    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        return a;
    }
}
