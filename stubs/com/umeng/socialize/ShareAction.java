package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

/**
 * Stand-in for the Umeng share SDK, which no registry serves: one share, set up with a platform,
 * media and a listener, then sent with {@link #share()} or offered on a board with {@link #open()}.
 * The board is a plain list of the display platforms; a tap goes to the board listener. No
 * platform app (WeChat, QQ, Weibo) is here, so a share reaches none: {@link #share()} tells the
 * listener {@code onError}, never {@code onResult}.
 */
public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;
    private Object media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        this.boardListener = listener;
        return this;
    }

    /** Shows the share board: the display platforms in a list; a tap goes to the board listener. */
    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            names[i] = nameOf(displayList[i]);
        }
        new AlertDialog.Builder(activity)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (boardListener != null) {
                            SHARE_MEDIA tapped = displayList[which];
                            boardListener.onclick(new SnsPlatform(tapped), tapped);
                        }
                    }
                })
                .show();
    }

    /** No platform app is here, so the share does not go through: the listener hears onError. */
    public void share() {
        if (callback != null) {
            callback.onError(platform, new IllegalStateException(
                    "share stand-in: no " + nameOf(platform) + " app here; nothing was shared"));
        }
    }

    private static String nameOf(SHARE_MEDIA media) {
        if (media == null) {
            return "platform";
        }
        switch (media) {
            case SINA:
                return "新浪微博";
            case QQ:
                return "QQ";
            case QZONE:
                return "QQ空间";
            case WEIXIN:
                return "微信";
            case WEIXIN_CIRCLE:
                return "微信朋友圈";
            default:
                return media.name();
        }
    }
}
