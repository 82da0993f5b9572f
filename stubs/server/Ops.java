// Stand-in for the app's API server, which can't be had here: the generic operations on the store that routes are made of, and the dispatch.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiPredicate;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The generic operations on the {@link Store} that the route table ({@link Routes}) is made of,
 * and the dispatch of a request to its route.
 * <p>
 * A route is a path below the server's root ("api/Post.json", "index/Post.ashx",
 * "shop/trade/{id}.json") and, for the main API, the value of the "action" parameter; paths and
 * actions match without regard to case. Parameters are named "param=Field" in the builders below:
 * the request parameter {@code param} stands for the record field {@code Field}.
 * <p>
 * Paging, as the app's list requests ask for it: either a cursor ({@code fromId}: the id of the
 * last record shown, "0" or empty for the first page; {@code direction} "1" for the records after
 * it, "0" for those before it) or a page number ({@code pageIndex} or {@code currentPage}, from 1),
 * with {@code pageSize} records a page (10 when not given). A request that sends none of these gets
 * every matching record.
 */
abstract class Ops {

    /** One operation: computes the reply from the store and the request. */
    interface Op {
        Reply run(Req r);
    }

    /** Dresses a copy of a record for a reply (joins, per-viewer flags). */
    interface View {
        void apply(JsonObject row, Req r);
    }

    final Store store;
    final String baseUrl;
    private final Map<String, Op> routes = new LinkedHashMap<String, Op>();
    private final Map<Pattern, Op> patterns = new LinkedHashMap<Pattern, Op>();
    private final Map<String, View> views = new HashMap<String, View>();

    Ops(Store store, String baseUrl) {
        this.store = store;
        this.baseUrl = baseUrl;
    }

    // ---- the table and the dispatch ----

    /** Adds a route; a path with "{name}" segments matches any value there, as parameter name. */
    void on(String path, String action, Op op) {
        if (path.contains("{")) {
            String regex = path.toLowerCase().replace(".", "\\.").replaceAll("\\{(\\w+)\\}", "(?<$1>[^/]+)");
            patterns.put(Pattern.compile(regex), op);
        } else {
            routes.put(path.toLowerCase() + "|" + action.toLowerCase(), op);
        }
    }

    /** Sets how the records of a table are dressed in replies. */
    void view(String table, View v) {
        views.put(table, v);
    }

    Reply handle(Req r) {
        Op op = routes.get(r.route + "|" + r.action.toLowerCase());
        if (op == null) {
            for (Map.Entry<Pattern, Op> e : patterns.entrySet()) {
                Matcher m = e.getKey().matcher(r.route);
                if (m.matches()) {
                    for (String name : groupNames(e.getKey().pattern())) {
                        r.add(name, m.group(name));
                    }
                    op = e.getValue();
                    break;
                }
            }
        }
        if (op == null) {
            for (String key : routes.keySet()) {
                if (key.startsWith(r.route + "|")) {
                    return Reply.unknown("Unknown action '" + r.action + "' of " + r.path);
                }
            }
            return Reply.unknown("Unknown path " + r.path + (r.action.isEmpty() ? "" : " (action '" + r.action + "')"));
        }
        return op.run(r);
    }

    private static List<String> groupNames(String regex) {
        List<String> names = new ArrayList<String>();
        Matcher m = Pattern.compile("\\(\\?<(\\w+)>").matcher(regex);
        while (m.find()) {
            names.add(m.group(1));
        }
        return names;
    }

    // ---- helpers ----

    /** A copy of the record dressed by its table's view. */
    JsonObject show(String table, JsonObject row, Req r) {
        JsonObject copy = Store.copy(row);
        dress(table, copy, r);
        return copy;
    }

    /** Dresses a reply's row in place as the table's view does (for a view built on another's). */
    void dress(String table, JsonObject row, Req r) {
        View v = views.get(table);
        if (v != null) {
            v.apply(row, r);
        }
    }

    List<JsonObject> show(String table, List<JsonObject> rows, Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : rows) {
            out.add(show(table, o, r));
        }
        return out;
    }

    /** Replaces each "{name}" in the text with the request's parameter of that name. */
    static String resolve(String template, Req r) {
        Matcher m = Pattern.compile("\\{(\\w+)\\}").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            m.appendReplacement(sb, Matcher.quoteReplacement(r.p(m.group(1))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** Whether a comma-separated field holds the value. */
    static boolean listHas(String csv, String value) {
        for (String s : csv.split(",")) {
            if (s.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** Adds n to a numeric field (kept as a string, as the entities read it). */
    static void bumpField(JsonObject row, String field, int n) {
        row.addProperty(field, String.valueOf(Math.max(0, Store.number(Store.str(row, field)) + n)));
    }

    /** Puts the named request parameters into the record, for those the request sends. */
    static void copyParams(Req r, JsonObject row, String... pairs) {
        for (String pair : pairs) {
            String[] pf = pair.split("=");
            if (r.has(pf[0])) {
                row.addProperty(pf[1], r.p(pf[0]));
            }
        }
    }

    /** The page of the records that the request's paging asks for, dressed by the table's view. */
    Reply page(Req r, String table, List<JsonObject> all, String cursorField) {
        boolean paged = r.has("pageSize") || r.has("fromId") || r.has("pageIndex") || r.has("currentPage");
        if (!paged) {
            return Reply.rows(show(table, all, r)).paging(all.size(), all.isEmpty() ? 0 : 1, 1);
        }
        int size = r.i("pageSize", 10);
        if (size <= 0) {
            size = 10;
        }
        String from = r.p("fromId");
        int start;
        int end;
        if (!from.isEmpty() && !from.equals("0")) {
            int at = -1;
            for (int i = 0; i < all.size(); i++) {
                // a field that the table's view adds (a post's ID) is read from the record as shown
                String value = Store.str(all.get(i), cursorField);
                if ((value.isEmpty() ? Store.str(show(table, all.get(i), r), cursorField) : value).equals(from)) {
                    at = i;
                    break;
                }
            }
            if (at < 0) {
                start = end = all.size();
            } else if ("0".equals(r.p("direction"))) {
                end = at;
                start = Math.max(0, at - size);
            } else {
                start = at + 1;
                end = Math.min(all.size(), start + size);
            }
        } else {
            int index = Math.max(1, r.i("pageIndex", r.i("currentPage", 1)));
            start = Math.min(all.size(), (index - 1) * size);
            end = Math.min(all.size(), start + size);
        }
        int pageCount = (all.size() + size - 1) / size;
        return Reply.rows(show(table, all.subList(start, end), r)).paging(all.size(), pageCount, start / size + 1);
    }

    // ---- the builders ----

    ListOp list(String table) {
        return new ListOp(table);
    }

    /** The one record of the table whose key is the parameter's value (none when it is not sent). */
    ListOp get(String table, String param) {
        final String key = store.key(table);
        return new ListOp(table).where((o, r) -> Store.str(o, key).equals(r.p(param))).one();
    }

    AddOp add(String table, String... pairs) {
        return new AddOp(table, pairs);
    }

    UpdateOp update(String table, String keyPair, String... pairs) {
        return new UpdateOp(table, keyPair, pairs);
    }

    DeleteOp delete(String table, String... pairs) {
        return new DeleteOp(table, pairs);
    }

    ToggleOp toggle(String type, String userParam, String targetParam) {
        return new ToggleOp(type, userParam, targetParam);
    }

    /** Adds one to a counter field of the record named by the parameter. */
    Op bump(final String table, final String param, final String field) {
        return new Op() {
            @Override
            public Reply run(Req r) {
                JsonObject row = store.get(table, r.p(param));
                if (row == null) {
                    return Reply.fail("No " + table + " record " + r.p(param));
                }
                bumpField(row, field, 1);
                return Reply.strings("", Store.str(row, field));
            }
        };
    }

    /** Lists, searches, or gets one record of a table. */
    final class ListOp implements Op {
        final String table;
        private final List<BiPredicate<JsonObject, Req>> filters = new ArrayList<BiPredicate<JsonObject, Req>>();
        private String cursor;
        private String order;
        private boolean desc;
        private boolean one;
        private String limitParam;
        private int limit = -1;
        private String viewTable;

        ListOp(String table) {
            this.table = table;
            this.cursor = store.key(table);
            this.viewTable = table;
        }

        /** Keeps the records whose field equals the parameter (all of them when it is not sent). */
        ListOp eq(final String param, final String field) {
            return where((o, r) -> !r.has(param) || Store.str(o, field).equals(r.p(param)));
        }

        /** Like eq, but a value of "0" or "-1" also means all. */
        ListOp eqOrAll(final String param, final String field) {
            return where((o, r) -> !r.has(param) || r.p(param).equals("0") || r.p(param).equals("-1")
                    || Store.str(o, field).equals(r.p(param)));
        }

        /** Keeps the records whose comma-separated field holds the parameter's value. */
        ListOp in(final String param, final String field) {
            return where((o, r) -> !r.has(param) || listHas(Store.str(o, field), r.p(param)));
        }

        /** Keeps the records whose field has this value. */
        ListOp is(final String field, final String value) {
            return where((o, r) -> Store.str(o, field).equals(value));
        }

        /** Keeps the records one of whose fields contains the keyword (any case). */
        ListOp search(final String param, final String... fields) {
            return where((o, r) -> {
                String k = r.p(param).toLowerCase();
                for (String f : fields) {
                    if (Store.str(o, f).toLowerCase().contains(k)) {
                        return true;
                    }
                }
                return k.isEmpty();
            });
        }

        /**
         * Keeps the records that the user named by the parameter has a relation of this type to
         * (follows, favourites...). A "{param}" in the type is replaced by that parameter.
         */
        ListOp related(final String type, final String userParam) {
            return where((o, r) -> relation(resolve(type, r), r.p(userParam), Store.str(o, store.key(table))) != null);
        }

        /**
         * Keeps the records whose user (the userField) has a relation of this type to the record
         * the parameter names (e.g. the fans of a user, the members of a circle).
         */
        ListOp relating(final String type, final String targetParam, final String userField) {
            return where((o, r) -> relation(resolve(type, r), Store.str(o, userField), r.p(targetParam)) != null);
        }

        ListOp where(BiPredicate<JsonObject, Req> filter) {
            filters.add(filter);
            return this;
        }

        /** Sorts by a field (numerically when both values are numbers). */
        ListOp order(String field, boolean descending) {
            this.order = field;
            this.desc = descending;
            return this;
        }

        /** The field that fromId names (the table's key when not set). */
        ListOp cursor(String field) {
            this.cursor = field;
            return this;
        }

        /** Only the first match, without paging; a request with no match fails. */
        ListOp one() {
            this.one = true;
            return this;
        }

        /** At most as many records as the parameter says (all when it is not a positive number). */
        ListOp top(String param) {
            this.limitParam = param;
            return this;
        }

        ListOp limit(int n) {
            this.limit = n;
            return this;
        }

        /** Dresses the records with another table's view. */
        ListOp as(String table) {
            this.viewTable = table;
            return this;
        }

        List<JsonObject> matching(Req r) {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : store.rows(table)) {
                boolean ok = true;
                for (BiPredicate<JsonObject, Req> f : filters) {
                    ok &= f.test(o, r);
                }
                if (ok) {
                    out.add(o);
                }
            }
            if (order != null) {
                Collections.sort(out, (a, b) -> {
                    String x = Store.str(a, order);
                    String y = Store.str(b, order);
                    int c = x.matches("-?\\d+") && y.matches("-?\\d+")
                            ? Long.compare(Long.parseLong(x), Long.parseLong(y)) : x.compareTo(y);
                    return desc ? -c : c;
                });
            }
            int max = limitParam != null ? r.i(limitParam, -1) : limit;
            if (max > 0 && out.size() > max) {
                out = new ArrayList<JsonObject>(out.subList(0, max));
            }
            return out;
        }

        @Override
        public Reply run(Req r) {
            List<JsonObject> all = matching(r);
            if (one) {
                if (all.isEmpty()) {
                    return Reply.fail("记录不存在");
                }
                return Reply.rows(Collections.singletonList(show(viewTable, all.get(0), r)));
            }
            return page(r, viewTable, all, cursor);
        }
    }

    /** Adds a record made of the request's parameters. */
    final class AddOp implements Op {
        private final String table;
        private final String[] pairs;
        private final Map<String, String> fixed = new LinkedHashMap<String, String>();
        private final List<String> required = new ArrayList<String>();
        private String userParam;
        private String[] bump;
        private Function<JsonObject, Reply> answer;

        AddOp(String table, String... pairs) {
            this.table = table;
            this.pairs = pairs;
        }

        /** A fixed field value; "${now}" stands for the current time. */
        AddOp set(String field, String value) {
            fixed.put(field, value);
            return this;
        }

        /** Parameters that must be sent (the reply fails naming the first one missing). */
        AddOp require(String... params) {
            required.addAll(Arrays.asList(params));
            return this;
        }

        /** Copies the nickname, face and type of the user the parameter names into the record. */
        AddOp author(String param) {
            this.userParam = param;
            return this;
        }

        /** Adds one to a counter of the record of another table that the parameter names. */
        AddOp counts(String table, String param, String field) {
            this.bump = new String[]{table, param, field};
            return this;
        }

        /** How the reply shows the new record (by default: Data holds it, dressed). */
        AddOp answer(Function<JsonObject, Reply> answer) {
            this.answer = answer;
            return this;
        }

        /** The reply's Data holds the new record's key as a string (requests typed String). */
        AddOp answerKey() {
            return answer(row -> Reply.strings("提交成功", Store.str(row, store.key(table))));
        }

        @Override
        public Reply run(Req r) {
            for (String p : required) {
                if (!r.has(p)) {
                    return Reply.fail("缺少参数 " + p);
                }
            }
            JsonObject row = new JsonObject();
            copyParams(r, row, pairs);
            for (Map.Entry<String, String> e : fixed.entrySet()) {
                row.addProperty(e.getKey(), e.getValue().equals("${now}") ? now() : e.getValue());
            }
            if (userParam != null) {
                JsonObject user = store.get("users", r.p(userParam));
                if (user != null) {
                    row.addProperty("UserNickName", Store.str(user, "NickName"));
                    row.addProperty("UserFace", Store.str(user, "UserFace"));
                    row.addProperty("UserType", Store.str(user, "UserType"));
                }
            }
            store.insert(table, row);
            if (bump != null) {
                JsonObject target = store.get(bump[0], r.p(bump[1]));
                if (target != null) {
                    bumpField(target, bump[2], 1);
                }
            }
            if (answer != null) {
                return answer.apply(row);
            }
            return Reply.rows(Collections.singletonList(show(table, row, r))).msg("提交成功");
        }
    }

    /** Changes the fields of the record that keyPair names ("param=KeyField"). */
    final class UpdateOp implements Op {
        private final String table;
        private final String keyPair;
        private final String[] pairs;
        private final Map<String, String> fixed = new LinkedHashMap<String, String>();
        private boolean rows;

        UpdateOp(String table, String keyPair, String... pairs) {
            this.table = table;
            this.keyPair = keyPair;
            this.pairs = pairs;
        }

        /** Also sets a field to a fixed value. */
        UpdateOp with(String field, String value) {
            fixed.put(field, value);
            return this;
        }

        /** The reply's Data holds the changed record (for requests typed with an entity). */
        UpdateOp answerRow() {
            this.rows = true;
            return this;
        }

        @Override
        public Reply run(Req r) {
            String[] kf = keyPair.split("=");
            JsonObject row = store.first(table, kf[1], r.p(kf[0]));
            if (row == null) {
                return Reply.fail("记录不存在: " + kf[0] + "=" + r.p(kf[0]));
            }
            copyParams(r, row, pairs);
            for (Map.Entry<String, String> e : fixed.entrySet()) {
                row.addProperty(e.getKey(), e.getValue().equals("${now}") ? now() : e.getValue());
            }
            return rows ? Reply.rows(Collections.singletonList(show(table, row, r))).msg("修改成功") : Reply.ok("修改成功");
        }
    }

    /** Deletes the record that all the pairs match ("param=Field": the id, and the owner). */
    final class DeleteOp implements Op {
        private final String table;
        private final String[] pairs;

        DeleteOp(String table, String... pairs) {
            this.table = table;
            this.pairs = pairs;
        }

        @Override
        public Reply run(Req r) {
            for (JsonObject o : store.rows(table)) {
                boolean match = true;
                for (String pair : pairs) {
                    String[] pf = pair.split("=");
                    match &= Store.str(o, pf[1]).equals(r.p(pf[0]));
                }
                if (match) {
                    store.delete(table, o);
                    return Reply.ok("删除成功");
                }
            }
            return Reply.fail("记录不存在");
        }
    }

    /**
     * Sets or clears a relation of a user to a record (follow, favourite, like, join), kept in the
     * "relations" table as {Type, UserId, TargetId, AddTime}; a "{param}" in the type is replaced by
     * that parameter (e.g. "fav{favType}"). Without a mode parameter each call
     * flips it; with one, the mode's "on" value sets it and any other value clears it. A counter
     * field of the target record follows the relation.
     */
    final class ToggleOp implements Op {
        private final String type;
        private final String userParam;
        private final String targetParam;
        private String modeParam;
        private String onValue;
        private String counterTable;
        private String counterField;

        ToggleOp(String type, String userParam, String targetParam) {
            this.type = type;
            this.userParam = userParam;
            this.targetParam = targetParam;
        }

        ToggleOp mode(String param, String onValue) {
            this.modeParam = param;
            this.onValue = onValue;
            return this;
        }

        ToggleOp counter(String table, String field) {
            this.counterTable = table;
            this.counterField = field;
            return this;
        }

        @Override
        public Reply run(Req r) {
            String user = r.p(userParam);
            String target = r.p(targetParam);
            if (user.isEmpty() || target.isEmpty()) {
                return Reply.fail("缺少参数 " + (user.isEmpty() ? userParam : targetParam));
            }
            String t = resolve(type, r);
            JsonObject rel = relation(t, user, target);
            boolean on = modeParam == null ? rel == null : r.p(modeParam).equals(onValue);
            if (on && rel == null) {
                JsonObject row = new JsonObject();
                row.addProperty("Type", t);
                row.addProperty("UserId", user);
                row.addProperty("TargetId", target);
                row.addProperty("AddTime", now());
                store.insert("relations", row);
            } else if (!on && rel != null) {
                store.delete("relations", rel);
            }
            String count = "";
            if (counterTable != null) {
                JsonObject row = store.get(counterTable, target);
                if (row != null) {
                    if (on != (rel != null)) {
                        bumpField(row, counterField, on ? 1 : -1);
                    }
                    count = Store.str(row, counterField);
                }
            }
            Reply reply = Reply.ok(on ? "操作成功" : "已取消");
            return counterTable == null ? reply : reply.with("GoodCount", count).with("GoodState", on ? "1" : "0");
        }
    }

    /** The relation of the type from the user to the target, or null. */
    JsonObject relation(String type, String user, String target) {
        for (JsonObject o : store.rows("relations")) {
            if (Store.str(o, "Type").equals(type) && Store.str(o, "UserId").equals(user)
                    && Store.str(o, "TargetId").equals(target)) {
                return o;
            }
        }
        return null;
    }
}
