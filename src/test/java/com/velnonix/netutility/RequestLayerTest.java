/*
 * Tests the netutility request layer against a local ApiServer. The app's request classes send a
 * GET (sendRequst) or a POST (postRequst), and an Outcome listener records which callbacks ran, in
 * order, with their arguments; await waits until success or fail has come. The tests also cover
 * HttpRequestUtils, which hands the caller the reply's Data array as text, the home feed's paging,
 * and two upload paths whose files are fetched back over HttpURLConnection. serverNotThere changes
 * the static AppConfig.apiBaseUrl and restores it in finally, because later tests read that field.
 */
package com.velnonix.netutility;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.velnonix.Host;
import com.velnonix.app.AppConfig;
import com.velnonix.entity.Ads;
import com.velnonix.entity.Forum;
import com.velnonix.entity.User;
import com.velnonix.entity.Voucher;
import com.velnonix.request.HomePostsRequest;
import com.velnonix.request.LoginRequest;
import com.velnonix.request.StartInfoRequest;
import com.velnonix.request.VoucherExchangeRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import server.ApiServer;
import server.AppUrls;
import server.Store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The request layer every screen rests on (netutility), through the app's own request classes
 * against the server stand-in: AbstraRequest's GET and POST outcomes as its listener receives
 * them, HttpRequestUtils, paging and uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {
    @Rule
    public final TestRule network = Host.waitsForNetwork();

    /**
     * Both fields are set in setUp before each test.
     */
    private Context context;
    private ApiServer server;

    /** Notes the callbacks in order and keeps the arguments of the outcome. */
    static class Outcome<T> extends JRequestListener<T> {
        /**
         * Tests compare the whole list, for example [pre, last, success], so an extra or missing
         * callback fails them.
         */
        final List<String> calls = new ArrayList<String>();
        /**
         * The reply is kept on both success and fail; it stays null when no reply arrived.
         */
        ReturnData<T> data;
        /**
         * A boxed Boolean, so it stays null unless onRequFail ran.
         */
        Boolean isNetError;
        Exception error;

        @Override
        public void onPreAction() {
            calls.add("pre");
        }

        @Override
        public void onLastAction() {
            calls.add("last");
        }

        @Override
        public void onRequSuccess(ReturnData<T> returnData) {
            calls.add("success");
            data = returnData;
        }

        @Override
        public void onRequFail(boolean isNetError, Exception e, ReturnData<T> returnData) {
            calls.add("fail");
            this.isNetError = isNetError;
            this.error = e;
            data = returnData;
        }

        Outcome<T> await() {
            // Only success or fail ends the wait, because pre and last come before the reply; the
            // method returns this so a test can call await on a new Outcome in the same step.
            Host.waitFor("the reply", () -> calls.contains("success") || calls.contains("fail"));
            return this;
        }
    }

    @Before
    public void setUp() {
        server = Host.server();
        context = RuntimeEnvironment.getApplication();
    }

    /** The welcome screen's start ad: a POST whose reply reaches onRequSuccess, after pre and last. */
    @Test
    public void postSuccessAndRefusal() {
        Outcome<Ads> ad = new Outcome<Ads>();
        new StartInfoRequest(context, 1080, 1920).postRequst(ad);
        // onLastAction follows as soon as the request is queued, before the reply.
        assertEquals(Arrays.asList("pre", "last"), ad.calls);
        ad.await();
        assertEquals(Arrays.asList("pre", "last", "success"), ad.calls);
        // The expected values come from the server's ads row whose AdEName is app_start.
        JsonObject startAd = server.store().first("ads", "AdEName", "app_start");
        assertEquals(Store.str(startAd, "StartImgUrls"), ad.data.getSingleData().getStartImgUrls());
        assertEquals(Store.str(startAd, "LinkUrl"), ad.data.getSingleData().getLinkUrl());

        // A refused POST (wrong password) reports false as the first argument, with the reply.
        Outcome<User> login = new Outcome<User>();
        new LoginRequest(context, "alice", "wrong", "").postRequst(login);
        login.await();
        assertEquals(Arrays.asList("pre", "last", "fail"), login.calls);
        // A refused POST gives false here, while the refused GET below gives true.
        assertFalse(login.isNetError);
        assertNull(login.error);
        assertFalse(login.data.isSuccess());
        assertEquals("用户名或密码错误", login.data.getMsg());
    }

    /**
     * The voucher exchange (a GET): the first exchange succeeds and the server then holds the
     * voucher; the second is refused, which a GET reports with true as the first argument.
     */
    @Test
    public void getSuccessAndRefusal() {
        // The count is taken first, so the test holds whatever vouchers user 5 already has.
        int before = server.store().where("vouchers", "UserId", "5").size();
        Outcome<Voucher> first = new Outcome<Voucher>();
        new VoucherExchangeRequest(context, "5", "SKIN30").sendRequst(first);
        first.await();
        assertEquals(Arrays.asList("pre", "last", "success"), first.calls);
        assertEquals("皮肤项目券", first.data.getSingleData().getName());
        assertEquals(before + 1, server.store().where("vouchers", "UserId", "5").size());

        Outcome<Voucher> again = new Outcome<Voucher>();
        new VoucherExchangeRequest(context, "5", "SKIN30").sendRequst(again);
        again.await();
        assertEquals(Arrays.asList("pre", "last", "fail"), again.calls);
        assertTrue(again.isNetError);
        assertNull(again.error);
        assertEquals("已经领取过了", again.data.getMsg());
        // The count is still one more than before, so the refusal stored nothing.
        assertEquals(before + 1, server.store().where("vouchers", "UserId", "5").size());
    }

    /** With no server at the address, GET and POST both report (true, null, null). */
    @Test
    public void serverNotThere() {
        // Port 0 gets any free port; stopping the server right away leaves an address where
        // nothing listens.
        ApiServer gone = ApiServer.start(0);
        String closed = gone.baseUrl();
        gone.stop();
        // apiBaseUrl is a static field, so this change reaches every request class until finally
        // points it back at the running server.
        AppConfig.apiBaseUrl = closed + "/api";
        try {
            Outcome<Voucher> get = new Outcome<Voucher>();
            new VoucherExchangeRequest(context, "4", "SKIN30").sendRequst(get);
            Outcome<Ads> post = new Outcome<Ads>();
            new StartInfoRequest(context, 1080, 1920).postRequst(post);
            // Both requests are sent before either is awaited, so they are in flight at the same
            // time.
            for (Outcome<?> o : Arrays.asList(get, post)) {
                o.await();
                assertEquals(Arrays.asList("pre", "last", "fail"), o.calls);
                assertTrue(o.isNetError);
                assertNull(o.error);
                // With no connection there is no reply at all, unlike the refusals above.
                assertNull(o.data);
            }
        } finally {
            AppUrls.pointAt(server);
        }
    }

    /**
     * HttpRequestUtils hands the caller the Data array as JSON text; a refusal only shows the
     * server's message as a toast.
     */
    @Test
    public void httpRequestUtilsHandsData() throws Exception {
        // The callback's value is held here so the condition in waitFor can read it; it stays null
        // until result runs.
        final AtomicReference<String> result = new AtomicReference<String>();
        RequestParams params = new RequestParams();
        // The action parameter selects what the endpoint does; here it asks for the hot keywords.
        params.put("action", "GetHotKeyword");
        HttpRequestUtils.get(context, AppConfig.apiBaseUrl + "/Post.json", params, new ResponseResult() {
            @Override
            public void result(String data) {
                result.set(data);
            }
        });
        Host.waitFor("the hot keywords", () -> result.get() != null);
        JSONArray words = new JSONArray(result.get());
        List<JsonObject> stored = server.store().rows("hotKeywords");
        // Only the length and the first K_Name are checked against the stored hotKeywords rows.
        assertEquals(stored.size(), words.length());
        assertEquals(Store.str(stored.get(0), "K_Name"), words.getJSONObject(0).getString("K_Name"));

        final AtomicReference<String> refused = new AtomicReference<String>();
        RequestParams login = new RequestParams();
        login.put("action", "Login");
        login.put("userName", "alice");
        login.put("password", "wrong");
        HttpRequestUtils.Post(context, AppConfig.apiBaseUrl + "/User.json", login, new ResponseResult() {
            @Override
            public void result(String data) {
                refused.set(data);
            }
        });
        Host.waitFor("the refusal toast", () -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // For a refusal, result is never called; the server's message only reaches the user as a
        // toast.
        assertNull(refused.get());
    }

    /**
     * The home feed's posts by page: the second page (the reply's currentPage + 1) continues the
     * first, and together they are the first feed posts in the server's order, each once; RecordCount
     * and PageCount count them all.
     */
    @Test
    public void secondPageContinuesTheFirst() {
        Outcome<Forum> first = new Outcome<Forum>();
        // The last two arguments are the page size and the page number, as the asserts on 10 rows
        // and currentPage 1 show.
        new HomePostsRequest(context, "", "0", 10, 1).sendRequst(first);
        first.await();
        List<JsonObject> posts = new ArrayList<JsonObject>();
        for (JsonObject p : server.store().rows("posts")) {
            // Only posts of these types count, so the filtered list is what the feed should page
            // through.
            if (Arrays.asList("1", "2", "3", "4", "6", "10").contains(Store.str(p, "PostType"))) { // the types its rows open
                posts.add(p);
            }
        }
        assertEquals(10, first.data.getData().size());
        assertEquals(1, first.data.getCurrentPage());
        assertEquals(posts.size(), first.data.getRecordCount());
        // The page count rounds up: 23 posts give (23 + 9) / 10 = 3.
        assertEquals((posts.size() + 9) / 10, first.data.getPageCount());

        Outcome<Forum> second = new Outcome<Forum>();
        // The next page number is taken from the reply's currentPage, so page 2 is requested.
        new HomePostsRequest(context, "", "0", 10, first.data.getCurrentPage() + 1).sendRequst(second);
        second.await();
        assertEquals(2, second.data.getCurrentPage());
        List<String> shown = new ArrayList<String>();
        for (Forum f : first.data.getData()) {
            shown.add(f.getID());
        }
        for (Forum f : second.data.getData()) {
            shown.add(f.getID());
        }
        List<String> all = new ArrayList<String>();
        for (JsonObject p : posts) {
            all.add(Store.str(p, "TableInfoId"));
        }
        // Min bounds the slice when there are fewer than 20 posts; with 14, all 14 ids must
        // appear, and the second page holds 4.
        assertEquals(all.subList(0, Math.min(20, all.size())), shown);
    }

    /**
     * Uploads: AbstraRequest.postFileRequst sends the file as "files" and the URL in the reply
     * serves the same bytes; NetFileUploadUtil (as the comment screens call it) sends the picture
     * as a JPEG, which the returned URL serves.
     */
    @Test
    public void uploadIsServedBack() throws Exception {
        File dir = Files.createTempDirectory("upload").toFile();
        File photo = new File(dir, "photo.png");
        // A 40x30 PNG is written to a temporary folder, and its bytes are kept for the byte
        // comparison.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(photo);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        byte[] bytes = Files.readAllBytes(photo.toPath());

        Outcome<Map<String, String>> upload = new Outcome<Map<String, String>>();
        // An anonymous JPageRequest provides the upload endpoint, parses the reply into a map, and
        // adds the upload parameters.
        new JPageRequest<Map<String, String>>(context) {
            @Override
            public String getRequeURI() {
                return AppConfig.apiBaseUrl + "/UploadFile.json";
            }

            @Override
            public ReturnData<Map<String, String>> parseInterfaceResult(Gson gson, String result) {
                // The TypeToken keeps the generic type, so Gson parses Data as a map of strings.
                return gson.fromJson(result, new TypeToken<ReturnData<Map<String, String>>>() {
                }.getType());
            }

            @Override
            public Map<String, Object> getRequePara() {
                // The parameters are put before super.getRequePara() returns its map, so the
                // request includes them.
                put("action", "UploadFile");
                put("userId", "1");
                return super.getRequePara();
            }
        }.postFileRequst(photo.getPath(), upload);
        upload.await();
        // This path never calls onLastAction.
        assertEquals(Arrays.asList("pre", "success"), upload.calls);
        // The URL under picurls must serve exactly the uploaded bytes.
        assertArrayEquals(bytes, fetch(upload.data.getSingleData().get("picurls")));

        final AtomicReference<String> reply = new AtomicReference<String>();
        NetFileUploadUtil.uploadSingleMultFile(context, photo.getPath(), "1", true, new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                reply.set(result);
            }

            @Override
            public void onRequFail(String errorMsg) {
                // Setting "fail" also ends the wait; parsing that text as JSON then throws, which
                // makes the test fail.
                reply.set("fail");
            }
        });
        Host.waitFor("the picture upload", () -> reply.get() != null);
        // This path returns the raw reply text, so the URL is read from Data[0].picurls.
        String url = new JSONObject(reply.get()).getJSONArray("Data").getJSONObject(0).getString("picurls");
        byte[] served = fetch(url);
        // The picture is sent as a JPEG, so the check is that it decodes with the same 40x30 size,
        // not that the bytes match.
        Bitmap back = BitmapFactory.decodeByteArray(served, 0, served.length);
        assertNotNull(back);
        assertEquals(40, back.getWidth());
        assertEquals(30, back.getHeight());
    }

    private static byte[] fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Any status other than 200 fails the test before the body is read.
        assertEquals(200, c.getResponseCode());
        InputStream in = c.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // The loop stops when read returns -1 at the end of the stream.
        for (int n; (n = in.read(buf)) > 0; ) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toByteArray();
    }
}
