// Stand-in for the app's API server, which can't be had here: the outcome of a route, written in the app's two reply forms.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The outcome of one route, written out in either of the app's two reply forms.
 * <ul>
 * <li>The main API and the search index (read by netutility.ReturnData and HttpRequestUtils):
 * {@code Success}, {@code Msg}, {@code ErrCode}, {@code Data} (always an array),
 * {@code RecordCount}, {@code TotalCount} (a string), {@code PageCount}, {@code currentPage},
 * and any other top-level fields of ReturnData the route sets (IsShow, ImgUrl, HotSearch...).</li>
 * <li>The one-buy shop (read by onebuy.netutility.ApiRequest): {@code code} (0 on success),
 * {@code message}, {@code data} (an array, or an object for the object calls),
 * {@code pageIndex}, {@code pageCount}.</li>
 * </ul>
 */
public final class Reply {
    private static final Gson GSON = new Gson();

    boolean success = true;
    boolean unknown;
    String msg = "";
    JsonElement data = new JsonArray();
    int recordCount = -1;
    int pageCount = -1;
    int pageIndex = -1;
    final JsonObject extra = new JsonObject();

    public static Reply ok(String msg) {
        Reply r = new Reply();
        r.msg = msg;
        return r;
    }

    public static Reply fail(String msg) {
        Reply r = new Reply();
        r.success = false;
        r.msg = msg;
        return r;
    }

    /** The answer to a path or action the route table does not have; the message names it. */
    public static Reply unknown(String msg) {
        Reply r = fail(msg);
        r.unknown = true;
        return r;
    }

    boolean isUnknown() {
        return unknown;
    }

    /** A successful reply whose Data is the given records. */
    public static Reply rows(List<JsonObject> rows) {
        Reply r = ok("");
        JsonArray a = new JsonArray();
        for (JsonObject o : rows) {
            a.add(o);
        }
        r.data = a;
        return r;
    }

    /** A successful reply whose Data is an array of strings (for the requests typed String). */
    public static Reply strings(String msg, String... values) {
        Reply r = ok(msg);
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        r.data = a;
        return r;
    }

    /** A successful reply whose data is one object (the shop's object calls). */
    public static Reply object(JsonObject o) {
        Reply r = ok("");
        r.data = o;
        return r;
    }

    /** Sets a top-level field beside Data. */
    public Reply with(String field, Object value) {
        extra.add(field, value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        return this;
    }

    public Reply msg(String msg) {
        this.msg = msg;
        return this;
    }

    public Reply paging(int recordCount, int pageCount, int pageIndex) {
        this.recordCount = recordCount;
        this.pageCount = pageCount;
        this.pageIndex = pageIndex;
        return this;
    }

    /** The reply as the main API writes it (ReturnData). */
    JsonObject toApiJson() {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Msg", msg);
        o.addProperty("ErrCode", success ? 0 : 1);
        o.add("Data", data.isJsonArray() ? data : single(data));
        int count = recordCount >= 0 ? recordCount : data.isJsonArray() ? data.getAsJsonArray().size() : 1;
        o.addProperty("RecordCount", count);
        o.addProperty("TotalCount", String.valueOf(count));
        o.addProperty("PageCount", pageCount >= 0 ? pageCount : count > 0 ? 1 : 0);
        o.addProperty("currentPage", pageIndex >= 0 ? pageIndex : 1);
        for (String k : extra.keySet()) {
            o.add(k, extra.get(k));
        }
        return o;
    }

    /** The reply as the one-buy shop writes it. */
    JsonObject toShopJson() {
        JsonObject o = new JsonObject();
        o.addProperty("code", success ? 0 : 1);
        o.addProperty("message", msg);
        o.add("data", data);
        o.addProperty("pageIndex", pageIndex >= 0 ? pageIndex : 1);
        int count = data.isJsonArray() ? data.getAsJsonArray().size() : 1;
        o.addProperty("pageCount", pageCount >= 0 ? pageCount : count > 0 ? 1 : 0);
        for (String k : extra.keySet()) {
            o.add(k, extra.get(k));
        }
        return o;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }
}
