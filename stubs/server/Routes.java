// Stand-in for the app's API server, which can't be had here: the route table, (path, action) -> an operation on the store.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The route table. Each line maps a path and action that the app's request classes call to an
 * operation of {@link Ops} on the store (list, get, search, add, update, delete, toggle a
 * relation, count, log in...), so every reply is computed from the data and the request, and what
 * one request adds a later one returns.
 * <p>
 * Tables (seeded from data.json, with the app's entity field names): users, ads (placed by
 * AdEName: app_start, app_banner, app_hot, app_windowad, app_home_feed...), versions, settings
 * (the IsShow switches), labels (which are also the circles), circleStrip (the circle tab's strip,
 * whose LableType says what each entry opens), posts (PostType 1 diary or question (IsQFA), 6 top
 * line and popular science, 8 an activity's entry or a private question to a doctor, 10 case),
 * comments, replies, hotKeywords, relations (follow,
 * favourite, like, reply: {Type, UserId, TargetId}; follows are "attention" plus the app's type:
 * 1 user, 2 doctor, 4 hospital, 5 circle, 7 commodity; favourites "fav" plus favType), doctors,
 * hospitals, hospitalComments, products (the coupons of the mall), vouchers and voucherTypes,
 * orders, bookings, messages and messageTypes, classes, cities, zxbRules and zxbLog; the beauty
 * mall's amtTypes, commodities, cart, addresses, beautyOrders, rejects, suppliers; the one-buy shop's
 * shopSlides, shopCommodities, shopTrades, shopRecords, shopShares, shopUsers, shopOrders,
 * shopAddresses, shopPaymentTypes, shopPayRecords. Tables the routes write and the file leaves out
 * start empty (versionAnswers, reports, signUps, faceScores...).
 * <p>
 * The views dress records for replies: author names and faces, label names, counts, and the flags
 * that depend on the viewer (IsAttention, GoodState, IsFavorite, IsGet). The send-code actions
 * issue a six-digit code per mobile number, which the phone log-in, binding, booking and sign-up
 * actions check (tests read it with ApiServer.issuedCode). Every payment status answers unpaid.
 */
final class Routes extends Ops {

    /** The codes the send-code actions issued, by mobile number. */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** The numbers whose code ValidatePhoneCode has checked; a booking may use them without another code. */
    private final java.util.Set<String> verified = new java.util.HashSet<String>();
    private final Random random = new Random();

    Routes(Store store, String baseUrl) {
        super(store, baseUrl);
        views();
        startPath();
        users();
        forum();
        labels();
        doctorsAndHospitals();
        shopping();
        beautyMall();
        oneBuyShop();
        messages();
        misc();
        uploads();
    }

    String issuedCode(String mobile) {
        return codes.get(mobile);
    }

    // ---- the start path: start ad, version check, the home screen ----

    private void startPath() {
        on("api/Post.json", "GetStartInfo", list("ads").is("AdEName", "app_start").limit(1));
        on("api/System.json", "GetNewVersion", this::newVersion);
        on("api/System.json", "SaveVersionCount", add("versionAnswers", "id=VersionId", "isAccept=IsAccept")
                .set("AddTime", "${now}").answerKey());
        on("api/System.json", "GetIsShowDfhonyymgo", setting("home_icons"));
        on("api/System.json", "GetIsShowAiMeiTao", setting("aimeitao"));
        on("api/DOrH.json", "GetIsShowRecommendDOrH", setting("recommend_dorh"));
        on("api/User.json", "GetIsShowRecommend", setting("recommend_user"));
        on("api/Activity.json", "GetAPPAds2", list("ads").is("AdEName", "app_banner"));
        on("api/Activity.json", "GetHotAds", list("ads").is("AdEName", "app_hot"));
        on("api/Activity.json", "GetAds", list("ads").eq("AdEName", "AdEName").eq("lableId", "LableId"));
        on("api/Activity.json", "ClickAd", bump("ads", "id", "ClickCount"));
        on("api/Lable.json", "GetHomeLableIds", this::homeLabels);
        on("api/Post.json", "GetHomePostsAndAds", this::homeFeed);
        on("api/Post.json", "GetHotKeyword", list("hotKeywords"));
    }

    /** The newest version whose InnerVersion is later than the app's; none when it is current. */
    private Reply newVersion(Req r) {
        long mine = Store.number(r.p("app_innerVersion"));
        JsonObject newest = null;
        for (JsonObject v : store.rows("versions")) {
            long n = Store.number(Store.str(v, "InnerVersion"));
            if (n > mine && (newest == null || n > Store.number(Store.str(newest, "InnerVersion")))) {
                newest = v;
            }
        }
        return Reply.rows(newest == null ? Collections.<JsonObject>emptyList() : Collections.singletonList(newest));
    }

    /**
     * A switch of the settings table, its fields at the top level of the reply (IsShow, ImgUrl...)
     * and Data empty, as the requests typed String read it.
     */
    private Op setting(final String name) {
        return r -> {
            JsonObject s = store.get("settings", name);
            if (s == null) {
                return Reply.fail("No setting " + name);
            }
            Reply reply = Reply.ok("");
            for (String k : s.keySet()) {
                if (!k.equals("Name")) {
                    reply.with(k, s.get(k));
                }
            }
            return reply;
        };
    }

    /**
     * The home tabs: the labels marked IsHome, then those of the ids the app sends (the user's
     * chosen labels, as a comma list under "userId").
     */
    private Reply homeLabels(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject l : store.rows("labels")) {
            if (Store.str(l, "IsHome").equals("1")) {
                out.add(l);
            }
        }
        for (String id : r.p("userId").split(",")) {
            JsonObject l = store.get("labels", id.trim());
            if (l != null && !out.contains(l)) {
                out.add(l);
            }
        }
        return Reply.rows(show("labels", out, r));
    }

    /**
     * The post types a feed row opens (ForumDetailActivity's, and the top line post): no sign-up (7)
     * or vote (8), whose detail that page can't show.
     */
    private static final String FEED_TYPES = "1,2,3,4,6,10";

    /**
     * One home tab's feed (HomeForum items): the label's feed ads (Type "2", their intro as the
     * DetailContent that tabs other than the first show) followed by the label's posts (Type "1") of
     * the feed's types, paged by ID.
     */
    private Reply homeFeed(Req r) {
        String lable = r.p("lableId");
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonObject ad : store.rows("ads")) {
            if (Store.str(ad, "AdEName").equals("app_home_feed") && Store.str(ad, "LableId").equals(lable)) {
                JsonObject item = Store.copy(ad);
                item.addProperty("Type", "2");
                item.addProperty("ID", "ad" + Store.str(ad, "Id"));
                item.addProperty("DetailContent", Store.str(ad, "AdIntro"));
                items.add(item);
            }
        }
        for (JsonObject p : store.rows("posts")) {
            if ((lable.isEmpty() || listHas(Store.str(p, "LableIds"), lable)) && listHas(FEED_TYPES, Store.str(p, "PostType"))) {
                JsonObject item = show("posts", p, r);
                item.addProperty("Type", "1");
                item.addProperty("PicUrl", Store.str(item, "ImgUrls").split(",")[0]);
                items.add(item);
            }
        }
        return page(r, "homeFeed", items, "ID");
    }

    // ---- users: log in, send codes, profile, follow ----

    private void users() {
        on("api/User.json", "Login", this::login);
        on("api/User.json", "GetPhoneLogin", this::phoneLogin);
        on("api/User.json", "Logout", r -> Reply.ok("已退出"));
        on("api/MobileMsg.json", "GetPhoneCode", r -> sendCode(r.p("mobile")));
        // The app makes this code itself (Vcode) and the server texts it.
        on("api/User.json", "SendIdentifyCode", r -> {
            Reply reply = sendCode(r.p("mobile"));
            if (r.has("Vcode") && codes.containsKey(r.p("mobile"))) {
                codes.put(r.p("mobile"), r.p("Vcode"));
            }
            return reply;
        });
        on("api/MobileMsg.json", "ValidatePhoneCode", r -> {
            if (!codeMatches(r.p("mobile"), r.p("code"))) {
                return Reply.fail("验证码错误");
            }
            verified.add(r.p("mobile"));
            return Reply.ok("验证成功");
        });
        on("api/User.json", "BindMobileByLogin", r -> bindMobile(r));
        on("api/User.json", "VerifyMobile", r -> bindMobile(r));
        // A top line author's page: the user with the online flag, and a doctor author (12) with the doctor's record.
        on("api/User.json", "GetTTByUserInfo", r -> {
            JsonObject u = store.get("users", r.p("userId"));
            return u == null ? Reply.fail("记录不存在") : Reply.rows(Collections.singletonList(ttAuthor(show("users", u, r))));
        });
        on("api/User.json", "GetUserSetInfo", get("users", "userId"));
        on("api/User.json", "UpdateUserInfo", update("users", "userId=UserId", "nickname=NickName",
                "userFace=UserFace", "email=Email", "sex=Sex", "province=Province", "city=City",
                "perSignature=PerSignature"));
        on("api/User.json", "UpdateUserDescription", update("users", "userId=UserId", "userInfo=UserInfo").answerRow());
        on("api/User.json", "AddUserLables", update("users", "userId=UserId", "sex=Sex", "ageGroup=AgeGroup",
                "lableIds=FavLableIds"));
        on("api/User.json", "SetInviteCode", update("users", "userId=UserId", "inviteCode=InviteCode"));
        on("api/User.json", "RelatedWeibo", update("users", "userId=UserId", "weiboUrl=Doctorweibourl"));
        on("api/User.json", "AddAttentionUser", toggle("attention1", "myUserId", "toUserId"));
        on("api/User.json", "CancelAttentionUser", toggle("attention1", "myUserId", "toUserId").mode("action", "AddAttentionUser"));
        on("api/User.json", "AddAttention", toggle("attention{type}", "userId", "projectId"));
        on("api/User.json", "GetMyAttention", r -> list(attentionTable(r.p("type"))).related("attention{type}", "userId")
                .as("5".equals(r.p("type")) ? "circles" : attentionTable(r.p("type"))).run(r));
        on("api/User.json", "GetUserFansList", list("users").relating("attention1", "userId", "UserId"));
        // Private messages are open to another signed-in user ("1"), not on one's own page ("0").
        on("api/User.json", "GetUserIsPrivateMsg", r -> {
            JsonObject u = store.get("users", r.p("toUserId"));
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject shown = show("users", u, r);
            boolean open = store.get("users", r.p("myUserId")) != null && !r.p("myUserId").equals(r.p("toUserId"));
            shown.addProperty("IsPrivateMsg", open ? "1" : "0");
            return Reply.rows(Collections.singletonList(shown));
        });
        on("api/User.json", "SignByUserId", this::sign);
        on("api/User.json", "ReportUser", add("reports", "reportUserId=ReportUserId", "reportedUserId=ReportedUserId",
                "reason=Reason", "reasonDetail=ReasonDetail").set("AddTime", "${now}").answerKey());
        on("api/User.json", "RegisterByHospitalOrDoctor", add("applications", "userName=UserName",
                "hospitalName=HospitalName", "mobile=Mobile", "email=Email", "type=Type").set("AddTime", "${now}")
                .require("userName", "mobile").answerKey());
        on("api/User.json", "AddFavorits", toggle("fav{favType}", "userId", "favTypeId"));
        // Always clears: the mode's "on" value is an action this request never sends.
        on("api/User.json", "CancelFavorits", toggle("fav{favType}", "userId", "favTypeId").mode("action", "AddFavorits"));
        on("api/System.json", "AddFeedBack", add("feedbacks", "userId=UserId", "content=Content", "contact=Contact")
                .set("AddTime", "${now}").require("content").answerKey());
        on("api/User.json", "GetMyFavorits", r -> "1".equals(r.p("favType"))
                ? list("posts").related("fav{favType}", "userId").run(r) : favourites(r));
        on("api/User.json", "AddFaceScore", add("faceScores", "Score=Score").set("AddTime", "${now}").answer(this::faceScore));
        // An application to become a top line author (UserType 11) or doctor (12), kept for review.
        on("api/User.json", "VerifyTTUser", add("ttApplications", "userId=UserId", "userType=UserType", "userFace=UserFace",
                "realName=RealName", "sex=Sex", "ttName=TTName", "authIntro=AuthIntro", "hospitalId=HospitalId",
                "hospitalName=HospitalName", "medicNum=MedicNum", "cardUrl=CardUrl", "otherUrl=OtherUrl", "cardCwb=CardCwb")
                .set("State", "0").set("AddTime", "${now}").require("userId", "userType", "cardUrl").answerKey());
        on("api/User.json", "GetUserFavLables", list("labels").is("LableType", "1"));
    }

    /**
     * The favourites of favType "0" as the favourites screen reads them (FavoritsObject): the
     * favourite coupons (Type "3") and the followed beauty-mall commodities (Type "7"), each with
     * its ProductId (a commodity with its sold count); the ID is the favourite's own record.
     */
    private Reply favourites(Req r) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject p : list("products").related("fav0", "userId").matching(r)) {
            JsonObject o = Store.copy(p);
            o.addProperty("ID", Store.str(relation("fav0", r.p("userId"), Store.str(p, "ID")), "Id"));
            o.addProperty("ProductId", Store.str(p, "ID"));
            o.addProperty("Type", "3");
            out.add(o);
        }
        for (JsonObject c : list("commodities").related("attention7", "userId").matching(r)) {
            JsonObject o = new JsonObject();
            o.addProperty("ID", Store.str(relation("attention7", r.p("userId"), Store.str(c, "id")), "Id"));
            o.addProperty("ProductId", Store.str(c, "id"));
            o.addProperty("Type", "7");
            o.addProperty("Title", Store.str(c, "commodity_name"));
            o.addProperty("PreferPrice", Store.str(c, "cheap_price"));
            o.addProperty("MarketPrice", Store.str(c, "reference_price"));
            o.addProperty("SmallImgUrl", Store.str(c, "smallImg"));
            o.addProperty("OrderCount", Store.str(show("commodities", c, r), "totalCount"));
            out.add(o);
        }
        return page(r, "favourites", out, "ID");
    }

    /** The table whose records a follow of this type names. */
    private static String attentionTable(String type) {
        return "5".equals(type) ? "labels" : "4".equals(type) ? "hospitals" : "2".equals(type) ? "doctors"
                : "7".equals(type) ? "commodities" : "users";
    }

    /** Account log in: the user name (or mobile, or e-mail) and the password as the app sends it. */
    private Reply login(Req r) {
        String name = r.p("userName");
        for (JsonObject u : store.rows("users")) {
            boolean named = name.equals(Store.str(u, "UserName")) || name.equals(Store.str(u, "Mobile"))
                    || name.equals(Store.str(u, "Email"));
            if (named && !name.isEmpty() && r.p("password").equals(Store.str(u, "Password"))) {
                return Reply.rows(Collections.singletonList(show("users", u, r))).msg("登录成功");
            }
        }
        return Reply.fail("用户名或密码错误");
    }

    /** Phone log in with the code the server sent; a number without an account gets one. */
    private Reply phoneLogin(Req r) {
        String mobile = r.p("phoneNum");
        if (!codeMatches(mobile, r.p("code"))) {
            return Reply.fail("验证码错误");
        }
        codes.remove(mobile);
        JsonObject u = store.first("users", "Mobile", mobile);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("UserName", mobile);
            u.addProperty("NickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)));
            u.addProperty("Mobile", mobile);
            u.addProperty("UserType", "0");
            u.addProperty("UserFace", baseUrl + "/img/face_default.png");
            u.addProperty("AddTime", now());
            store.insert("users", u);
        }
        return Reply.rows(Collections.singletonList(show("users", u, r))).msg("登录成功");
    }

    private Reply sendCode(String mobile) {
        if (!mobile.matches("1\\d{10}")) {
            return Reply.fail("手机号格式不正确");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(mobile, code);
        return Reply.ok("验证码已发送");
    }

    private boolean codeMatches(String mobile, String code) {
        return !code.isEmpty() && code.equals(codes.get(mobile));
    }

    private Reply bindMobile(Req r) {
        if (!codeMatches(r.p("mobile"), r.p("code"))) {
            return Reply.fail("验证码错误");
        }
        JsonObject u = store.get("users", r.p("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        codes.remove(r.p("mobile"));
        u.addProperty("Mobile", r.p("mobile"));
        return Reply.rows(Collections.singletonList(show("users", u, r))).msg("绑定成功");
    }

    /** Daily sign-in: once a day, each adding the signing rule's points (MRBCode "sign") to the user's, logged. */
    private Reply sign(Req r) {
        JsonObject u = store.get("users", r.p("userId"));
        if (u == null) {
            return Reply.fail("用户不存在");
        }
        String today = now().substring(0, 10);
        if (today.equals(Store.str(u, "LastSignDate"))) {
            return Reply.fail("今天已经签到过了");
        }
        u.addProperty("LastSignDate", today);
        award(Store.str(u, "UserId"), "sign");
        return Reply.strings("签到成功", Store.str(u, "Zxb"));
    }

    // ---- the forum: posts, comments, replies, likes ----

    private void forum() {
        on("api/Post.json", "GetHomePosts", list("posts").in("lableId", "LableIds")
                .where((o, r) -> listHas(FEED_TYPES, Store.str(o, "PostType"))).cursor("ID"));
        on("api/Post.json", "GetPostOfHome", list("posts").eqOrAll("type", "PostType").cursor("ID"));
        on("api/Post.json", "GetHomeRecommendPosts", list("posts").is("IsRecommend", "1"));
        on("api/Post.json", "GetTopPosts", list("posts").is("IsTop", "1").top("top"));
        // The top line posts (PostType 6) of each tab (type): 0 the newest, 1 the hot ones (most liked first), 2 those of
        // the users the user follows.
        ListOp ttNewest = list("posts").is("PostType", "6").cursor("TableInfoId");
        ListOp ttHot = list("posts").is("PostType", "6").order("GoodCount", true).cursor("TableInfoId");
        ListOp ttFollowed = list("posts").is("PostType", "6").where((o, r) -> relation("attention1", r.p("userId"), Store.str(o, "UserId")) != null)
                .cursor("TableInfoId");
        on("api/Post.json", "GetTTPostAll", r -> "1".equals(r.p("type")) ? ttHot.run(r) : "2".equals(r.p("type")) ? ttFollowed.run(r)
                : ttNewest.run(r));
        on("api/Post.json", "GetMyTTPostByUserId", list("posts").is("PostType", "6").eq("userId", "UserId").cursor("TableInfoId"));
        on("api/Post.json", "GetMyPostByUserId", list("posts").eq("userId", "UserId").eq("postType", "PostType").cursor("ID"));
        on("api/Post.json", "GetPostByMyReply", list("posts").related("reply", "userId").cursor("ID"));
        on("api/Post.json", "GetPopScience", list("posts").is("PostType", "6").in("lableId", "LableIds").as("science").cursor("ID"));
        on("api/Post.json", "GetMorePopScience", list("posts").is("PostType", "6").in("lableId", "LableIds").as("science").cursor("ID"));
        // A popular-science row reads Title: a top line post, sent without one (AddTTPost), has its words as the title.
        view("science", (p, r) -> {
            dress("posts", p, r);
            if (Store.str(p, "Title").isEmpty()) {
                p.addProperty("Title", Store.str(p, "DetailContent"));
            }
        });
        on("api/Post.json", "GetPostInfoById", this::postInfo);
        on("api/Post.json", "GetAdsByPost", list("ads").is("AdEName", "app_post_detail").eq("circleId", "LableId").limit(1));
        on("api/Post.json", "GetPostComment", list("comments").eq("tableInfoId", "TableInfoId").cursor("ID"));
        on("api/Post.json", "GetPostCommentReply", list("replies").eq("commentId", "CommentId").cursor("ID"));
        on("api/Post.json", "AddTTPost", add("posts", "userId=UserId", "content=DetailContent", "imgUrls=ImgUrls",
                "lableIds=LableIds", "fromType=FromType").set("PostType", "6").set("AddTime", "${now}").set("LastReplyTime", "${now}")
                .set("GoodCount", "0").set("ReplyCount", "0").set("ClickCount", "0").require("userId", "content")
                .answer(this::posted));
        on("api/Post.json", "AddPostComment", add("comments", "postType=PostType", "postId=PostId",
                "tableInfoId=TableInfoId", "userId=UserId", "content=CommentContent", "imgUrls=ImgUrls")
                .set("AddTime", "${now}").set("GoodCount", "0").author("userId").require("userId", "content")
                .counts("posts", "tableInfoId", "ReplyCount").answer(this::commented));
        on("api/Post.json", "AddPostCommentReply", add("replies", "commentId=CommentId", "userId=UserId",
                "atUserId=AtUserId", "content=ReplyContent", "imgUrls=ImgUrls").set("AddTime", "${now}")
                .require("userId", "content").counts("comments", "commentId", "SubReplyCount"));
        on("api/Post.json", "DelPostComment", delete("comments", "commentId=ID", "userId=UserId"));
        on("api/Post.json", "DelPostCommentReply", delete("replies", "replyId=ID", "userId=UserId"));
        on("api/Post.json", "DeletePost", delete("posts", "tableInfoId=TableInfoId", "userId=UserId"));
        on("api/Post.json", "SetPostSupportCount", toggle("like_post", "userId", "tableInfoId").mode("type", "1")
                .counter("posts", "GoodCount"));
        on("api/Post.json", "SetCommentGoodCount", toggle("like_comment", "userId", "commentId")
                .mode("increaseType", "1").counter("comments", "GoodCount"));
        on("api/Post.json", "GetGoodReplyCountByCommentId", r -> {
            JsonObject c = store.get("comments", r.p("commentId"));
            if (c == null) {
                return Reply.fail("评论不存在");
            }
            JsonObject s = new JsonObject();
            s.addProperty("SupportCount", Store.str(c, "GoodCount"));
            s.addProperty("ReplyCount", String.valueOf(store.where("replies", "CommentId", r.p("commentId")).size()));
            s.addProperty("SupportState", relation("like_comment", r.p("userId"), r.p("commentId")) != null ? "1" : "0");
            return Reply.rows(Collections.singletonList(s));
        });
        // A journal's entry: a diary post (PostType 1) of the journal (ShareId) that SaveSharePost made.
        on("api/Post.json", "AddShareLog", add("posts", "userId=UserId", "title=Title", "content=DetailContent",
                "imgUrls=ImgUrls", "lableIds=LableIds", "shareId=ShareId", "circleId=CircleId").set("PostType", "1")
                .set("AddTime", "${now}").set("LastReplyTime", "${now}").set("GoodCount", "0").set("ReplyCount", "0")
                .set("ClickCount", "0").require("userId", "content").answer(this::posted));
        // The posts the user answered, each with the user's newest comment on it as the answer.
        view("answeredPosts", (p, r) -> {
            dress("posts", p, r);
            for (JsonObject c : store.where("comments", "TableInfoId", Store.str(p, "TableInfoId"))) {
                if (Store.str(c, "UserId").equals(r.p("userId")) && !p.has("CommentContent")) {
                    p.addProperty("CommentContent", Store.str(c, "CommentContent"));
                }
            }
        });
        on("api/Post.json", "GetReplyByPosts", list("posts").related("reply", "userId").as("answeredPosts").cursor("TableInfoId"));
        on("api/Post.json", "GetMySharePostByUserId", list("posts").eq("userId", "UserId").is("PostType", "1").cursor("ID"));
        on("api/Post.json", "GetMyReplyComment", list("comments").eq("userId", "UserId").as("myComments").cursor("ID"));
        on("api/Post.json", "GetTTAnliList", list("posts").is("PostType", "10").eq("userId", "UserId").cursor("TableInfoId"));
        on("api/Post.json", "GetTTAnliDetail", get("posts", "tableInfoId"));
        on("api/Post.json", "AddAnli", add("posts", "userId=UserId", "title=Title", "content=DetailContent", "imgUrl=ImgUrls",
                "fromType=FromType").set("PostType", "10").set("AddTime", "${now}").set("GoodCount", "0").set("ReplyCount", "0")
                .set("ClickCount", "0").require("userId", "content").answer(this::posted));
        on("api/Post.json", "UpdateAnli", r -> {
            JsonObject p = store.get("posts", r.p("tableinfoId"));
            if (p == null) {
                return Reply.fail("帖子不存在");
            }
            copyParams(r, p, "title=Title", "content=DetailContent", "imgUrl=ImgUrls");
            p.addProperty("UpdateTime", now());
            return postSuccess(p).msg("修改成功");
        });
        // bQFA comes as "true"/"false"; the post screen reads IsQFA as a number.
        on("api/Post.json", "AddAskPost", add("posts", "userId=UserId", "content=DetailContent", "imgUrls=ImgUrls",
                "lableIds=LableIds", "fromType=FromType", "bQFA=IsQFA").set("PostType", "1").set("IsReply", "0")
                .set("AddTime", "${now}").set("LastReplyTime", "${now}").set("GoodCount", "0").set("ReplyCount", "0")
                .set("ClickCount", "0").require("userId", "content").answer(row -> {
                    row.addProperty("IsQFA", "true".equals(Store.str(row, "IsQFA")) ? "1" : "0");
                    return posted(row);
                }));
        on("api/Post.json", "AddPrivateCustomPost", add("posts", "userId=UserId", "title=Title", "content=DetailContent",
                "classId=ClassId", "imgUrl=ImgUrls", "doctorId=DoctorId", "IsPrivate=IsPrivate", "fromType=FromType",
                "lableIds=LableIds", "circleId=CircleId").set("PostType", "8").set("IsReply", "0").set("AddTime", "${now}")
                .set("GoodCount", "0").set("ReplyCount", "0").set("ClickCount", "0").require("userId", "content")
                .answer(this::postSuccess));
        // the questions (PostType 1 with IsQFA), answered (IsReply "1") or not as bReply asks
        Op qfa = list("posts").is("PostType", "1").is("IsQFA", "1").where((o, r) -> !r.has("bReply")
                || ("true".equals(r.p("bReply")) == "1".equals(Store.str(o, "IsReply")))).as("questions").cursor("ID");
        // An answered question carries the answer its row shows above it: the accepted comment's words, else the
        // newest comment's.
        view("questions", (p, r) -> {
            dress("posts", p, r);
            if ("1".equals(Store.str(p, "IsReply"))) {
                List<JsonObject> answers = store.where("comments", "TableInfoId", Store.str(p, "TableInfoId"));
                JsonObject shown = answers.isEmpty() ? null : answers.get(0);
                for (JsonObject c : answers) {
                    if ("1".equals(Store.str(c, "IsAccept"))) {
                        shown = c;
                        break;
                    }
                }
                p.addProperty("CommentContent", Store.str(shown, "CommentContent"));
            }
        });
        on("api/Post.json", "GetQFA", qfa);
        on("api/Post.json", "GetQFAPost", qfa);
        // The asker accepts an answer: the comment is marked accepted and the question answered.
        on("api/Post.json", "AddPostAccept", r -> {
            JsonObject p = store.get("posts", r.p("tableInfoId"));
            JsonObject c = store.get("comments", r.p("replyId"));
            if (p == null || c == null || !Store.str(c, "TableInfoId").equals(r.p("tableInfoId"))) {
                return Reply.fail("回答不存在");
            }
            if (!Store.str(p, "UserId").equals(r.p("userId"))) {
                return Reply.fail("只有提问者可以采纳");
            }
            c.addProperty("IsAccept", "1");
            p.addProperty("IsAccept", "1");
            p.addProperty("IsReply", "1");
            return Reply.ok("采纳成功");
        });
        on("api/Post.json", "AddBaoMing", r -> codeMatches(r.p("phoneNum"), r.p("phoneCode"))
                ? signUp(r, "tableInfoId") : Reply.fail("验证码错误"));
        on("api/HD4.json", "BaoMingHD", this::activitySignUp);
        on("api/HD4.json", "GetUsersByHd", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject o : store.where("signUps", "TargetId", r.p("adId"))) {
                JsonObject u = new JsonObject();
                u.addProperty("UserId", Store.str(o, "UserId"));
                u.addProperty("UserFace", Store.str(store.get("users", Store.str(o, "UserId")), "UserFace"));
                out.add(u);
            }
            return Reply.rows(out);
        });
        // types 6: the headline posts (PostType 6); otherwise the other public posts (not PostType 8: the private
        // questions and the activities' entries).
        on("index/Post.ashx", "search", list("posts").search("keyword", "Title", "DetailContent")
                .where((o, r) -> "6".equals(r.p("types")) ? "6".equals(Store.str(o, "PostType"))
                        : !"6".equals(Store.str(o, "PostType")) && !"8".equals(Store.str(o, "PostType"))).cursor("ID"));
    }

    /**
     * Signs the user up for a post's or an activity's event (once); the reply is the record it
     * was for (PostType, TableInfoId), as AskPlastic reads it.
     */
    private Reply signUp(Req r, String targetParam) {
        String target = r.p(targetParam);
        for (JsonObject o : store.where("signUps", "TargetId", target)) {
            if (Store.str(o, "UserId").equals(r.p("userId"))) {
                return Reply.fail("已经报名过了");
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("TargetId", target);
        copyParams(r, o, "userId=UserId", "userName=UserName", "phoneNum=Mobile", "mobile=Mobile", "remark=Remark",
                "content=Content", "imgUrls=ImgUrls");
        o.addProperty("AddTime", now());
        store.insert("signUps", o);
        JsonObject a = new JsonObject();
        a.addProperty("TableInfoId", target);
        a.addProperty("PostType", Store.str(store.get("posts", target), "PostType"));
        return targetParam.equals("adId") ? Reply.rows(Collections.singletonList(a)).msg("报名成功") : Reply.ok("报名成功");
    }

    /** A post, counting the view, with the viewer's like and favourite. */
    private Reply postInfo(Req r) {
        JsonObject p = store.get("posts", r.p("tableInfoId"));
        if (p == null) {
            return Reply.fail("帖子不存在");
        }
        bumpField(p, "ClickCount", 1);
        JsonObject shown = show("posts", p, r);
        return Reply.rows(Collections.singletonList(shown))
                .with("GoodCount", Store.str(shown, "GoodCount")).with("GoodState", Store.str(shown, "GoodState"));
    }

    /** The face score's bands, as FaceScoreHelper.getProfessionIndex numbers them: 0 for 96..100 down to 19 for 1..5. */
    private static final String[] PROFESSIONS = {"天王巨星", "国际名模", "电影明星", "选美冠军", "时尚博主", "摄影模特", "舞者", "演员",
            "网红", "歌手", "模特", "主持人", "空乘", "护士", "教师", "设计师", "店员", "上班族", "学生", "路人"};
    private static final String[] WORTHS = {"10亿", "5亿", "2亿", "1亿", "8000万", "5000万", "3000万", "2000万", "1000万", "800万",
            "500万", "300万", "200万", "100万", "80万", "50万", "20万", "10万", "5万", "1万"};

    /**
     * What AddFaceScore answers, read whole as a FaceScore: the result and share texts of the
     * score's band (the app's share_describe, share_title, share_content_common), or the no-value
     * texts for a score outside 1..100. The share of people beaten is the raw value that
     * FaceScoreHelper.calcFaceValue turns into the score (score = raw * 0.8 + 20).
     */
    private Reply faceScore(JsonObject row) {
        int score = (int) Store.number(Store.str(row, "Score"));
        int index = score > 0 && score <= 100 ? (score % 5 == 0 ? 20 : 19) - score / 5 : -1;
        Reply reply = Reply.strings("提交成功", Store.str(row, store.key("faceScores"))).with("ShareTitle", "我的颜值测试结果");
        if (index < 0) {
            return reply.with("CompareResult", "没有检测到人脸，换一张正脸照片试试吧").with("ShareContent", "快来测测你的颜值吧");
        }
        int beaten = Math.max(0, Math.min(100, (score - 20) * 5 / 4));
        return reply.with("CompareResult", String.format("颜值 %s 分，超过了 %s 的人，最像 %s，身价 %s", score, beaten + "%",
                PROFESSIONS[index], WORTHS[index])).with("ShareContent", String.format("我的身价是 %s，快来测测你的颜值吧", WORTHS[index]));
    }

    /** What a private question sent, or a case changed, answers (PostSuccess): no points. */
    private Reply postSuccess(JsonObject row) {
        return postSuccess(row, "0");
    }

    /** What a post's sending answers (PostSuccess): the post's key (also its ShareId) and the points it earned. */
    private Reply postSuccess(JsonObject row, String prizeZxb) {
        JsonObject s = new JsonObject();
        String id = Store.str(row, store.key("posts"));
        s.addProperty("PostId", id);
        s.addProperty("TableInfoId", id);
        s.addProperty("PostType", Store.str(row, "PostType"));
        s.addProperty("ShareId", id);
        s.addProperty("PrizeZxb", prizeZxb);
        return Reply.rows(Collections.singletonList(s)).msg("发布成功");
    }

    /**
     * A new post (AddTTPost, AddAskPost, AddShareLog, AddAnli) earns its author the points of the
     * posting rule (zxbRules, MRBCode "post"); the reply names them.
     */
    private Reply posted(JsonObject row) {
        return postSuccess(row, String.valueOf(award(Store.str(row, "UserId"), "post")));
    }

    /** The points rule (of zxbRules) with this MRBCode, or null. */
    private JsonObject rule(String code) {
        JsonObject rule = null;
        for (JsonObject type : store.rows("zxbRules")) {
            for (JsonElement e : type.getAsJsonArray("TypeList")) {
                if (code.equals(Store.str(e.getAsJsonObject(), "MRBCode"))) {
                    rule = e.getAsJsonObject();
                }
            }
        }
        return rule;
    }

    /**
     * Gives the user the points of the rule with this MRBCode, added to the user's points (Zxb)
     * and logged as the points screen lists them; the points given.
     */
    private long award(String userId, String code) {
        JsonObject rule = rule(code);
        JsonObject user = store.get("users", userId);
        long points = rule == null || user == null ? 0 : Store.number(Store.str(rule, "ZXB"));
        if (points > 0) {
            bumpField(user, "Zxb", (int) points);
            JsonObject log = new JsonObject();
            log.addProperty("UserId", userId);
            log.addProperty("MRBName", Store.str(rule, "MRBName"));
            log.addProperty("ZXB", String.valueOf(points));
            log.addProperty("MRBCode", code);
            log.addProperty("CreateOn", now());
            log.addProperty("IsComplete", "1");
            log.addProperty("Remarks", "");
            store.insert("zxbLog", log);
        }
        return points;
    }

    /**
     * A new comment also records that its author replied to the post (for GetPostByMyReply), and
     * its time is the post's last reply time.
     */
    private Reply commented(JsonObject comment) {
        String user = Store.str(comment, "UserId");
        String post = Store.str(comment, "TableInfoId");
        JsonObject p = store.get("posts", post);
        if (p != null) {
            p.addProperty("LastReplyTime", Store.str(comment, "AddTime"));
        }
        if (relation("reply", user, post) == null) {
            JsonObject rel = new JsonObject();
            rel.addProperty("Type", "reply");
            rel.addProperty("UserId", user);
            rel.addProperty("TargetId", post);
            rel.addProperty("AddTime", now());
            store.insert("relations", rel);
        }
        return Reply.rows(Collections.singletonList(show("comments", comment, null))).msg("评论成功");
    }

    // ---- labels and circles ----

    private void labels() {
        on("api/Lable.json", "GetAllLables", list("labels"));
        on("api/Lable.json", "GetAllFirstLables", list("labels").eq("lableType", "LableType").as("circles"));
        on("api/Lable.json", "GetSearchLables", list("labels").search("keyword", "LableName"));
        on("api/Lable.json", "GetAllCircle", list("labels").is("LableType", "1").as("circles"));
        on("api/Lable.json", "GetAllCircleByUserId", list("labels").is("LableType", "1").related("attention5", "userId").as("circles"));
        on("api/Lable.json", "GetAttentionCircleByUserId", list("labels").related("attention5", "userId").as("circles"));
        on("api/Lable.json", "AddCircle", add("circleApplications", "userId=UserId", "circleName=CircleName",
                "mobile=Mobile").set("AddTime", "${now}").require("userId", "circleName").answerKey());
        on("api/Lable.json", "GetRecommendPostByCircleId", list("posts").in("circleId", "LableIds").top("top"));
        on("api/Lable.json", "GetAllSuperByCircleId", list("users").relating("attention5", "circleId", "UserId")
                .top("top").cursor("UserId"));
        on("api/Lable.json", "GetDoctorInquiryLable", list("labels").is("LableType", "2"));
        circles();
        on("index/lable.ashx", "search", list("labels").search("keyword", "LableName"));
    }

    // ---- circles: the circle tab's strip, a circle's page, following and leaving; activities,
    // their sign-ups, entries and votes; journals; inviting answers ----

    private void circles() {
        // The strip of the circle tab: each entry's LableType says what its LableId opens.
        on("api/Lable.json", "GetHomeRecommendLable", list("circleStrip").as("circles"));
        on("api/User.json", "CancelAttention", toggle("attention{type}", "userId", "projectId").mode("action", "AddAttention"));
        on("api/Lable.json", "GetCircleHeader", get("labels", "circleId").as("circleHeaders"));
        // A circle's posts: type "1" all of them, "3" those tied to a coupon (有惠).
        on("api/Lable.json", "GetPostByCircleId", list("posts").where((p, r) -> Store.str(p, "CircleId").equals(r.p("circleId"))
                || listHas(Store.str(p, "LableIds"), r.p("circleId"))).where((p, r) -> !"3".equals(r.p("type"))
                || !Store.str(p, "ProductId").isEmpty()).cursor("ID").as("circlePosts"));
        view("circlePosts", (p, r) -> {
            dress("posts", p, r);
            p.addProperty("IsPrefer", "1".equals(Store.str(p, "IsPrefer")));
            p.addProperty("IsOfficial", "1".equals(Store.str(p, "IsOfficial")));
        });
        // Activities (ads of app_activity): the viewer's sign-up (IsBaoMing "True"/"False") and the count.
        view("activities", (a, r) -> {
            List<JsonObject> joined = store.where("signUps", "TargetId", Store.str(a, "Id"));
            boolean mine = false;
            for (JsonObject o : joined) {
                mine |= Store.str(o, "UserId").equals(viewer(r)) && !viewer(r).isEmpty();
            }
            a.addProperty("IsBaoMing", mine ? "True" : "False");
            a.addProperty("JoinCount", String.valueOf(joined.size()));
        });
        // Before the sign-up form: the user must not have joined and must hold the activity's points (ZXB).
        on("api/HD4.json", "CheckJoinHd", r -> {
            JsonObject ad = store.get("ads", r.p("adId"));
            JsonObject u = store.get("users", r.p("userId"));
            if (ad == null || u == null) {
                return Reply.fail("活动不存在");
            }
            for (JsonObject o : store.where("signUps", "TargetId", r.p("adId"))) {
                if (Store.str(o, "UserId").equals(r.p("userId"))) {
                    return Reply.fail("已经报名过了");
                }
            }
            return Store.number(Store.str(u, "Zxb")) < Store.number(Store.str(ad, "ZXB"))
                    ? Reply.fail("虹币不足，无法报名") : Reply.ok("可以报名");
        });
        // An activity's entries (posts with its AdId): type "2" the most liked first, "4" the prize winners.
        on("api/Post.json", "GetPostsByAdId", r -> list("posts").eq("adId", "AdId")
                .where((p, q) -> !"4".equals(q.p("type")) || "1".equals(Store.str(p, "IsPrize")))
                .order("2".equals(r.p("type")) ? "GoodCount" : "TableInfoId", true).cursor("ID").run(r));
        on("api/HD4.json", "GetPrizeListByAdId", list("posts").eq("adId", "AdId").is("IsPrize", "1"));
        on("api/Post.json", "GetPostInfoByVoteCode", r -> {
            JsonObject p = store.first("posts", "VoteCode", r.p("voteCode"));
            return p == null || r.p("voteCode").isEmpty() ? Reply.fail("参赛ID不存在")
                    : Reply.rows(Collections.singletonList(show("posts", p, r)));
        });
        // A vote for an activity's entry, once per user; VoteDialog's form also leaves a comment.
        on("api/HD4.json", "VoteAskPlastic", r -> vote(r, false));
        on("api/Post.json", "VoteAskPlastic", r -> vote(r, true));
        // A journal (日记本): its labels, hospital, doctor, fee and the photos before; a tableInfoId edits one.
        on("api/Post.json", "SaveSharePost", r -> {
            JsonObject share = store.get("shares", r.p("tableInfoId"));
            if (share == null) {
                share = new JsonObject();
                share.addProperty("AddTime", now());
                store.insert("shares", share);
            }
            copyParams(r, share, "userId=UserId", "price=Price", "lableIds=LableIds", "lableNames=LableNames",
                    "hospitalId=HospitalId", "hospitalName=HospitalName", "doctorId=DoctorId", "doctorName=DoctorName",
                    "imgUrls=ImgUrls", "orderId=OrderId");
            JsonObject s = new JsonObject();
            s.addProperty("ShareId", Store.str(share, "Id"));
            // a new journal: the posting rule's points, which its entry earns when published (AddShareLog)
            s.addProperty("PrizeZxb", r.has("tableInfoId") ? "0" : String.valueOf(Store.number(Store.str(rule("post"), "ZXB"))));
            return Reply.rows(Collections.singletonList(s)).msg("保存成功");
        });
        // A share's details changed after it was sent (its project, price, hospital and doctor).
        on("api/Post.json", "AmendShare", update("shares", "shareId=Id", "className=ClassName", "price=Price",
                "hospitalName=HospitalName", "doctorName=DoctorName"));
        // Inviting answers to a question: the users one follows, and the doctors and hospitals on offer.
        on("api/Post.json", "GetMyAttentionByInviteTT", r -> invitees(r, list("users").related("attention1", "userId"), "MyAttents"));
        on("api/Post.json", "GetRecommendInviteTT", r -> invitees(r, list("users").where((u, q) ->
                ("1".equals(Store.str(u, "UserType")) || "2".equals(Store.str(u, "UserType")))
                        && !Store.str(u, "UserId").equals(q.p("userId"))), "Recommends"));
        on("api/Post.json", "AddInviteByUserId", r -> {
            if (store.get("posts", r.p("postId")) == null || store.get("users", r.p("invitedUserId")) == null) {
                return Reply.fail("邀请失败");
            }
            if (relation("invite" + r.p("postId"), r.p("userId"), r.p("invitedUserId")) != null) {
                return Reply.fail("已经邀请过了");
            }
            JsonObject rel = new JsonObject();
            rel.addProperty("Type", "invite" + r.p("postId"));
            rel.addProperty("UserId", r.p("userId"));
            rel.addProperty("TargetId", r.p("invitedUserId"));
            rel.addProperty("AddTime", now());
            store.insert("relations", rel);
            return Reply.ok("邀请成功");
        });
        view("invitees", (u, r) -> {
            u.remove("Password");
            u.addProperty("ID", Store.str(u, "UserId"));
            u.addProperty("IsInvite", relation("invite" + r.p("postId"), r.p("userId"), Store.str(u, "UserId")) != null ? "1" : "0");
        });
        // A super circle's offers: the coupons (products) of its label.
        on("api/Activity.json", "GetCouponListByActivityId", list("products").in("activityId", "LableIds").cursor("ID"));
        view("circleHeaders", (l, r) -> {
            String id = Store.str(l, "LableId");
            JsonObject admin = store.get("users", Store.str(l, "AdminId"));
            l.addProperty("CircleId", id);
            l.addProperty("CircleName", Store.str(l, "LableName"));
            l.addProperty("AdminName", Store.str(admin, "NickName"));
            l.addProperty("CircleAccount", Store.str(admin, "UserName"));
            l.addProperty("IsAttention", relation("attention5", viewer(r), id) != null ? 1 : 0);
            l.add("Labels", lables(Store.str(l, "SubLableIds")));
        });
    }

    /**
     * Signs the user up for an activity (BaoMingHD), spending its points. A sign-up with a text
     * and photos (a question activity) is also an entry: a post (PostType 8) of the activity with a
     * vote code of its own, which the reply names.
     */
    private Reply activitySignUp(Req r) {
        Reply reply = signUp(r, "adId");
        JsonObject user = store.get("users", r.p("userId"));
        if (reply.success && user != null) {
            // the sign-up spends the activity's points (ZXB) that CheckJoinHd checked, and logs it
            String cost = Store.str(store.get("ads", r.p("adId")), "ZXB");
            bumpField(user, "Zxb", -(int) Store.number(cost));
            JsonObject log = new JsonObject();
            log.addProperty("UserId", r.p("userId"));
            log.addProperty("MRBName", "活动报名");
            log.addProperty("ZXB", "-" + Store.number(cost));
            log.addProperty("MRBCode", "signup");
            log.addProperty("CreateOn", now());
            log.addProperty("IsComplete", "1");
            log.addProperty("Remarks", Store.str(store.get("ads", r.p("adId")), "Title"));
            store.insert("zxbLog", log);
        }
        if (!reply.success || r.p("imgUrls").isEmpty()) {
            return reply;
        }
        JsonObject post = new JsonObject();
        copyParams(r, post, "userId=UserId", "content=DetailContent", "imgUrls=ImgUrls", "adId=AdId");
        for (String f : new String[]{"GoodCount", "ReplyCount", "ClickCount", "VoteCount", "IsReply"}) {
            post.addProperty(f, "0");
        }
        post.addProperty("PostType", "8");
        post.addProperty("AddTime", now());
        post.addProperty("LastReplyTime", now());
        store.insert("posts", post);
        String id = Store.str(post, "TableInfoId");
        post.addProperty("VoteCode", String.valueOf(8000 + Store.number(id)));
        JsonObject a = new JsonObject();
        a.addProperty("TableInfoId", id);
        a.addProperty("PostType", "8");
        return Reply.rows(Collections.singletonList(a)).msg("报名成功");
    }

    /** A page of users for the invite screen, under the reply's field of that name (not Data). */
    private Reply invitees(Req r, ListOp users, String field) {
        JsonObject page = page(r, "invitees", users.matching(r), "UserId").toApiJson();
        return Reply.ok("").with(field, page.get("Data")).with(field + "Count", page.get("TotalCount"));
    }

    private Reply vote(Req r, boolean withComment) {
        JsonObject p = store.get("posts", r.p("tableInfoId"));
        if (p == null || r.p("userId").isEmpty()) {
            return Reply.fail("参赛内容不存在");
        }
        if (relation("vote", r.p("userId"), r.p("tableInfoId")) != null && !r.p("classIds").isEmpty()) {
            return Reply.fail("已经投过票了");
        }
        if (withComment ? !r.p("classIds").isEmpty() : relation("vote", r.p("userId"), r.p("tableInfoId")) == null) {
            JsonObject rel = new JsonObject();
            rel.addProperty("Type", "vote");
            rel.addProperty("UserId", r.p("userId"));
            rel.addProperty("TargetId", r.p("tableInfoId"));
            rel.addProperty("AddTime", now());
            store.insert("relations", rel);
            bumpField(p, "VoteCount", 1);
        } else if (!withComment) {
            return Reply.fail("已经投过票了");
        }
        if (!withComment || r.p("content").isEmpty()) {
            return Reply.ok("投票成功");
        }
        return add("comments", "postId=PostId", "tableInfoId=TableInfoId", "userId=UserId", "content=CommentContent",
                "imgUrls=ImgUrls", "classIds=ClassIds").set("PostType", "8").set("AddTime", "${now}").set("GoodCount", "0")
                .author("userId").counts("posts", "tableInfoId", "ReplyCount").answer(this::commented).run(r);
    }

    // ---- doctors, hospitals and their cases, products, inquiries ----

    private void doctorsAndHospitals() {
        on("api/DOrH.json", "GetDoctorDetail", get("doctors", "doctorId"));
        on("api/Doctor.json", "GetDoctorInfo", get("doctors", "doctorId"));
        on("api/DOrH.json", "GetHospitalDetail", get("hospitals", "hospitalId"));
        on("api/DOrH.json", "GetDoctorsByHospitalID", list("doctors").eq("hospitalId", "HospitalId"));
        on("api/DOrH.json", "GetMoreDoctorsByHospitalID", list("doctors").eq("hospitalId", "HospitalId"));
        on("api/Doctor.json", "FindDoctor", list("doctors").eq("province", "Province").eq("city", "City")
                .search("name", "DoctorName").where((o, r) -> !r.has("classId") || "0".equals(r.p("classId"))
                        || listHas(Store.str(o, "ClassIds"), r.p("classId"))).eq("hospitalId", "HospitalId")
                .eqOrAll("creditLevel", "CreditLevel"));
        // A hospital offers a class when one of its doctors does.
        on("api/Hospital.json", "FindHospital", list("hospitals").eq("province", "Province").eq("city", "City")
                .search("name", "HospitalName").eqOrAll("creditLevel", "CreditLevel")
                .where((o, r) -> !r.has("classId") || "0".equals(r.p("classId"))
                        || list("doctors").is("HospitalId", Store.str(o, "HospitalId"))
                        .where((d, q) -> listHas(Store.str(d, "ClassIds"), q.p("classId"))).matching(r).size() > 0)
                .cursor("HospitalId"));
        // lableId "0": every label.
        java.util.function.BiPredicate<JsonObject, Req> ofLable = (o, r) -> "0".equals(r.p("lableId"))
                || !r.has("lableId") || listHas(Store.str(o, "LableIds"), r.p("lableId"));
        on("api/DOrH.json", "GetRecommendWellDoctor", list("doctors").where(ofLable).is("Quanwei", "1").as("wellDoctors").cursor("DoctorId"));
        on("api/DOrH.json", "GetRecommendWellHospital", list("hospitals").where(ofLable).as("wellHospitals").cursor("HospitalId"));
        on("api/DOrH.json", "GetDoctorInquiry", list("doctors").where(ofLable).as("wellDoctors").cursor("DoctorId"));
        on("api/DOrH.json", "GetRecommendWellDHLable", list("labels").is("LableType", "1"));
        // The top line authors (UserType 11, doctors 12) other than the user, with their fans and the user's follow.
        view("ttUsers", (u, r) -> {
            String id = Store.str(u, "UserId");
            u.remove("Password");
            u.addProperty("Id", id);
            u.addProperty("IsAttention", relation("attention1", viewer(r), id) != null ? "1" : "0");
            u.addProperty("CountUserFans", String.valueOf(countRelations("attention1", "TargetId", id)));
            u.addProperty("IsTouTiao", "1");
            ttAuthor(u);
        });
        on("api/DOrH.json", "GetRecommendTTUser", list("users").where((u, r) -> !Store.str(u, "UserId").equals(r.p("userId"))
                && ("11".equals(Store.str(u, "UserType")) || "12".equals(Store.str(u, "UserType")))).as("ttUsers").cursor("UserId"));
        Op cases = list("posts").is("PostType", "10").eq("doctorId", "DoctorId").eq("hospitalId", "HospitalId").cursor("ID");
        on("api/DOrH.json", "GetDoctorAnLi", cases);
        on("api/DOrH.json", "GetMoreDoctorAnLi", cases);
        // A hospital's cases: those its own account posted (hospitalUserId) and those told of it (hospitalId).
        Op hospitalCases = list("posts").is("PostType", "10").where((o, r) ->
                (r.has("hospitalUserId") && Store.str(o, "UserId").equals(r.p("hospitalUserId")))
                        || (r.has("hospitalId") && Store.str(o, "HospitalId").equals(r.p("hospitalId")))).cursor("ID");
        on("api/DOrH.json", "GetHospitalAnLi", hospitalCases);
        on("api/DOrH.json", "GetMoreHospitalAnli", hospitalCases);
        on("api/DOrH.json", "GetProducrRelateShareLog", list("posts").is("PostType", "10").eq("productId", "ProductId").cursor("ID"));
        // A doctor without an account (doctorUserId "") has none.
        Op science = list("posts").is("PostType", "6").where((o, r) -> r.has("doctorUserId")
                && Store.str(o, "UserId").equals(r.p("doctorUserId"))).as("science").cursor("ID");
        on("api/DOrH.json", "GetDoctorPopScience", science);
        on("api/DOrH.json", "GetMoreDoctorPopScience", science);
        // A doctor's products, wherever the doctor offers them (the hospitalId sent is the doctor's own).
        ListOp doctorProducts = list("products").in("doctorId", "DoctorIds");
        on("api/DOrH.json", "GetDoctorRecommendProduct", doctorProducts);
        on("api/DOrH.json", "GetMoreDoctorRecommendProduct", doctorProducts);
        on("api/DOrH.json", "GetHospitalRecommendProduct", list("products").eq("hospitalId", "HospitalId").is("IsRecommend", "1"));
        on("api/Hospital.json", "GetHospitalProductList", list("products").eq("hospitalId", "HospitalId"));
        on("api/DOrH.json", "GetRecommendProductByProductId", r -> {
            JsonObject p = store.get("products", r.p("productId"));
            String cls = Store.str(p, "ClassId");
            return list("products").where((o, q) -> Store.str(o, "ClassId").equals(cls) && o != p).run(r);
        });
        on("api/Hospital.json", "GetHospitalCommentList", list("hospitalComments").eq("hospitalId", "HospitalId"));
        on("api/Hospital.json", "GetHotSearch", r -> {
            List<String> names = new ArrayList<String>();
            for (JsonObject k : store.rows("hotKeywords")) {
                names.add(Store.str(k, "K_Name"));
            }
            return Reply.ok("").with("HotSearch", String.join(",", names));
        });
        // type 0 all, 1 answered, 2 not yet answered.
        on("api/DOrH.json", "GetMyAsk", list("posts").is("PostType", "8").eq("userId", "UserId")
                .where((o, r) -> !r.has("type") || "0".equals(r.p("type"))
                        || "1".equals(r.p("type")) == "1".equals(Store.str(o, "IsReply")))
                .as("inquiries").cursor("ID"));
        on("api/DOrH.json", "GetMyAskDetail", get("posts", "tableInfoId").as("inquiries"));
        on("api/DOrH.json", "GetAskComment", list("comments").eq("tableInfoId", "TableInfoId").cursor("ID"));
        on("api/Doctor.json", "GetDoctorInfoOnline", r -> {
            JsonObject d = store.first("doctors", "DoctorName", r.p("doctorName"));
            return d == null ? Reply.fail("医生不存在") : Reply.rows(Collections.singletonList(online(d)));
        });
        on("api/Doctor.json", "UpdateDoctorDescription", update("doctors", "doctorId=DoctorId", "doctorDescription=DoctorDescription"));
        // the doctor's good-at projects become the labels of the ids sent (the page lists GoodProjects)
        on("api/Doctor.json", "UpdateDoctorProject", r -> {
            JsonObject d = store.first("doctors", "DoctorId", r.p("doctorId"));
            if (d == null) {
                return Reply.fail("记录不存在: doctorId=" + r.p("doctorId"));
            }
            JsonArray projects = new JsonArray();
            List<String> names = new ArrayList<String>();
            for (JsonElement e : lables(r.p("projectIds"))) {
                JsonObject p = new JsonObject();
                p.add("ProjectId", e.getAsJsonObject().get("LableId"));
                p.add("ProjectName", e.getAsJsonObject().get("LableName"));
                projects.add(p);
                names.add(Store.str(p, "ProjectName"));
            }
            d.addProperty("ProjectIds", r.p("projectIds"));
            d.add("GoodProjects", projects);
            d.addProperty("DoctorProject", String.join(",", names));
            return Reply.rows(Collections.singletonList(show("doctors", d, r))).msg("修改成功");
        });
        on("api/Doctor.json", "UpdateQualificationPhoto", update("doctors", "doctorId=DoctorId", "photos=QualificationPhoto").answerRow());
        on("index/Doctor.ashx", "search", list("doctors").search("keyword", "DoctorName", "HospitalName", "DoctorProject")
                .eq("province", "Province"));
        on("index/Hospital.ashx", "search", list("hospitals").search("keyword", "HospitalName").eq("province", "Province"));
        // The top line accounts (UserType 11, doctors 12); types 12: the doctors only.
        on("index/TTUser.ashx", "search", list("users").search("keyword", "NickName").where((o, r) -> "12".equals(r.p("types"))
                ? "12".equals(Store.str(o, "UserType")) : "11".equals(Store.str(o, "UserType")) || "12".equals(Store.str(o, "UserType")))
                .as("ttUsers"));
        // province "全国": everywhere; orderBy "Field+ASC" or "Field+DESC" (the '+' arrives as a space).
        on("index/Product.ashx", "search", r -> {
            ListOp op = list("products").search("keyword", "Title", "ClassName", "HospitalName")
                    .where((o, q) -> !q.has("province") || "全国".equals(q.p("province"))
                            || Store.str(o, "Province").equals(q.p("province")));
            return sorted(op, r);
        });
    }

    /** The list in the request's orderBy, "Field+ASC" or "Field+DESC"; as it is without one. */
    private Reply sorted(ListOp op, Req r) {
        String[] order = r.p("orderBy").trim().split("[+ ]");
        if (order.length == 2) {
            op.order(order[0], "DESC".equalsIgnoreCase(order[1]));
        }
        return op.run(r);
    }

    /** The mean of the rows' score field to one decimal, as the rating screens show it; 0 without rows. */
    private static double meanScore(List<JsonObject> rows, String field) {
        double sum = 0;
        for (JsonObject c : rows) {
            sum += Double.parseDouble("0" + Store.str(c, field));
        }
        return rows.isEmpty() ? 0 : Math.round(sum * 10 / rows.size()) / 10.0;
    }

    /** What the online-consultation requests read (DoctorOnline): the IM account and whether online. */
    private JsonObject online(JsonObject doctor) {
        JsonObject o = new JsonObject();
        o.addProperty("Kefu_Account", "doctor" + Store.str(doctor, "DoctorId"));
        o.addProperty("online", "1".equals(Store.str(doctor, "IsOnLine")) ? 1 : 0);
        return o;
    }

    // ---- products, vouchers, orders and bookings, payment ----

    private void shopping() {
        on("api/Activity.json", "GetProductList", r -> sorted(list("products").eq("province", "Province").eq("city", "City")
                .eqOrAll("classId", "ClassIds").eqOrAll("couponType", "CouponType")
                .where((o, q) -> !"true".equals(q.p("isHot")) || "1".equals(Store.str(o, "IsHot"))), r));
        on("api/Activity.json", "GetUserFavoritesCoupon", list("products").related("fav0", "userId"));
        on("api/Activity.json", "GetMallAds", list("ads").is("AdEName", "app_mall"));
        on("api/Activity.json", "GetMallJingXuanSubject", list("ads").is("AdEName", "app_mall_subject"));
        on("api/Activity.json", "GetMallZiSubject", list("ads").is("AdEName", "app_mall_zi"));
        on("api/Activity.json", "ClickSpecialSubject", bump("ads", "id", "ClickCount"));
        on("api/Activity.json", "GetActivityAds", list("ads").is("AdEName", "app_activity").as("activities"));
        on("api/Activity.json", "GetAdsDetailById", get("ads", "adId").as("activities"));
        on("api/Activity.json", "GetHuoDongState", r -> Reply.rows(Collections.singletonList(state(
                list("ads").is("AdEName", "app_activity").matching(r).isEmpty() ? 0 : 1))));
        // The used orders to comment on, as the service reviews read them: ID the coupon, OrderId the order,
        // Province the coupon's.
        on("api/Activity.json", "GetCouponCommentList", r -> {
            List<JsonObject> rows = new ArrayList<JsonObject>();
            for (JsonObject o : list("orders").eq("userId", "UserId").is("State", "4").matching(r)) {
                JsonObject c = Store.copy(o);
                c.addProperty("ID", Store.str(o, "AdId"));
                c.addProperty("OrderId", Store.str(o, "ID"));
                c.addProperty("Province", Store.str(store.get("products", Store.str(o, "AdId")), "Province"));
                rows.add(c);
            }
            return Reply.rows(rows);
        });
        on("api/Activity.json", "AddCouponComment", this::addCouponComment);
        on("api/Activity.json", "GetCouponDetail", this::couponDetail);
        on("api/Activity.json", "GetCouponCommentListByCouponId", r -> {
            List<JsonObject> all = list("couponComments").eq("couponId", "ProductId").matching(r);
            Reply reply = page(r, "couponComments", all, "ID");
            return reply.with("TotalCommentStart", meanScore(all, "CommentStart"));
        });
        on("api/Order.json", "OrderCoupon", this::orderCoupon);
        on("api/Order.json", "CancelOrder", this::cancelOrder);
        // isEnable comes as "true" (usable) or "false" (used or expired); the records keep "1" and "0".
        // The use instructions come along in Remark.
        on("api/Voucher.json", "GetAllVoucher", r -> list("vouchers").eq("userId", "UserId").where((o, q) -> !q.has("isEnable")
                || Store.str(o, "IsEnable").equals("true".equals(q.p("isEnable")) ? "1" : "0")).run(r)
                .with("Remark", Store.str(store.get("settings", "voucher_rules"), "Remark")));
        on("api/Voucher.json", "GetVoucherCount", r -> {
            int n = list("vouchers").eq("userId", "UserId").is("IsEnable", "1")
                    .where((o, q) -> Store.str(o, "AddTime").compareTo(q.p("lastUpdateTime")) > 0).matching(r).size();
            return Reply.ok("").with("VoucherCount", String.valueOf(n));
        });
        on("api/Voucher.json", "Exchange", r -> giveVoucher(r, store.first("voucherTypes", "Code", r.p("code"))));
        on("api/Voucher.json", "ExchangeVoucherType", r -> giveVoucher(r, store.get("voucherTypes", r.p("voucherTypeId"))));
        // the order screens' vouchers, with their number (VoucherCount, the screens' "n张可用")
        on("api/Voucher.json", "GetEnableVoucherByProject", counted(list("vouchers").eq("userId", "UserId").is("IsEnable", "1")
                .where((o, r) -> "0".equals(Store.str(o, "ApplyType")) || listHas(Store.str(o, "ApplyIds"), r.p("projectId")))));
        // projectIds: the lines to pay, "commodityId,count|..."; the vouchers whose minimum (FullMoney) they reach
        on("api/Voucher.json", "GetEnableVoucherByBeauty", counted(list("vouchers").eq("userId", "UserId").is("IsEnable", "1")
                .is("ApplyType", "0")
                .where((o, r) -> beautyAmount(r.p("projectIds")) >= Store.number(Store.str(o, "FullMoney")))));
        // state: a comma list of the states one tab shows; "0" is the tab of all orders.
        on("api/Order.json", "GetMyOrders", list("orders").eq("userId", "UserId")
                .where((o, r) -> !r.has("state") || "0".equals(r.p("state")) || listHas(r.p("state"), Store.str(o, "State"))));
        // id: the order's OrderId (the success page's trade number), or its record key (the orders' pages)
        on("api/Order.json", "GetOrderDetail", list("orders").where((o, r) -> Store.str(o, "OrderId").equals(r.p("id"))
                || Store.str(o, "ID").equals(r.p("id"))).one());
        on("api/Order.json", "ModifyOrderDate", update("orders", "orderId=ID", "orderDate=OrderDate"));
        on("api/Order.json", "GetMyOrderNoShareCount", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("OrderNoShareCount", list("orders").eq("userId", "UserId").is("State", "4").is("ShareId", "")
                    .matching(r).size());
            return Reply.rows(Collections.singletonList(o));
        });
        // The code the number was sent, or none for a verified number or the user's own, which the account has verified.
        on("api/Order.json", "OrderDoctorOrHospital", r -> codeMatches(r.p("phoneNum"), r.p("phoneCode"))
                || verified.contains(r.p("phoneNum"))
                || (!r.p("phoneNum").isEmpty() && r.p("phoneNum").equals(Store.str(store.get("users", r.p("userId")), "Mobile")))
                ? add("bookings", "userId=UserId", "userName=UserName", "phoneNum=Mobile", "require=Require",
                "orderType=OrderType", "doctorId=DoctorId", "hospitalId=HospitalId", "orderTime=OrderTime")
                .set("State", "0").set("AddTime", "${now}").set("UpdateTime", "${now}").answerKey().run(r)
                : Reply.fail("验证码错误"));
        on("api/Order.json", "GetOrderDoctorOrHospitalList", list("bookings").eq("orderType", "OrderType")
                .eqOrAll("state", "State").eq("doctorId", "DoctorId").eq("hospitalId", "HospitalId"));
        on("api/Order.json", "UpdateOrderDoctorOrHospitalState", update("bookings", "ID=ID", "state=State",
                "dBeiZhu=DBeiZhu").with("UpdateTime", "${now}"));
        Op unpaid = r -> Reply.fail("未支付");
        on("api/Pay.json", "GetTradeStatus", unpaid);
        on("api/Pay.json", "GetBeautyTradeStatus", unpaid);
        on("api/Pay.json", "BuildRequestParameters", this::payParameters);
        on("api/Pay.json", "BuildWxPayRequestParameters", this::payParameters);
        on("api/Pay.json", "BuildBeautyZFBRequestParameters", this::payParameters);
        on("api/Pay.json", "BuildBeautyWxPayRequestParameters", this::payParameters);
    }

    /** The list's reply, with the number of all the vouchers it found (its RecordCount) as VoucherCount. */
    private Op counted(ListOp vouchers) {
        return r -> {
            Reply found = vouchers.run(r);
            return found.with("VoucherCount", String.valueOf(found.recordCount));
        };
    }

    private static JsonObject state(int state) {
        JsonObject o = new JsonObject();
        o.addProperty("State", state);
        return o;
    }

    /** A comment on a used order: the order moves to state "5" (commented); the reply is its state. */
    private Reply addCouponComment(Req r) {
        JsonObject order = store.get("orders", r.p("OrderId"));
        if (order == null || !Store.str(order, "UserId").equals(r.p("userId"))) {
            return Reply.fail("订单不存在");
        }
        add("couponComments", "userId=UserId", "Id=ProductId", "OrderId=OrderId", "commentStart=CommentStart",
                "commentContent=CommentContent", "imgurls=ImgUrls").set("UpdateTime", "${now}").author("userId").run(r);
        order.addProperty("State", "5");
        JsonObject s = new JsonObject();
        s.addProperty("State", "5");
        return Reply.rows(Collections.singletonList(s)).msg("评价成功");
    }

    /**
     * One coupon (a product) as its detail page reads it (Order): on sale unless its State says
     * otherwise, the viewer's favourite flag and zxb balance, the zxb it needs (ZXB, 0 when unset), whether vouchers apply (IsAllowMultiple, yes when unset),
     * the voucher types that apply to it (VoucherList, with the viewer's IsGet), its doctors (DoctorList), its
     * comments' count and its hospital's picture and address.
     */
    private Reply couponDetail(Req r) {
        JsonObject p = store.get("products", r.p("couponId"));
        if (p == null) {
            return Reply.rows(Collections.<JsonObject>emptyList());
        }
        JsonObject o = Store.copy(p);
        o.addProperty("Id", Store.str(p, "ID"));
        o.addProperty("State", Store.str(p, "State").isEmpty() ? "1" : Store.str(p, "State"));
        o.addProperty("ZXB", Store.str(p, "ZXB").isEmpty() ? "0" : Store.str(p, "ZXB"));
        JsonObject u = store.get("users", r.p("userId"));
        o.addProperty("UserZXB", u == null ? "0" : Store.str(u, "Zxb"));
        o.addProperty("IsFavorite", relation("fav0", r.p("userId"), Store.str(p, "ID")) != null ? "1" : "0");
        o.addProperty("AdImgUrl", Store.str(p, "AdImgUrl"));
        o.addProperty("AdUrl", Store.str(p, "AdUrl"));
        o.addProperty("IsAllowMultiple", !Store.str(p, "IsAllowMultiple").equals("false"));
        JsonArray vouchers = new JsonArray();
        for (JsonElement v : voucherList(r)) {
            JsonObject t = store.get("voucherTypes", Store.str(v.getAsJsonObject(), "VoucherTypeId"));
            if ("0".equals(Store.str(t, "ApplyType")) || listHas(Store.str(t, "ApplyIds"), Store.str(p, "ID"))) {
                vouchers.add(v);
            }
        }
        o.add("VoucherList", vouchers);
        JsonArray doctors = new JsonArray();
        for (String id : Store.str(p, "DoctorIds").split(",")) {
            JsonObject d = store.get("doctors", id.trim());
            if (d != null) {
                doctors.add(show("doctors", d, r));
            }
        }
        o.add("DoctorList", doctors);
        o.addProperty("CommentCount", String.valueOf(store.where("couponComments", "ProductId", Store.str(p, "ID")).size()));
        JsonObject h = store.get("hospitals", Store.str(p, "HospitalId"));
        o.addProperty("HospitalPhoto", Store.str(h, "UserFace"));
        o.addProperty("HospitalAddress", Store.str(h, "Address"));
        return Reply.rows(Collections.singletonList(o));
    }

    /**
     * Places a coupon order (State "6", waiting for payment): the prepayment of each bought unit,
     * less the voucher, which is used up. Payment does not change it; every status query answers
     * unpaid.
     */
    private Reply orderCoupon(Req r) {
        JsonObject p = store.get("products", r.p("couponId"));
        if (p == null) {
            return Reply.fail("该产品已下架");
        }
        int count = Math.max(1, r.i("buyNum", 1));
        JsonObject voucher = store.get("vouchers", r.p("voucherId"));
        double off = voucher == null ? 0 : Double.parseDouble(Store.str(voucher, "FaceAmount"));
        if (voucher != null) {
            voucher.addProperty("IsEnable", "0");
        }
        JsonObject o = new JsonObject();
        for (String f : new String[]{"Title", "ImgUrl", "SmallImgUrl", "PreferPrice", "MarketPrice", "HospitalId",
                "HospitalName", "DoctorId", "DoctorName", "CouponType"}) {
            o.addProperty(f, Store.str(p, f));
        }
        o.addProperty("AdId", Store.str(p, "ID"));
        o.addProperty("OrderId", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.format("%04d", random.nextInt(10000)));
        o.addProperty("UserId", r.p("userId"));
        o.addProperty("UserName", r.p("userName"));
        o.addProperty("mobile", r.p("phoneNum"));
        o.addProperty("Require", r.p("require"));
        o.addProperty("OrderDate", r.p("orderTime"));
        o.addProperty("OrderTime", r.p("orderTime"));
        o.addProperty("OrderCount", String.valueOf(count));
        o.addProperty("DealCount", String.valueOf(count));
        // an ordinary coupon order (HdType 0 is a presale, 6 a deposit); the rest is paid at the hospital
        o.addProperty("HdType", "1");
        o.addProperty("LeftPrice", String.valueOf(Math.max(0, (Store.number(Store.str(p, "PreferPrice"))
                - Store.number(Store.str(p, "Prepayment"))) * count)));
        o.addProperty("Prepayment", String.valueOf((long) Math.max(0,
                Store.number(Store.str(p, "Prepayment")) * count - off)));
        o.addProperty("VoucherId", r.p("voucherId"));
        o.addProperty("VoucherFaceAmount", r.p("voucherFaceAmount"));
        o.addProperty("State", "6");
        o.addProperty("ValidateCode", String.format("%06d", random.nextInt(1000000)));
        o.addProperty("ShareId", "");
        o.addProperty("AddTime", now());
        store.insert("orders", o);
        o.addProperty("Id", Store.str(o, "ID"));
        return Reply.rows(Collections.singletonList(Store.copy(o))).msg("下单成功");
    }

    /**
     * Cancels the user's coupon order (by OrderId or Id): one waiting for payment is cancelled
     * ("2"), a paid one goes to refunding ("7"); the reply is its state.
     */
    private Reply cancelOrder(Req r) {
        JsonObject order = null;
        for (JsonObject o : store.where("orders", "UserId", r.p("userId"))) {
            if (Store.str(o, "OrderId").equals(r.p("orderId")) || Store.str(o, "ID").equals(r.p("orderId"))) {
                order = o;
            }
        }
        if (order == null) {
            return Reply.fail("订单不存在");
        }
        String state = Store.str(order, "State");
        if (state.equals("6")) {
            order.addProperty("State", "2");
        } else if (state.equals("1") || state.equals("3")) {
            order.addProperty("State", "7");
        } else {
            return Reply.fail("订单状态不允许此操作");
        }
        return Reply.rows(Collections.singletonList(state(Integer.parseInt(Store.str(order, "State"))))).msg("操作成功");
    }

    /** Gives the user a voucher of the type (by exchange code or by id), once per type. */
    private Reply giveVoucher(Req r, JsonObject type) {
        if (type == null) {
            return Reply.fail("兑换码无效");
        }
        for (JsonObject v : store.where("vouchers", "UserId", r.p("userId"))) {
            if (Store.str(v, "VoucherTypeId").equals(Store.str(type, "Id"))) {
                return Reply.fail("已经领取过了");
            }
        }
        JsonObject v = Store.copy(type);
        v.remove("Id");
        v.remove("Code");
        v.addProperty("VoucherTypeId", Store.str(type, "Id"));
        v.addProperty("UserId", r.p("userId"));
        v.addProperty("IsEnable", "1");
        v.addProperty("StartTime", now());
        v.addProperty("ExpireTime", "2099-12-31 23:59:59");
        v.addProperty("AddTime", now());
        store.insert("vouchers", v);
        v.addProperty("VoucherCode", "V" + Store.str(v, "Id"));
        return Reply.rows(Collections.singletonList(Store.copy(v))).msg("领取成功");
    }

    /**
     * The parameters the app hands to the payment SDK stand-ins (PayParameters); the trade stays
     * unpaid, as every status query answers.
     */
    private Reply payParameters(Req r) {
        JsonObject p = new JsonObject();
        p.addProperty("Parameters", "out_trade_no=" + r.p("out_trade_no") + "&total_fee=" + r.p("total_fee")
                + "&subject=" + r.p("subject") + "&body=" + r.p("body"));
        p.addProperty("AppId", "stub-app");
        p.addProperty("MchId", "stub-mch");
        p.addProperty("TotalFee", r.p("total_fee"));
        return Reply.rows(Collections.singletonList(p));
    }

    // ---- the beauty mall (beauty.json): commodities, cart, addresses, orders, returns ----

    private void beautyMall() {
        on("api/beauty.json", "GetType", list("amtTypes"));
        on("api/beauty.json", "GetCommdityInfoByClassId", list("commodities").where((o, r) -> !r.has("classType")
                || Store.str(o, "t_category_id").equals(Store.str(store.first("amtTypes", "classname", r.p("classType")), "id"))));
        on("api/beauty.json", "GetCommdityDetail", get("commodities", "commodityId"));
        on("api/beauty.json", "AddShoppingCart", this::addToCart);
        on("api/beauty.json", "GetShoppingList", list("cart").eq("userId", "userId"));
        on("api/beauty.json", "DelShoppingCart", delete("cart", "id=id"));
        on("api/beauty.json", "OperateShoppingCount", r -> {
            JsonObject line = store.get("cart", r.p("id"));
            if (line == null) {
                return Reply.fail("购物车商品不存在");
            }
            bumpField(line, "appendcount", "-1".equals(r.p("type")) ? -1 : 1);
            if (Store.number(Store.str(line, "appendcount")) < 1) {
                line.addProperty("appendcount", "1");
            }
            return Reply.rows(Collections.singletonList(show("cart", line, r)));
        });
        on("api/beauty.json", "GetShoppingSupplierCount", r -> Reply.strings("", String.valueOf(suppliers(r).size())));
        on("api/beauty.json", "GetMoreSupplierShopping", r -> Reply.rows(new ArrayList<JsonObject>(suppliers(r).values())));
        on("api/beauty.json", "AddShopingAddress", this::saveAddress);
        on("api/beauty.json", "GetShoppingAddressList", list("addresses").eq("userId", "userId"));
        on("api/beauty.json", "GetDefaultShoppingAddress", list("addresses").eq("userId", "userId").is("isdefault", "1").limit(1));
        on("api/beauty.json", "DelShoppingAddress", delete("addresses", "id=id", "userId=userId"));
        on("api/beauty.json", "UpdateDefaultById", r -> {
            JsonObject a = store.get("addresses", r.p("Id"));
            if (a == null || !Store.str(a, "userId").equals(r.p("userId"))) {
                return Reply.fail("地址不存在");
            }
            for (JsonObject o : store.where("addresses", "userId", r.p("userId"))) {
                o.addProperty("isdefault", o == a ? "1" : "0");
            }
            return Reply.ok("设置成功");
        });
        on("api/beauty.json", "AddOrder", this::addBeautyOrder);
        on("api/beauty.json", "GetOrderList", list("beautyOrders").eq("userId", "userId").eq("status", "status").as("beautyOrderItems"));
        on("api/beauty.json", "GetOrderDetail", get("beautyOrders", "id"));
        on("api/beauty.json", "CancleOrder", orderState("Id", "prepay", "closed"));
        on("api/beauty.json", "ConfirmShopping", orderState("orderId", "wait4ps", "completed"));
        on("api/beauty.json", "RejectOrder", r -> {
            JsonObject o = store.get("beautyOrders", r.p("orderId"));
            if (o == null || !Store.str(o, "userId").equals(r.p("userId"))) {
                return Reply.fail("订单不存在");
            }
            JsonObject rej = new JsonObject();
            copyParams(r, rej, "userId=userId", "orderId=order_id", "returnType=return_type", "returnInfo=returnInfo",
                    "explain=explain", "imgUrl=img_url", "actualamount=actualamount", "serviceexplain=serviceexplain");
            rej.addProperty("status", "aftersale");
            rej.addProperty("refund_status", 0);
            rej.addProperty("amount", Store.str(o, "amount"));
            // the lines returned ("line id|count,..."; every line when none is named), each with its count and money
            Map<String, String> returned = new HashMap<String, String>();
            for (String item : r.p("returnInfo").split(",")) {
                String[] idCount = item.split("\\|");
                if (idCount.length == 2) {
                    returned.put(idCount[0].trim(), idCount[1].trim());
                }
            }
            JsonArray lines = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("orderCommodityList")) {
                JsonObject line = e.getAsJsonObject().deepCopy();
                String count = r.has("returnInfo") ? returned.get(Store.str(line, "id")) : Store.str(line, "paycount");
                if (count != null) {
                    line.addProperty("after_count", Store.number(count));
                    line.addProperty("after_allow_money", String.format("%.2f", Store.number(count) * Double.parseDouble(Store.str(line, "price"))));
                    lines.add(line);
                }
            }
            rej.add("subList", lines);
            rej.addProperty("successtime", now());
            store.insert("rejects", rej);
            o.addProperty("IsReject", 1);
            o.addProperty("RejectId", Store.str(rej, "id"));
            return Reply.strings("申请已提交", Store.str(rej, "id"));
        });
        on("api/beauty.json", "GetRejectList", list("rejects").eq("userId", "userId"));
        on("api/beauty.json", "GetRejectOrderDetail", get("rejects", "id"));
        on("api/beauty.json", "CancleRejectOrder", r -> {
            JsonObject rej = store.get("rejects", r.p("Id"));
            if (rej == null || !Store.str(rej, "userId").equals(r.p("userId"))) {
                return Reply.fail("退货单不存在");
            }
            rej.addProperty("status", "close");
            rej.addProperty("refund_status", 2);
            return Reply.ok("已取消");
        });
        on("api/beauty.json", "AddRejectLogistics", r -> {
            JsonObject rej = store.get("rejects", r.p("rejectId"));
            if (rej == null) {
                return Reply.fail("退货单不存在");
            }
            JsonArray logistics = new JsonArray();
            JsonObject l = new JsonObject();
            l.addProperty("logcompany", r.p("company"));
            l.addProperty("couriernumber", r.p("couriernumber"));
            logistics.add(l);
            rej.add("logisticsInfo", logistics);
            rej.addProperty("refund_status", 4);
            return Reply.ok("提交成功");
        });
    }

    /** Adds to the user's cart; the same commodity and variant again adds to that line's count. */
    private Reply addToCart(Req r) {
        if (store.get("commodities", r.p("commodityId")) == null) {
            return Reply.fail("商品不存在");
        }
        for (JsonObject line : store.where("cart", "userId", r.p("userId"))) {
            if (Store.str(line, "commodityId").equals(r.p("commodityId")) && Store.str(line, "attribute").equals(r.p("attribute"))) {
                bumpField(line, "appendcount", r.i("appendCount", 1));
                return Reply.strings("已加入购物车", Store.str(line, "id"));
            }
        }
        JsonObject line = new JsonObject();
        copyParams(r, line, "userId=userId", "commodityId=commodityId", "attribute=attribute", "appendCount=appendcount");
        store.insert("cart", line);
        return Reply.strings("已加入购物车", Store.str(line, "id"));
    }

    /** The cart lines named by shoppingIds, grouped by supplier (SupplierInfo). */
    private Map<String, JsonObject> suppliers(Req r) {
        Map<String, JsonObject> out = new java.util.LinkedHashMap<String, JsonObject>();
        for (String id : r.p("shoppingIds").split(",")) {
            JsonObject line = store.get("cart", id.trim());
            if (line == null) {
                continue;
            }
            JsonObject shown = show("cart", line, r);
            String supplier = Store.str(shown, "t_supplier_id");
            JsonObject s = out.get(supplier);
            if (s == null) {
                s = new JsonObject();
                s.addProperty("t_supplier_id", supplier);
                s.addProperty("TotalCount", 0);
                s.addProperty("TotalPrice", "0.00");
                s.add("shoppingList", new JsonArray());
                out.put(supplier, s);
            }
            long count = Store.number(Store.str(line, "appendcount"));
            s.addProperty("TotalCount", s.get("TotalCount").getAsLong() + count);
            s.addProperty("TotalPrice", String.format("%.2f", Double.parseDouble(Store.str(s, "TotalPrice"))
                    + count * Double.parseDouble(Store.str(shown, "cheap_price"))));
            s.getAsJsonArray("shoppingList").add(shown);
        }
        return out;
    }

    /** Adds an address, or changes the one whose id comes as "Id"; the user's first is the default. */
    private Reply saveAddress(Req r) {
        JsonObject a = r.has("Id") ? store.get("addresses", r.p("Id")) : null;
        if (a == null) {
            a = new JsonObject();
            a.addProperty("isdefault", store.where("addresses", "userId", r.p("userId")).isEmpty() ? "1" : "0");
            store.insert("addresses", a);
        }
        copyParams(r, a, "userId=userId", "province=province", "city=city", "county=county", "jiedao=jiedao",
                "consignee=consignee", "mobile=mobile");
        return Reply.strings("保存成功", Store.str(a, "id"));
    }

    /**
     * Places an order (status "prepay") for the cart lines named by shoppingIds, or for one
     * commodity bought directly; the lines leave the cart and a voucher of the user is taken off,
     * one whose minimum (FullMoney) the lines reach.
     */
    private Reply addBeautyOrder(Req r) {
        JsonArray items = new JsonArray();
        double amount = 0;
        List<JsonObject> lines = new ArrayList<JsonObject>();
        if (r.has("shoppingIds")) {
            for (String id : r.p("shoppingIds").split(",")) {
                JsonObject line = store.get("cart", id.trim());
                if (line != null) {
                    lines.add(line);
                }
            }
        } else {
            JsonObject line = new JsonObject();
            copyParams(r, line, "commodityId=commodityId", "attribute=attribute", "appendCount=appendcount");
            lines.add(line);
        }
        for (JsonObject line : lines) {
            JsonObject shown = show("cart", line, r);
            if (store.get("commodities", Store.str(line, "commodityId")) == null) {
                return Reply.fail("商品不存在");
            }
            shown.addProperty("paycount", Store.number(Store.str(line, "appendcount")));
            shown.addProperty("price", Store.str(shown, "cheap_price"));
            items.add(shown);
            amount += Store.number(Store.str(line, "appendcount")) * Double.parseDouble(Store.str(shown, "cheap_price"));
        }
        if (items.size() == 0) {
            return Reply.fail("没有要下单的商品");
        }
        JsonObject address = store.get("addresses", r.p("addressId"));
        JsonObject voucher = store.get("vouchers", r.p("voucherId"));
        if (voucher != null && amount < Store.number(Store.str(voucher, "FullMoney"))) {
            return Reply.fail("订单金额未满￥" + Store.str(voucher, "FullMoney") + "，不能使用该优惠券");
        }
        for (JsonObject line : lines) {
            store.delete("cart", line);
        }
        double off = voucher == null ? 0 : Double.parseDouble(Store.str(voucher, "FaceAmount"));
        if (voucher != null) {
            voucher.addProperty("IsEnable", "0");
        }
        JsonObject o = new JsonObject();
        o.addProperty("userId", r.p("userId"));
        for (String f : new String[]{"consignee", "mobile", "province", "city", "county", "jiedao"}) {
            o.addProperty(f, Store.str(address, f));
        }
        o.addProperty("beizhu", r.p("beizhu"));
        o.addProperty("amount", String.format("%.2f", Math.max(0, amount - off)));
        o.addProperty("voucherId", r.p("voucherId"));
        o.addProperty("voucherFaceAmount", String.valueOf((int) off));
        o.addProperty("status", "prepay");
        o.addProperty("leftTime", "1800");
        o.addProperty("IsReject", 0);
        o.addProperty("CustomAccount", "service1");
        o.addProperty("createtime", now());
        // closed unless paid within the leftTime seconds of its time: the close time, as the app parses it
        java.time.format.DateTimeFormatter time = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        o.addProperty("expirationtime", java.time.LocalDateTime.parse(Store.str(o, "createtime"), time)
                .plusSeconds(Store.number(Store.str(o, "leftTime"))).format(time));
        o.add("orderCommodityList", items);
        store.insert("beautyOrders", o);
        return Reply.rows(Collections.singletonList(Store.copy(o))).msg("下单成功");
    }

    /** What the lines "commodityId,count|..." cost at the commodities' prices. */
    private double beautyAmount(String lines) {
        double amount = 0;
        for (String line : lines.split("\\|")) {
            String[] idCount = line.split(",");
            JsonObject c = store.get("commodities", idCount[0].trim());
            if (c != null && idCount.length == 2) {
                amount += Store.number(idCount[1].trim()) * Double.parseDouble(Store.str(c, "cheap_price"));
            }
        }
        return amount;
    }

    /** Moves the user's order named by the parameter from one status to the next. */
    private Op orderState(final String param, final String from, final String to) {
        return r -> {
            JsonObject o = store.get("beautyOrders", r.p(param));
            if (o == null || !Store.str(o, "userId").equals(r.p("userId"))) {
                return Reply.fail("订单不存在");
            }
            if (!from.equals(Store.str(o, "status"))) {
                return Reply.fail("订单状态不允许此操作");
            }
            o.addProperty("status", to);
            return Reply.ok("操作成功");
        };
    }

    // ---- the one-buy shop (yymgoApiUrl: code, message, data, pageIndex, pageCount) ----

    private void oneBuyShop() {
        on("shop/index/slider.json", "", list("shopSlides").eq("site", "site"));
        on("shop/index/list.json", "", list("shopTrades").is("status", "trading").as("shopTrades"));
        on("shop/trade/recent.json", "", list("shopTrades").where((o, r) -> !Store.str(o, "status").equals("trading")).as("shopTrades"));
        on("shop/index/shares.json", "", list("shopShares"));
        on("shop/comm/shares/{id}.json", "", list("shopShares").where((o, r) ->
                Store.str(o, "commoId").equals(r.p("id"))));
        on("shop/trade/records/{id}.json", "", list("shopRecords").where((o, r) -> Store.str(o, "tradeNo").equals(r.p("id"))));
        on("shop/comm/share/{id}.json", "", r -> {
            JsonObject share = store.get("shopShares", r.p("id"));
            if (share == null) {
                return Reply.fail("晒单不存在");
            }
            JsonObject d = new JsonObject();
            d.add("shareDetail", show("shopShares", share, r));
            d.add("tradeDetail", show("shopTrades", store.get("shopTrades", Store.str(share, "tradeNo")), r));
            d.addProperty("commName", Store.str(share, "commName"));
            return Reply.object(d);
        });
        on("shop/trade/{id}.json", "", r -> {
            JsonObject trade = store.get("shopTrades", r.p("id"));
            if (trade == null) {
                return Reply.fail("期号不存在");
            }
            JsonObject d = new JsonObject();
            d.add("trade", show("shopTrades", trade, r));
            d.add("commodity", store.get("shopCommodities", Store.str(trade, "commodityId")));
            d.addProperty("lastestTradeno", tradingRound(Store.str(trade, "commodityId")));
            d.addProperty("curTime", System.currentTimeMillis());
            d.addProperty("city", Store.str(trade, "city"));
            return Reply.object(d);
        });
        on("shop/user/trade-count/{id}.json", "", r -> {
            int n = 0;
            for (JsonObject rec : store.where("shopRecords", "tradeNo", r.p("id"))) {
                n += Store.str(rec.getAsJsonObject("user"), "id").equals(r.p("userId")) ? Store.number(Store.str(rec, "count")) : 0;
            }
            JsonObject d = new JsonObject();
            d.addProperty("totalCount", n);
            return Reply.object(d);
        });
        on("shop/sms/retrieve.json", "", r -> {
            Reply sent = sendCode(r.p("mobile"));
            // the shop's answers carry an object as their data
            return sent.success ? Reply.object(new JsonObject()).msg(sent.msg) : sent;
        });
        on("shop/app/accredit1.json", "", r -> accredit(r, false));
        on("shop/app/accredit2.json", "", r -> accredit(r, true));
        on("shop/signin/updateNickname.json", "", r -> {
            JsonObject u = store.first("shopUsers", "velnonixUserId", r.p("velnonixUserId"));
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            u.addProperty("nickName", r.p("nickname"));
            return Reply.object(shopUser(u));
        });
        on("shop/order/create.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            JsonObject trade = store.get("shopTrades", r.p("tradeno"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            if (trade == null || !"trading".equals(Store.str(trade, "status"))) {
                return Reply.fail("该期已结束");
            }
            int count = Math.max(1, r.i("count", 1));
            JsonObject o = new JsonObject();
            o.addProperty("tradeNo", r.p("tradeno"));
            o.addProperty("commName", Store.str(store.get("shopCommodities", Store.str(trade, "commodityId")), "name"));
            o.addProperty("count", String.valueOf(count));
            // each share costs the trade's price (ecoupon), as the choosing screen shows it
            o.addProperty("totalPrice", String.valueOf(count * Store.number(Store.str(trade, "ecoupon"))));
            o.addProperty("status", "0");
            o.addProperty("createTime", now());
            o.addProperty("userId", Store.str(user, "id"));
            o.addProperty("myEcoupon", Store.str(user, "ecoupon"));
            store.insert("shopOrders", o);
            o.addProperty("orderId", Store.str(o, "id"));
            return Reply.object(Store.copy(o));
        });
        on("shop/pay/paymentType.json", "", list("shopPaymentTypes"));
        on("shop/my/ecoupon.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            return user == null ? Reply.fail("token不存在或者已过期") : Reply.object(shopUser(user));
        });
        on("shop/my/getPayPwd.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            if (user == null) {
                return Reply.fail("token不存在或者已过期");
            }
            JsonObject d = new JsonObject();
            d.addProperty("hasPayPwd", !Store.str(user, "payPwd").isEmpty());
            d.addProperty("status", Store.str(user, "payPwdStatus").isEmpty() ? "off" : Store.str(user, "payPwdStatus"));
            return Reply.object(d);
        });
        on("shop/pay/appParameter.json", "", this::shopPayParameters);
        on("shop/pay/appOrderResult.json", "", r -> Reply.fail("未支付"));
        on("shop/pay/pay4OrderByEcoupon.json", "", r -> Reply.fail("未支付"));
        on("shop/my/trade.json", "", this::myTrades);
        on("shop/my/address.json", "", r -> list("shopAddresses").is("userId",
                Store.str(store.first("shopUsers", "token", r.p("req_token")), "id")).run(r));
        on("shop/user/add-address.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            if (user == null) {
                return Reply.fail("请先登录");
            }
            JsonObject a = new JsonObject();
            copyParams(r, a, "province=province", "city=city", "county=county", "jiedao=jiedao", "consignee=consignee", "mobile=mobile");
            a.addProperty("userId", Store.str(user, "id"));
            return Reply.object(Store.copy(store.insert("shopAddresses", a))).msg("添加成功");
        });
        on("shop/user/update-address.json", "", r -> {
            JsonObject a = store.get("shopAddresses", r.p("id"));
            if (a == null) {
                return Reply.fail("地址不存在");
            }
            copyParams(r, a, "province=province", "city=city", "county=county", "jiedao=jiedao", "consignee=consignee", "mobile=mobile");
            return Reply.object(Store.copy(a)).msg("修改成功");
        });
        on("shop/user/delect-address.json", "", r -> {
            Reply deleted = delete("shopAddresses", "id=id").run(r);
            // the shop's answers carry an object as their data
            return deleted.success ? Reply.object(new JsonObject()).msg(deleted.msg) : deleted;
        });
        on("shop/my/share-list.json", "", r -> list("shopShares").where((o, q) -> Store.str(o.getAsJsonObject("user"), "id")
                .equals(shopUserId(q))).run(r));
        on("shop/my/wined.json", "", this::wonTrades);
        on("shop/my/accountDetail.json", "", r -> list("shopPayRecords").where((o, q) -> Store.str(o, "userId")
                .equals(shopUserId(q))).run(r));
        on("shop/my/add-share.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            JsonObject trade = store.get("shopTrades", r.p("tradeno"));
            if (user == null) {
                return Reply.fail("token不存在或者已过期");
            }
            if (trade == null || !Store.str(trade.getAsJsonObject("targetUser"), "id").equals(Store.str(user, "id"))) {
                return Reply.fail("只能晒自己中奖的商品");
            }
            JsonObject share = new JsonObject();
            share.addProperty("tradeNo", r.p("tradeno"));
            share.addProperty("commoId", Store.str(trade, "commodityId"));
            share.addProperty("commName", Store.str(store.get("shopCommodities", Store.str(trade, "commodityId")), "name"));
            share.addProperty("shareText", r.p("share_text"));
            share.addProperty("imgUrls", r.p("image_urls"));
            share.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            JsonObject author = new JsonObject();
            author.addProperty("id", Store.str(user, "id"));
            author.addProperty("nickName", Store.str(user, "nickName"));
            author.addProperty("headImg", Store.str(user, "headImg"));
            share.add("user", author);
            // the app reads this reply as a list (ApiRequest.postList)
            return Reply.rows(Collections.singletonList(Store.copy(store.insert("shopShares", share)))).msg("晒单成功");
        });
        on("shop/my/confirmPayPwd.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            if (user == null) {
                return Reply.fail("token不存在或者已过期");
            }
            JsonObject d = new JsonObject();
            d.addProperty("isRight", !Store.str(user, "payPwd").isEmpty() && Store.str(user, "payPwd").equals(r.p("payPassword")));
            return Reply.object(d);
        });
        on("shop/my/setPayPwd.json", "", r -> payPassword(r, "payPwd", "payPwd"));
        on("shop/my/modifyPayPwd.json", "", r -> payPassword(r, "newPayPwd", "payPwd"));
        on("shop/my/setPayPwdStatus.json", "", r -> payPassword(r, "status", "payPwdStatus"));
        on("shop/user/update-mobile.json", "", r -> {
            JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
            if (user == null) {
                return Reply.fail("token不存在或者已过期");
            }
            if (!codeMatches(r.p("mobile"), r.p("code"))) {
                return Reply.fail("验证码错误");
            }
            codes.remove(r.p("mobile"));
            user.addProperty("mobile", r.p("mobile"));
            return Reply.object(shopUser(user)).msg("绑定成功");
        });
    }

    /**
     * What the shop's pay screens hand to a payment SDK, in the form each pay type reads: WeChat's
     * app-pay fields as JSON (a prepay id, a nonce, a timestamp and their MD5 sign), Baidu wallet's
     * order string with its service_code, the others' plain order string. An order's price is its
     * record's; a recharge (no order) gets a new order id. The trade stays unpaid.
     */
    private Reply shopPayParameters(Req r) {
        String orderId = r.p("orderId", r.p("orderType") + System.currentTimeMillis());
        String price = r.p("price", Store.str(store.get("shopOrders", r.p("orderId")), "totalPrice"));
        String parameters;
        if ("weixin".equals(r.p("payType"))) {
            Map<String, String> f = new java.util.TreeMap<String, String>();
            f.put("appid", "stub-app");
            f.put("partnerid", "stub-mch");
            f.put("prepayid", "wx" + orderId);
            f.put("package", "Sign=WXPay");
            f.put("noncestr", Long.toHexString(random.nextLong()));
            f.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            StringBuilder signed = new StringBuilder();
            for (Map.Entry<String, String> e : f.entrySet()) {
                signed.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
            try {
                byte[] md5 = java.security.MessageDigest.getInstance("MD5").digest(signed.toString()
                        .getBytes(java.nio.charset.StandardCharsets.UTF_8));
                f.put("sign", String.format("%032X", new java.math.BigInteger(1, md5)));
            } catch (java.security.NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            JsonObject json = new JsonObject();
            f.forEach(json::addProperty);
            parameters = json.toString();
        } else if ("baidu".equals(r.p("payType"))) {
            parameters = "service_code=1&order_no=" + orderId + "&total_amount=" + price + "&goods_name=" + r.p("orderType");
        } else {
            parameters = "orderId=" + orderId + "&price=" + price + "&payType=" + r.p("payType");
        }
        JsonObject p = new JsonObject();
        p.addProperty("orderId", orderId);
        p.addProperty("Parameters", parameters);
        p.addProperty("AppId", "stub-app");
        p.addProperty("MchId", "stub-mch");
        p.addProperty("TotalFee", price);
        return Reply.rows(Collections.singletonList(p));
    }

    /**
     * The trades the user joined (of the status asked, if any), newest record first: each trade as
     * the shop lists it, with the user's own count, its winner and the trade's latest issue.
     */
    private Reply myTrades(Req r) {
        Map<String, JsonObject> trades = new java.util.LinkedHashMap<String, JsonObject>();
        for (JsonObject rec : store.rows("shopRecords")) {
            JsonObject trade = store.get("shopTrades", Store.str(rec, "tradeNo"));
            if (trade == null || !Store.str(rec.getAsJsonObject("user"), "id").equals(shopUserId(r))
                    || (!r.p("status").isEmpty() && !Store.str(trade, "status").equals(r.p("status")))) {
                continue;
            }
            JsonObject t = trades.get(Store.str(trade, "tradeNo"));
            if (t == null) {
                t = show("shopTrades", trade, r);
                t.addProperty("tradeno", Store.str(trade, "tradeNo"));
                t.addProperty("commoName", Store.str(t, "commName"));
                t.addProperty("joinCount", "0");
                if (trade.has("targetUser")) {
                    t.add("winUser", trade.get("targetUser"));
                }
                String latest = tradingRound(Store.str(trade, "commodityId"));
                if (!latest.isEmpty()) {
                    t.addProperty("lastestTradeno", latest);
                }
                trades.put(Store.str(trade, "tradeNo"), t);
            }
            t.addProperty("joinCount", String.valueOf(Store.number(Store.str(t, "joinCount")) + Store.number(Store.str(rec, "count"))));
        }
        return page(r, "myTrades", new ArrayList<JsonObject>(trades.values()), "tradeno");
    }

    /** The number of the commodity's round on sale (the last the table lists), or "" when there is none. */
    private String tradingRound(String commodityId) {
        String round = "";
        for (JsonObject other : store.where("shopTrades", "commodityId", commodityId)) {
            if (Store.str(other, "status").equals("trading")) {
                round = Store.str(other, "tradeNo");
            }
        }
        return round;
    }

    /**
     * The trades the user won, as the prize list reads them: the user's own count, closeTime in
     * epoch milliseconds and the user's share of the trade (shareId), if there is one.
     */
    private Reply wonTrades(Req r) {
        String me = shopUserId(r);
        List<JsonObject> won = new ArrayList<JsonObject>();
        for (JsonObject trade : store.rows("shopTrades")) {
            if (me.isEmpty() || !Store.str(trade.getAsJsonObject("targetUser"), "id").equals(me)) {
                continue;
            }
            JsonObject t = show("shopTrades", trade, r);
            t.addProperty("tradeno", Store.str(trade, "tradeNo"));
            t.addProperty("commoName", Store.str(t, "commName"));
            long mine = 0;
            for (JsonObject rec : store.where("shopRecords", "tradeNo", Store.str(trade, "tradeNo"))) {
                if (Store.str(rec.getAsJsonObject("user"), "id").equals(me)) {
                    mine += Store.number(Store.str(rec, "count"));
                }
            }
            t.addProperty("joinCount", String.valueOf(mine));
            try {
                t.addProperty("closeTime", String.valueOf(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(Store.str(trade, "closeTime")).getTime()));
            } catch (java.text.ParseException e) {
                t.remove("closeTime");
            }
            for (JsonObject share : store.where("shopShares", "tradeNo", Store.str(trade, "tradeNo"))) {
                if (Store.str(share.getAsJsonObject("user"), "id").equals(me)) {
                    t.addProperty("shareId", Store.str(share, "id"));
                }
            }
            won.add(t);
        }
        return page(r, "wonTrades", won, "tradeno");
    }

    /** The id of the shop user whose token the request carries ("" for none). */
    private String shopUserId(Req r) {
        return Store.str(store.first("shopUsers", "token", r.p("req_token")), "id");
    }

    /**
     * Sets a field of the pay password (the password or its on/off status) of the shop user,
     * with the code sent to the user's bound mobile.
     */
    private Reply payPassword(Req r, String param, String field) {
        JsonObject user = store.first("shopUsers", "token", r.p("req_token"));
        if (user == null) {
            return Reply.fail("token不存在或者已过期");
        }
        if (!codeMatches(Store.str(user, "mobile"), r.p("code"))) {
            return Reply.fail("验证码错误");
        }
        codes.remove(Store.str(user, "mobile"));
        user.addProperty(field, r.p(param));
        if (field.equals("payPwd") && Store.str(user, "payPwdStatus").isEmpty()) {
            user.addProperty("payPwdStatus", "on");
        }
        // the pay password's state after the change, as getPayPwd answers it
        JsonObject d = new JsonObject();
        d.addProperty("hasPayPwd", !Store.str(user, "payPwd").isEmpty());
        d.addProperty("status", Store.str(user, "payPwdStatus").isEmpty() ? "off" : Store.str(user, "payPwdStatus"));
        return Reply.object(d).msg("设置成功");
    }

    /**
     * The shop's sign-in for a user of the app (AuthUser): the shop account is made on first use;
     * needMobile is 1 until a mobile is bound, which accredit2 does with the code sent.
     */
    private Reply accredit(Req r, boolean bindMobile) {
        String appUser = r.p("velnonixUserId");
        if (appUser.isEmpty()) {
            return Reply.fail("缺少参数 velnonixUserId");
        }
        JsonObject u = store.first("shopUsers", "velnonixUserId", appUser);
        if (u == null) {
            JsonObject main = store.get("users", appUser);
            u = new JsonObject();
            u.addProperty("velnonixUserId", appUser);
            u.addProperty("nickName", main == null ? r.p("nickname") : Store.str(main, "NickName"));
            u.addProperty("headImg", main == null ? r.p("userFace") : Store.str(main, "UserFace"));
            u.addProperty("mobile", "");
            u.addProperty("ecoupon", "0");
            u.addProperty("totalCount", 0);
            store.insert("shopUsers", u);
        }
        if (bindMobile) {
            if (!codeMatches(r.p("mobile"), r.p("code"))) {
                return Reply.fail("验证码错误");
            }
            codes.remove(r.p("mobile"));
            u.addProperty("mobile", r.p("mobile"));
        }
        u.addProperty("token", "token-" + Store.str(u, "id") + "-" + random.nextInt(1000000));
        JsonObject token = new JsonObject();
        token.addProperty("id", Store.str(u, "id"));
        token.addProperty("token", Store.str(u, "token"));
        token.addProperty("expiresTime", System.currentTimeMillis() + 7L * 24 * 3600 * 1000);
        JsonObject auth = new JsonObject();
        auth.addProperty("needMobile", Store.str(u, "mobile").isEmpty() ? 1 : 0);
        auth.add("token", token);
        auth.add("user", shopUser(u));
        return Reply.object(auth).msg("登录成功");
    }

    /** A shop user as the shop's User bean reads it (without the token). */
    private static JsonObject shopUser(JsonObject u) {
        JsonObject o = Store.copy(u);
        o.remove("token");
        o.remove("velnonixUserId");
        return o;
    }

    // ---- messages ----

    private void messages() {
        on("api/Message.json", "GetMessageTypeList", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject t : store.rows("messageTypes")) {
                JsonObject o = Store.copy(t);
                List<JsonObject> mine = list("messages").eq("userId", "UserId").is("MsgTypeId", Store.str(t, "ID")).matching(r);
                int fresh = 0;
                for (JsonObject m : mine) {
                    fresh += Store.str(m, "AddTime").compareTo(r.p("lastOpenTime")) > 0 ? 1 : 0;
                }
                o.addProperty("NewTipsCount", String.valueOf(fresh));
                o.addProperty("LastPushTitle", mine.isEmpty() ? "" : Store.str(mine.get(0), "Title"));
                o.addProperty("LastPushTime", mine.isEmpty() ? "" : Store.str(mine.get(0), "AddTime"));
                out.add(o);
            }
            return Reply.rows(out);
        });
        on("api/Message.json", "GetPushMessageList", list("messages").eq("userId", "UserId").eq("typeId", "MsgTypeId"));
        on("api/Message.json", "GetOrderUserInfoByUserId", get("users", "userId"));
        // The tab's count: the user's messages added after lastUpdateTime, in TotalCount.
        on("api/Message.json", "GetNewPushMessageCount", r -> {
            int n = list("messages").eq("userId", "UserId")
                    .where((o, q) -> Store.str(o, "AddTime").compareTo(q.p("lastUpdateTime")) > 0).matching(r).size();
            return Reply.rows(Collections.<JsonObject>emptyList()).paging(n, n > 0 ? 1 : 0, 1);
        });
        // Who started following the user: the follower's record, keyed by the relation, with its time.
        on("api/Message.json", "GetFollowListByUserId", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject rel : store.where("relations", "Type", "attention1")) {
                JsonObject u = store.get("users", Store.str(rel, "UserId"));
                if (Store.str(rel, "TargetId").equals(r.p("userId")) && u != null) {
                    JsonObject o = show("users", u, r);
                    o.addProperty("ID", Store.str(rel, "Id"));
                    o.addProperty("AddTime", Store.str(rel, "AddTime"));
                    out.add(o);
                }
            }
            return page(r, "follows", out, "ID");
        });
        // Who liked the user's posts: one row a like, with the liker and the post.
        on("api/Message.json", "GetSupportListByUserId", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (JsonObject rel : store.where("relations", "Type", "like_post")) {
                JsonObject post = store.get("posts", Store.str(rel, "TargetId"));
                if (post == null || !Store.str(post, "UserId").equals(r.p("userId"))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("ID", Store.str(rel, "Id"));
                o.addProperty("UserId", Store.str(rel, "UserId"));
                author(o);
                o.addProperty("AuthorId", Store.str(post, "UserId"));
                o.addProperty("AuthorNickName", Store.str(store.get("users", Store.str(post, "UserId")), "NickName"));
                o.addProperty("Title", Store.str(post, "Title"));
                o.addProperty("TableInfoId", Store.str(post, "TableInfoId"));
                o.addProperty("PostId", Store.str(post, "TableInfoId"));
                o.addProperty("PostType", Store.str(post, "PostType"));
                o.addProperty("StType", "1");
                o.addProperty("AddTime", Store.str(rel, "AddTime"));
                out.add(o);
            }
            return page(r, "supports", out, "ID");
        });
        // The survey, invitation and adoption notices: the user's messages of that type.
        on("api/Message.json", "GetVoteListByUserId", list("messages").eq("userId", "UserId").is("MsgTypeId", "7"));
        on("api/Message.json", "GetInviteAndAcceptListByUserId", list("messages").eq("userId", "UserId").is("MsgTypeId", "5"));
        on("api/Message.json", "GetAcceptListByUserId", list("messages").eq("userId", "UserId").is("MsgTypeId", "6"));
        // The comments others left on the user's posts.
        on("api/Post.json", "GetCommentListByUserId", list("comments").where((c, r) -> {
            JsonObject post = store.get("posts", Store.str(c, "TableInfoId"));
            return Store.str(post, "UserId").equals(r.p("userId")) && !Store.str(c, "UserId").equals(r.p("userId"));
        }).as("myComments").cursor("ID"));
    }

    // ---- cities and classes, points (zxb), sharing, the IM accounts ----

    private void misc() {
        on("api/Class.json", "GetProvinceAndCityByAll", r -> list("cities").run(r).with("HotCitys", hotCitys()));
        on("api/Class.json", "GetAllProvinceAndCity", r -> list("cities").run(r).with("HotCitys", hotCitys()));
        on("api/Class.json", "GetMallProvince", r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            List<String> seen = new ArrayList<String>();
            for (JsonObject c : store.rows("cities")) {
                if (!seen.contains(Store.str(c, "Province"))) {
                    seen.add(Store.str(c, "Province"));
                    JsonObject o = new JsonObject();
                    o.addProperty("Province", Store.str(c, "Province"));
                    out.add(o);
                }
            }
            return Reply.rows(out);
        });
        on("api/Class.json", "GetAllClass", list("classes").is("ParentId", "0"));
        on("api/Class.json", "GetAskPlasticClass", list("classes").is("ParentId", "0").as("askClasses"));
        on("api/Post.json", "GetSelfAskPlasticClass", list("classes").is("ParentId", "0").as("askClasses"));
        on("api/Zxb.json", "GetAllZXBRuleList", list("zxbRules"));
        on("api/Zxb.json", "GetZXBDetailList", list("zxbLog").eq("userId", "UserId"));
        on("api/System.json", "GetShareMsg", this::shareMessage);
        on("api/OpenIM.json", "AddUserToOpenIM", this::addUserToOpenIm);
        on("api/Post.json", "GetModelsPic", r -> {
            List<String> urls = new ArrayList<String>();
            for (JsonObject m : store.rows("faceModels")) {
                urls.add(Store.str(m, "ImgUrl"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("ImgUrl", String.join(",", urls));
            return Reply.rows(Collections.singletonList(o));
        });
        on("api/OpenIM.json", "GetCustomAccount", r -> {
            JsonObject u = store.get("users", r.p("userId"));
            if (u == null) {
                return Reply.fail("用户不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("Kefu_Account", Store.str(u, "KefuAccount"));
            o.addProperty("online", 1);
            return Reply.rows(Collections.singletonList(o));
        });
    }

    /**
     * Registers the user's chat account (one per user, on the channel sent) and adds the one the
     * chat is with (fromUserId, when sent) to its contacts.
     */
    private Reply addUserToOpenIm(Req r) {
        if (store.get("users", r.p("userId")) == null) {
            return Reply.fail("用户不存在");
        }
        JsonObject account = store.first("imAccounts", "UserId", r.p("userId"));
        if (account == null) {
            account = new JsonObject();
            account.addProperty("UserId", r.p("userId"));
            account.addProperty("ChannelId", r.p("channelId"));
            account.addProperty("Contacts", "");
            account.addProperty("AddTime", now());
            store.insert("imAccounts", account);
        }
        String contacts = Store.str(account, "Contacts");
        if (r.has("fromUserId") && !listHas(contacts, r.p("fromUserId"))) {
            account.addProperty("Contacts", contacts.isEmpty() ? r.p("fromUserId") : contacts + "," + r.p("fromUserId"));
        }
        return Reply.ok("添加成功");
    }

    private String hotCitys() {
        List<String> hot = new ArrayList<String>();
        for (JsonObject c : store.rows("cities")) {
            if ("1".equals(Store.str(c, "IsHot"))) {
                hot.add(Store.str(c, "City"));
            }
        }
        return String.join(",", hot);
    }

    /**
     * The share texts of a post (type "1"), a top line author (type "12": name, introduction,
     * face and page), a doctor ("7"), a hospital ("8"), a coupon ("2"), a beauty-mall commodity
     * ("9") or an ad (other types), made from the record.
     */
    private Reply shareMessage(Req r) {
        String type = r.p("type");
        boolean post = "1".equals(type);
        boolean author = "12".equals(type);
        // a record with a share page of its own: its table, and its fields of the title, words, picture and page
        String[] own = "7".equals(type) ? new String[]{"doctors", "DoctorName", "DoctorDescription", "Photo", "ShareUrl"}
                : "8".equals(type) ? new String[]{"hospitals", "HospitalName", "Description", "HospitalPicture", "ShareUrl"}
                : "2".equals(type) ? new String[]{"products", "Title", "Intro", "ImgUrl", "ShareUrl"}
                : "9".equals(type) ? new String[]{"commodities", "shareTitle", "shareContent", "shareImg", "shareUrl"} : null;
        JsonObject o = store.get(own != null ? own[0] : post ? "posts" : author ? "users" : "ads", r.p("id"));
        if (o == null) {
            return Reply.fail("分享内容不存在");
        }
        if (author) {
            o = ttAuthor(Store.copy(o));
            o.addProperty("Title", Store.str(o, "NickName"));
            o.addProperty("Content", Store.str(o, "12".equals(Store.str(o, "UserType")) ? "DoctorDescription" : "UserInfo"));
            o.addProperty("PicUrl", Store.str(o, "UserFace"));
        }
        String title = Store.str(o, own != null ? own[1] : "Title");
        String url = own != null ? Store.str(o, own[4])
                : post ? baseUrl + "/page/share/sharePosts.aspx?TableInfoId=" + r.p("id") + "&PostType=" + Store.str(o, "PostType")
                : author ? baseUrl + "/page/share/ShareTTUser.aspx?UserId=" + r.p("id")
                : baseUrl + "/page/share/ShareActivity.aspx?AdId=" + r.p("id");
        JsonObject s = new JsonObject();
        s.addProperty("Share_Title", title);
        s.addProperty("Share_Title_WeiBo", title);
        s.addProperty("Share_Title_WeChat", title);
        s.addProperty("Share_Title_WeChatMonments", title);
        s.addProperty("Share_Content", Store.str(o, own != null ? own[2] : post ? "DetailContent" : "Content"));
        s.addProperty("Share_ImgUrl", Store.str(o, own != null ? own[3] : post ? "ImgUrls" : "PicUrl").split(",")[0]);
        s.addProperty("Share_Url", url);
        return Reply.rows(Collections.singletonList(s));
    }

    // ---- uploads ----

    private void uploads() {
        Op upload = r -> {
            List<JsonObject> out = new ArrayList<JsonObject>();
            for (String url : r.all("files")) {
                JsonObject o = new JsonObject();
                o.addProperty("picurls", url);
                out.add(o);
            }
            return out.isEmpty() ? Reply.fail("没有上传文件") : Reply.rows(out).msg("上传成功");
        };
        on("api/UploadFile.json", "UploadFile", upload);
        on("api/UploadFile.json", "UploadFileMultiple", upload);
        on("api/UploadFile.json", "MGUploadFileMultiple", upload);
        on("api/UploadFile.json", "TTUploadFileMultiple", upload);
        on("api/UploadFile.json", "UploadFaceScore", r -> {
            if (r.all("files").isEmpty()) {
                return Reply.fail("没有上传文件");
            }
            JsonObject score = store.insert("faceScores", new JsonObject());
            score.addProperty("UserId", r.p("userId"));
            score.addProperty("CompareResult", r.p("compareResult"));
            score.addProperty("FaceUrl", r.all("files").get(0));
            return Reply.ok("上传成功").with("FaceUrl", r.all("files").get(0))
                    .with("FaceLinkUrl", baseUrl + "/page/face/score.html?id=" + Store.str(score, "Id"));
        });
    }

    // ---- views ----

    private void views() {
        view("users", (u, r) -> {
            u.remove("Password");
            String id = Store.str(u, "UserId");
            u.addProperty("Id", id);
            u.addProperty("ID", id);
            u.addProperty("IsAttention", relation("attention1", viewer(r), id) != null ? 1 : 0);
            u.addProperty("FollowNumber", String.valueOf(countRelations("attention1", "UserId", id)));
            u.addProperty("FansNumber", String.valueOf(countRelations("attention1", "TargetId", id)));
        });
        view("posts", (p, r) -> {
            String id = Store.str(p, "TableInfoId");
            p.addProperty("ID", id);
            p.addProperty("PostId", id);
            p.addProperty("Id", id);
            author(p);
            // the author's doctor and hospital, which the author's page opens, where the post names none
            JsonObject u = store.get("users", Store.str(p, "UserId"));
            for (String f : new String[]{"DoctorId", "HospitalId"}) {
                if (Store.str(p, f).isEmpty()) {
                    p.addProperty(f, Store.str(u, f));
                }
            }
            p.add("Lables", postLables(Store.str(p, "LableIds")));
            p.addProperty("ImgUrl", Store.str(p, "ImgUrls"));
            p.addProperty("IsAttention", relation("attention1", viewer(r), Store.str(p, "UserId")) != null ? 1 : 0);
            // an official post ("1") is one the record marks so
            p.addProperty("IsOfficial", "1".equals(Store.str(p, "IsOfficial")) ? "1" : "0");
            // a journal's entries (SubLogs): the posts of its journal (ShareId), or the post alone
            JsonArray logs = new JsonArray();
            for (JsonObject o : Store.str(p, "ShareId").isEmpty() ? Collections.singletonList(p)
                    : store.where("posts", "ShareId", Store.str(p, "ShareId"))) {
                JsonObject log = new JsonObject();
                log.addProperty("Title", Store.str(o, "Title"));
                log.addProperty("Content", Store.str(o, "DetailContent"));
                log.addProperty("CreateOn", Store.str(o, "AddTime"));
                log.addProperty("ImgUrls", Store.str(o, "ImgUrls"));
                logs.add(log);
            }
            p.add("SubLogs", logs);
            // a journal's price ("0": none) and the coupon it names (Product)
            p.addProperty("Price", Store.str(p, "Price").isEmpty() ? "0" : Store.str(p, "Price"));
            JsonObject product = store.get("products", Store.str(p, "ProductId"));
            p.add("Product", Store.array(product == null ? Collections.<JsonObject>emptyList()
                    : Collections.singletonList(product)));
            p.addProperty("GoodState", relation("like_post", viewer(r), id) != null ? "1" : "0");
            p.addProperty("IsFavorite", relation("fav1", viewer(r), id) != null);
            p.addProperty("IsVote", relation("vote", viewer(r), id) != null);
            p.addProperty("PVoteCount", String.valueOf(Store.number(Store.str(p, "VoteCount"))));
            p.addProperty("AdState", Store.str(store.get("ads", Store.str(p, "AdId")), "State"));
            boolean joined = false;
            for (JsonObject o : store.where("signUps", "TargetId", id)) {
                joined |= !viewer(r).isEmpty() && Store.str(o, "UserId").equals(viewer(r));
            }
            p.addProperty("IsBaoMing", joined);
        });
        view("comments", (c, r) -> {
            commenter(c);
            c.addProperty("ImgUrls", Store.str(c, "ImgUrls"));
            List<JsonObject> replies = store.where("replies", "CommentId", Store.str(c, "ID"));
            c.addProperty("SubReplyCount", String.valueOf(replies.size()));
            c.add("SubReplies", Store.array(show("replies", replies.subList(0, Math.min(3, replies.size())), r)));
        });
        view("myComments", (c, r) -> {
            JsonObject p = store.get("posts", Store.str(c, "TableInfoId"));
            author(c);
            c.addProperty("Content", Store.str(c, "CommentContent"));
            c.addProperty("UpdateTime", Store.str(c, "AddTime"));
            c.addProperty("Title", Store.str(p, "Title"));
            c.addProperty("PostId", Store.str(c, "TableInfoId"));
            c.addProperty("CommentId", Store.str(c, "ID"));
            c.addProperty("CircleId", Store.str(p, "CircleId"));
            c.addProperty("AtType", "1");
        });
        view("replies", (s, r) -> {
            commenter(s);
            s.addProperty("ImgUrls", Store.str(s, "ImgUrls"));
            JsonObject at = store.get("users", Store.str(s, "AtUserId"));
            s.addProperty("AtUserNickName", Store.str(at, "NickName"));
        });
        view("labels", (l, r) -> l.add("SubLable", lables(Store.str(l, "SubLableIds"))));
        view("doctors", (d, r) -> {
            String id = Store.str(d, "DoctorId");
            d.addProperty("Id", id);
            d.addProperty("IsAttention", relation("attention2", viewer(r), id) != null ? 1 : 0);
            d.add("DoctorProjectList", d.get("GoodProjects"));
            d.add("VoucherList", voucherList(r));
        });
        view("hospitals", (h, r) -> {
            String id = Store.str(h, "HospitalId");
            h.addProperty("Id", id);
            h.addProperty("IsAttention", relation("attention4", viewer(r), id) != null ? 1 : 0);
            List<JsonObject> comments = store.where("hospitalComments", "HospitalId", id);
            h.addProperty("CommentCount", comments.size());
            h.addProperty("CommentScore", meanScore(comments, "CommentScore"));
            h.add("VoucherList", voucherList(r));
        });
        view("wellDoctors", (d, r) -> {
            String id = Store.str(d, "DoctorId");
            d.addProperty("ID", id);
            d.addProperty("Type", "2");
            d.addProperty("UserType", "2");
            d.addProperty("NickName", Store.str(d, "DoctorName"));
            // the chat account of the doctor's user, which the list's chat button opens
            d.addProperty("SystemKeFuAccount", Store.str(store.get("users", Store.str(d, "UserId")), "SystemKeFuAccount"));
            d.addProperty("AnLiCount", String.valueOf(store.where("posts", "DoctorId", id).size()));
            d.addProperty("RecommendProductCount", String.valueOf(list("products").where((p, q) ->
                    listHas(Store.str(p, "DoctorIds"), id)).matching(r).size()));
        });
        view("wellHospitals", (h, r) -> {
            String id = Store.str(h, "HospitalId");
            h.addProperty("ID", id);
            h.addProperty("Type", "1");
            h.addProperty("UserType", "1");
            h.addProperty("NickName", Store.str(h, "HospitalName"));
            h.addProperty("HospitalTitle", Store.str(h, "HospitalName"));
            h.addProperty("CommentScore", meanScore(store.where("hospitalComments", "HospitalId", id), "CommentScore"));
            h.addProperty("AnLiCount", String.valueOf(list("posts").is("PostType", "10").is("HospitalId", id).matching(r).size()));
            h.addProperty("RecommendProductCount", String.valueOf(store.where("products", "HospitalId", id).size()));
        });
        view("inquiries", (p, r) -> {
            p.addProperty("ID", Store.str(p, "TableInfoId"));
            // a question asked in the app has its words and no title
            p.addProperty("Title", Store.str(p, "Title").isEmpty() ? Store.str(p, "DetailContent") : Store.str(p, "Title"));
            p.addProperty("ImgUrl", Store.str(p, "ImgUrls"));
            p.add("Lables", postLables(Store.str(p, "LableIds")));
            JsonObject d = store.get("doctors", Store.str(p, "DoctorId"));
            p.addProperty("DoctorName", Store.str(d, "DoctorName"));
            JsonArray info = new JsonArray();
            if (d != null) {
                info.add(show("doctors", d, r));
            }
            p.add("DoctorInfo", info);
        });
        view("askClasses", (c, r) -> {
            c.addProperty("ID", Store.str(c, "PlasticClassId"));
            c.addProperty("ClassId", Store.str(c, "PlasticClassId"));
        });
        view("classes", (c, r) -> c.add("SubClass", Store.array(store.where("classes", "ParentId", Store.str(c, "PlasticClassId")))));
        view("commodities", (c, r) -> {
            c.addProperty("IsFavorite", relation("attention7", viewer(r), Store.str(c, "id")) != null ? "1" : "0");
            // sold: the units of the orders paid for (not waiting for payment, not closed)
            long sold = 0;
            for (JsonObject o : store.rows("beautyOrders")) {
                for (JsonElement e : o.getAsJsonArray("orderCommodityList")) {
                    JsonObject line = e.getAsJsonObject();
                    if (!listHas("prepay,closed", Store.str(o, "status")) && Store.str(line, "commodityId").equals(Store.str(c, "id"))) {
                        sold += Store.number(Store.str(line, "paycount"));
                    }
                }
            }
            c.addProperty("totalCount", String.valueOf(sold));
        });
        view("cart", (l, r) -> {
            JsonObject c = store.get("commodities", Store.str(l, "commodityId"));
            for (String f : new String[]{"commodity_name", "cheap_price", "reference_price", "smallImg", "list_image_url",
                    "t_category_id", "weight", "storagedetails", "t_supplier_id"}) {
                if (c != null && c.has(f)) {
                    l.add(f, c.get(f));
                }
            }
            l.addProperty("isInvalid", c == null ? 1 : 0);
        });
        view("beautyOrders", (o, r) -> {
            // an order not yet shipped has no waybill
            if (!o.has("logisticsInfo")) {
                o.add("logisticsInfo", new JsonArray());
            }
        });
        view("rejects", (o, r) -> {
            // the return address is the supplier's of the returned lines
            JsonArray supplier = new JsonArray();
            JsonObject first = o.getAsJsonArray("subList").size() == 0 ? null : o.getAsJsonArray("subList").get(0).getAsJsonObject();
            JsonObject s = first == null ? null : store.get("suppliers", Store.str(first, "t_supplier_id"));
            if (s != null) {
                supplier.add(s);
            }
            o.add("supplierInfo", supplier);
            if (!o.has("logisticsInfo")) {
                o.add("logisticsInfo", new JsonArray());
            }
        });
        view("beautyOrderItems", (o, r) -> {
            // each line's after-sale status; "" when it has none
            for (JsonElement line : o.getAsJsonArray("orderCommodityList")) {
                if (!line.getAsJsonObject().has("status")) {
                    line.getAsJsonObject().addProperty("status", "");
                }
            }
            o.add("subList", o.get("orderCommodityList"));
            o.addProperty("ROWID", Store.str(o, "id"));
        });
        view("shopTrades", (t, r) -> {
            JsonObject c = store.get("shopCommodities", Store.str(t, "commodityId"));
            t.addProperty("commName", Store.str(c, "name"));
            t.addProperty("coverImgUrl", Store.str(c, "coverImgUrl"));
            t.addProperty("commoId", Store.str(t, "commodityId"));
            int joined = 0;
            for (JsonObject rec : store.where("shopRecords", "tradeNo", Store.str(t, "tradeNo"))) {
                joined += Store.number(Store.str(rec, "count"));
            }
            t.addProperty("joinCount", String.valueOf(joined));
            t.addProperty("remainCount", String.valueOf(Store.number(Store.str(t, "totalCount")) - joined));
            t.addProperty("curTime", System.currentTimeMillis());
            if (t.has("targetUser")) {
                // the winner's count in the trade
                int won = 0;
                for (JsonObject rec : store.where("shopRecords", "tradeNo", Store.str(t, "tradeNo"))) {
                    won += Store.str(rec.getAsJsonObject("user"), "id").equals(Store.str(t.getAsJsonObject("targetUser"), "id"))
                            ? Store.number(Store.str(rec, "count")) : 0;
                }
                t.addProperty("orderCount", String.valueOf(won));
                t.addProperty("winCount", String.valueOf(won));
            }
        });
        view("products", (p, r) -> {
            p.addProperty("IsFavorite", relation("fav0", viewer(r), Store.str(p, "ID")) != null ? "1" : "0");
            // the days left to its end date, "-" and the days since once past it
            try {
                p.addProperty("LeftTime", java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(),
                        java.time.LocalDate.parse(Store.str(p, "EndDate").trim().split(" ")[0])) + "天");
            } catch (java.time.format.DateTimeParseException e) {
                p.addProperty("LeftTime", "");
            }
        });
        view("circles", (l, r) -> {
            l.addProperty("CircleId", Store.str(l, "LableId"));
            l.addProperty("CircleName", Store.str(l, "LableName"));
            l.addProperty("IsAttention", relation("attention5", viewer(r), Store.str(l, "LableId")) != null ? 1 : 0);
            l.addProperty("CircleCount", String.valueOf(countRelations("attention5", "TargetId", Store.str(l, "LableId"))));
        });
    }

    /** The user a reply is for: myUserId, else viewUserId, else userId. */
    private static String viewer(Req r) {
        return r == null ? "" : r.p("myUserId", r.p("viewUserId", r.p("userId")));
    }

    /** Copies the author's nickname, face and type (by UserId) into the record. */
    private void author(JsonObject row) {
        JsonObject u = store.get("users", Store.str(row, "UserId"));
        if (u != null) {
            row.addProperty("UserNickName", Store.str(u, "NickName"));
            row.addProperty("NickName", Store.str(u, "NickName"));
            row.addProperty("UserFace", Store.str(u, "UserFace"));
            row.addProperty("UserType", Store.str(u, "UserType"));
        }
    }

    /**
     * A comment's or reply's author, with the doctor's and hospital's ids that the author's page
     * opens, and the title and hospital that the row shows under the name.
     */
    private void commenter(JsonObject row) {
        author(row);
        JsonObject u = store.get("users", Store.str(row, "UserId"));
        row.addProperty("DoctorId", Store.str(u, "DoctorId"));
        row.addProperty("HospitalId", Store.str(u, "HospitalId"));
        row.addProperty("HospitalName", Store.str(u, "HospitalName"));
        row.addProperty("JobTitle", Store.str(u, "JobTitle"));
    }

    /**
     * Dresses a top line author as the author's page and the account lists read it: IsOnLine ("0"
     * unless the record says so), and for a doctor author (UserType 12) the doctor's record (by
     * DoctorId): name (doctorName, as User reads it), introduction, counts and online flag.
     */
    private JsonObject ttAuthor(JsonObject u) {
        u.addProperty("IsOnLine", Store.str(u, "IsOnLine").isEmpty() ? "0" : Store.str(u, "IsOnLine"));
        JsonObject d = store.get("doctors", Store.str(u, "DoctorId"));
        if ("12".equals(Store.str(u, "UserType")) && d != null) {
            u.addProperty("doctorName", Store.str(d, "DoctorName"));
            u.addProperty("DoctorName", Store.str(d, "DoctorName"));
            for (String f : new String[]{"DoctorDescription", "ReservationNumber", "InterrogationNumber", "IsOnLine"}) {
                u.addProperty(f, Store.str(d, f));
            }
        }
        for (String f : new String[]{"ReservationNumber", "InterrogationNumber"}) {
            u.addProperty(f, String.valueOf(Store.number(Store.str(u, f))));
        }
        return u;
    }

    /** The labels of a comma list of ids, as {LableId, LableName, LableType} (CircleLable). */
    private JsonArray lables(String ids) {
        JsonArray a = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject l = store.get("labels", id.trim());
            if (l != null) {
                JsonObject c = new JsonObject();
                c.addProperty("LableId", Store.str(l, "LableId"));
                c.addProperty("LableName", Store.str(l, "LableName"));
                JsonElement type = l.get("LableType");
                c.add("LableType", type);
                a.add(c);
            }
        }
        return a;
    }

    /**
     * A post's labels, each with the type of the page it opens (as the post screens switch on it):
     * a circle or topic (LableType 1, 2 or 3 in the labels table) its circle page (3) by its id;
     * a home tab (0) none.
     */
    private JsonArray postLables(String ids) {
        JsonArray a = lables(ids);
        for (JsonElement e : a) {
            JsonObject l = e.getAsJsonObject();
            l.addProperty("LableType", Store.number(Store.str(l, "LableType")) == 0 ? 0 : 3);
        }
        return a;
    }

    /** The voucher types on offer (DoctorCoupon), with IsGet "1" for those the viewer holds. */
    private JsonArray voucherList(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject t : store.rows("voucherTypes")) {
            JsonObject c = new JsonObject();
            c.addProperty("ID", Store.str(t, "Id"));
            c.addProperty("VoucherTypeId", Store.str(t, "Id"));
            c.addProperty("FullMoney", Store.str(t, "FullMoney"));
            c.addProperty("FaceAmount", Store.str(t, "FaceAmount"));
            boolean got = false;
            for (JsonObject v : store.where("vouchers", "UserId", viewer(r))) {
                got |= Store.str(v, "VoucherTypeId").equals(Store.str(t, "Id"));
            }
            c.addProperty("IsGet", got ? "1" : "0");
            a.add(c);
        }
        return a;
    }

    private int countRelations(String type, String field, String id) {
        int n = 0;
        for (JsonObject o : store.rows("relations")) {
            if (Store.str(o, "Type").equals(type) && Store.str(o, field).equals(id)) {
                n++;
            }
        }
        return n;
    }
}
