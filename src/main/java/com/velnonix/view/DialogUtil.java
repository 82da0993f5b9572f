package com.velnonix.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

/**
 * Plain alert dialogs of the app: a tip with one button, and questions with a confirm and a
 * cancel button whose click listeners get the tapped button.
 */
public class DialogUtil {

    private DialogUtil() {
    }

    /** A tip with a single "确定" button. */
    public static void show(Activity activity, String message) {
        showTipDialog(activity, message);
    }

    /** A tip with a single "确定" button. */
    public static void showTipDialog(Activity activity, String message) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setMessage(message)
                .setPositiveButton("确定", null);
        builder.show();
    }

    /** A question with "确定" (calls the listener) and "取消". */
    public static void show(Activity activity, String title, String message, View.OnClickListener okListener) {
        showDialog(activity, title, message, "确定", "取消", okListener, null);
    }

    /** A question with "确定" (calls the listener) and "取消". */
    public static void showConfirm(Activity activity, String title, String message, View.OnClickListener okListener) {
        showDialog(activity, title, message, "确定", "取消", okListener, null);
    }

    /** A question with "确定" (calls the listener) and "取消". */
    public static void showConfirmDialog(Activity activity, String title, String message, View.OnClickListener okListener) {
        showDialog(activity, title, message, "确定", "取消", okListener, null);
    }

    /** A question with "确定" (calls the listener) and "取消". */
    public static void showDialog(Activity activity, String title, String message, View.OnClickListener okListener) {
        showDialog(activity, title, message, "确定", "取消", okListener, null);
    }

    /**
     * A question with the given button texts; each button closes the dialog and calls its
     * listener (either may be null).
     */
    public static void showDialog(Activity activity, String title, String message, String okText,
                                  String cancelText, final View.OnClickListener okListener,
                                  final View.OnClickListener cancelListener) {
        if (activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        builder.setPositiveButton(okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (okListener != null) {
                    okListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancelListener != null) {
                    cancelListener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        });
        builder.show();
    }
}
