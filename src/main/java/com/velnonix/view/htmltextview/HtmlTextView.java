/*
 * Renders an HTML string as styled text and turns taps on its links and images into screen
 * launches. Either setter parses the markup with Html.fromHtml, using a resource or URL image
 * getter plus HtmlTagHandler, then installs a SpanClickMovement that posts the tapped spans to one
 * of the two Handler fields. Those handlers read the SpanMessage and route http and https links by
 * host to a detail activity or a web page. They open image taps in a picture viewer with the image
 * URL list extracted from the HTML. Each setter call replaces the movement method, so the later
 * call decides whether image taps are reported.
 */
package com.velnonix.view.htmltextview;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.velnonix.app.MyApplication;
import com.velnonix.doctor.DoctorDetailActivity;
import com.velnonix.doctor.HospitalDetailActivity;
import com.velnonix.forum.ForumDetailActivity;
import com.velnonix.forum.PictureShowActivity;
import com.velnonix.mall.CouponDetailActivity;
import com.velnonix.util.Logger;
import com.velnonix.util.UrlUtil;
import com.velnonix.webview.WebNewActivity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

/**
 * The two Handler fields are created with no Looper argument, so they bind to the thread that
 * constructs the view, and the click messages are handled there.
 */
public class HtmlTextView extends TextView {
    protected static final String TAG = HtmlTextView.class.getName();

    /**
     * Image URLs from the last setHtmlFromString call; this same list object is handed to the
     * movement method and comes back inside image-tap messages.
     */
    private ArrayList<String> imgUrl = new ArrayList<String>();

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 给文本设置超链接。用匿名内部类实现
     *
     * @param html   文本内容，需要显示的html字符
     * @param loadImage   为 true 时从应用资源中取图片
     */
    public void setHtmlFromStringURLSpan(String html, boolean loadImage) {
        // loadImage true resolves each img src as a drawable resource name through
        // ContextImageGetter; false hands the view and its context to UrlImageGetter instead. A
        // fresh HtmlTagHandler is made per parse because it keeps list nesting state between tags.
        Spanned spannedText = Html.fromHtml(
                html,
                loadImage ? new ContextImageGetter(getContext()) : new UrlImageGetter(this,getContext()),
                        new HtmlTagHandler());
        setText(spannedText);
        // This movement is built without an image span type, so only URLSpan taps are reported, as
        // what 200 to the link-only handler.
        setMovementMethod(SpanClickMovement.obtain(handler, URLSpan.class));
    }

    /**
     * 给文本设置超链接和图片点击。用匿名内部类实现
     *
     * @param html   文本内容，需要显示的html字符
     * @param loadImage   为 true 时从应用资源中取图片
     */
    public void setHtmlFromString(String html, boolean loadImage) {
        // Same parse as setHtmlFromStringURLSpan; only the click wiring that follows differs.
        Spanned spannedText = Html.fromHtml(
                html,
                loadImage ? new ContextImageGetter(getContext()) : new UrlImageGetter(this,getContext()),
                new HtmlTagHandler());
        setText(spannedText);
        // Empties the list the previous movement method was given before the field is pointed at
        // the newly extracted one.
        imgUrl.clear();
        imgUrl = UrlUtil.extractImageUrls(html);
        // Link taps come back as what 200 and image taps as what 300 with imgUrl attached, both to
        // handlerURLAndImageSpan.
        setMovementMethod(SpanClickMovement.obtainWithImages(handlerURLAndImageSpan, URLSpan.class, ImageSpan.class, imgUrl));
    }

    // 处理链接和图片的点击
    Handler handlerURLAndImageSpan = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 300 is the image-tap code posted by SpanClickMovement; obj is the Object[] of spans
            // found at the tapped text offset.
            if(msg.what ==300){
                SpanMessage spanMessage=(SpanMessage)msg.obj;
                Object obj[] =(Object[])spanMessage.getObj();
                ArrayList<String> imgUrls =spanMessage.getImgUrls();

                for (Object o : obj) {
                    if (o instanceof ImageSpan) {
                        ImageSpan wz = (ImageSpan) o;

                        // Position of the tapped image in the list, found by exact string match of
                        // the span's source against the extracted URLs; the viewer opens at this
                        // index.
                        int currentIndex = imgUrls.indexOf(wz.getSource());

                        if (imgUrls.size() > 0) {
                            Intent intent = new Intent(
                                    MyApplication.getInstance(),
                                    PictureShowActivity.class);
                            intent.putExtra("currentIndex", currentIndex);
                            intent.putStringArrayListExtra("imageUrls",
                                    imgUrls);
                            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started
                            // from the application context rather than from an Activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getInstance()
                                    .startActivity(intent);
                        }
                    }
                }

                return;
            }
            // 200 is the link-tap code; every URLSpan among the tapped spans is routed in turn.
            if(msg.what ==200){
                SpanMessage spanMessage=(SpanMessage)msg.obj;
                Object obj[] =(Object[])spanMessage.getObj();
                for (Object o : obj) {
                    if (o instanceof URLSpan) {
                        Logger.debug(TAG, "点击了url"
                                + ((URLSpan) o).getURL());

                        try {
                            URI uri = new URI(((URLSpan) o).getURL());
                            String urlx = uri.toString().trim();
                            if ("http".equalsIgnoreCase(uri.getScheme())
                                    || "https".equalsIgnoreCase(uri.getScheme())) {
                                String[] sArray = urlx.split("/");

                                String key = sArray[2];// 站点
                                String typeId = sArray.length > 3 ? sArray[3] : "";

                                Intent intent;

                                // Routing is by exact host match; the hospital and doctor hosts
                                // pass the first path segment unchanged as their id extra.
                                if (key.equals("hospital.medportal.example")) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            HospitalDetailActivity.class);
                                    intent.putExtra("hospitalId", typeId);
                                } else if (key.equals("doctor.medportal.example")) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            DoctorDetailActivity.class);
                                    intent.putExtra("doctorId", typeId);
                                } else if (key.equals("quan.medportal.example") && sArray.length > 5) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            ForumDetailActivity.class);

                                    // Forum links are expected as
                                    // host/segment/PostType/TableInfoId, at least six split parts;
                                    // a shorter one opens as a web page below.
                                    intent.putExtra("PostType", sArray[4]);
                                    intent.putExtra("TableInfoId", sArray[5]);
                                } else if (key.equals("mall.medportal.example")) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            CouponDetailActivity.class);
                                    // The coupon id is the first path segment without its suffix:
                                    // '55.shtml' becomes '55'.
                                    intent.putExtra("ID", typeId.replace(".shtml", ""));
                                } else {

                                    // Any other host, and a forum link with fewer than six split
                                    // parts, opens the full URL in the web page activity.
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            WebNewActivity.class);
                                    intent.putExtra("url", urlx);
                                    intent.putExtra("title", "专题");
                                    intent.putExtra("ID", "");
                                }
                                // Set for every routed branch, since each activity is started from
                                // the application context.
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(
                                        intent);
                            } else if ("page"
                                    .equalsIgnoreCase(uri.getScheme())) {

                            }
                        } catch (URISyntaxException e) {
                            // A link that is not a valid URI is printed and otherwise ignored, so
                            // no screen opens for it.
                            e.printStackTrace();
                        }

                    }
                }
                return;
            }


        }
    };

    // 只处理链接的点击
    Handler handler = new Handler(){
        // Same link routing as handlerURLAndImageSpan, without the image branch; a routing change
        // has to be made in both handlers to keep them alike.
        @Override
        public void handleMessage(Message msg) {
            // Only what 200 is handled; any other code falls through with no action.
            if(msg.what ==200){
                SpanMessage spanMessage=(SpanMessage)msg.obj;
                Object obj[] =(Object[])spanMessage.getObj();
                for (Object o : obj) {
                    if (o instanceof URLSpan) {
                        Logger.debug(TAG, "点击了url"
                                + ((URLSpan) o).getURL());

                        try {
                            URI uri = new URI(((URLSpan) o).getURL());
                            String urlx = uri.toString().trim();
                            if ("http".equalsIgnoreCase(uri.getScheme())
                                    || "https".equalsIgnoreCase(uri.getScheme())) {
                                // Split and host routing follow the other handler exactly: host at
                                // index 2, first path segment at index 3.
                                String[] sArray = urlx.split("/");

                                String key = sArray[2];// 站点
                                String typeId = sArray.length > 3 ? sArray[3] : "";

                                Intent intent;

                                if (key.equals("hospital.medportal.example")) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            HospitalDetailActivity.class);
                                    intent.putExtra("hospitalId", typeId);
                                } else if (key.equals("doctor.medportal.example")) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            DoctorDetailActivity.class);
                                    intent.putExtra("doctorId", typeId);
                                } else if (key.equals("quan.medportal.example") && sArray.length > 5) {
                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            ForumDetailActivity.class);

                                    intent.putExtra("PostType", sArray[4]);
                                    intent.putExtra("TableInfoId", sArray[5]);
                                } else if (key.equals("mall.medportal.example")) {
                                    intent = new Intent(MyApplication.getInstance(), CouponDetailActivity.class);
                                    intent.putExtra("ID", typeId.replace(".shtml", ""));
                                } else {

                                    intent = new Intent(
                                            MyApplication.getInstance(),
                                            WebNewActivity.class);
                                    intent.putExtra("url", urlx);
                                    intent.putExtra("title", "专题");
                                    intent.putExtra("ID", "");
                                }
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                MyApplication.getInstance().startActivity(
                                        intent);
                            } else if ("page"
                                    .equalsIgnoreCase(uri.getScheme())) {

                            }
                        } catch (URISyntaxException e) {
                            // Unparseable links are printed and skipped, as in the other handler.
                            e.printStackTrace();
                        }

                    }
                }
                return;
            }


        }
    };

}
