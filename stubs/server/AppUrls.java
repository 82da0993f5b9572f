// Stand-in for the app's API server, which can't be had here: points the app's base URLs (AppConfig) at a running ApiServer.
package server;

import com.velnonix.app.AppConfig;

/**
 * Points the app's base URLs (com.velnonix.app.AppConfig) at a running {@link ApiServer}, keeping
 * each URL's form (with or without the trailing '/'), and recomputes the page URLs that AppConfig
 * derives from pageBaseUrl when it loads. Call it before the app starts, e.g. {@code ApiServer
 * server = AppUrls.start(0);} or {@code AppUrls.pointAt(server);}. Kept apart from ApiServer so
 * that the server itself compiles without the app.
 */
public final class AppUrls {
    private AppUrls() {
    }

    /** Starts a server (0: on a free port) and points the app at it. */
    public static ApiServer start(int port) {
        ApiServer server = ApiServer.start(port);
        pointAt(server);
        return server;
    }

    public static void pointAt(ApiServer server) {
        String base = server.baseUrl();
        // No trailing '/': the requests append "/Post.json" and the like.
        AppConfig.apiBaseUrl = base + "/api";
        AppConfig.indexBaseUrl = base + "/index";
        AppConfig.pageBaseUrl = base + "/page";
        // With a trailing '/': the paths appended to these do not start with one.
        AppConfig.yymgoApiUrl = base + "/shop/";
        AppConfig.yymgoWebUrl = base + "/shopweb/";
        // The web pages the app opens, on the server too, so that no run reaches an outside host.
        AppConfig.productDetailUrl = base + "/web/YYProductDetail.aspx?ProductId=";
        AppConfig.appDownloadUrl = base + "/web/app";
        AppConfig.serviceChatUrl = base + "/web/mullidstatus.aw";
        AppConfig.customerServiceUrl = base + "/web/webCompany.php?arg=10079317&style=6";
        AppConfig.introductionUrl = AppConfig.pageBaseUrl + "/introduction.html";
        AppConfig.superIntroUrl = AppConfig.pageBaseUrl + "/SuperIntro.html";
        AppConfig.protocolUrl = AppConfig.pageBaseUrl + "/TouTiao/protocol.html";
        AppConfig.hqFsUrl = AppConfig.pageBaseUrl + "/TouTiao/hq_fs.html";
        AppConfig.xgXyUrl = AppConfig.pageBaseUrl + "/TouTiao/xg_xy.html";
    }
}
