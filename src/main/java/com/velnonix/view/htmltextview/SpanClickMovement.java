/*
 * Turns short taps on text spans into Handler messages. A down event records its position; on up,
 * if the finger moved less than ten pixels on each axis, the point is mapped to a text offset and
 * the spans of the click type there are sent as what 200, or failing that the image type spans as
 * what 300. A tap that sends a message returns before LinkMovementMethod runs, so its default
 * click action is skipped; every other event goes to the superclass.
 */
package com.velnonix.view.htmltextview;

import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;

public class SpanClickMovement extends LinkMovementMethod {

    private Handler handler = null;
    private Class clickSpanType = null;
    private Class imageSpanType = null;
    private ArrayList<String> imageUrls = null;
    /**
     * The down position is kept between events so the later up event can tell a tap from a drag.
     */
    private int downX, downY, upX, upY;

    public static MovementMethod obtain(Handler handler, Class clickSpanType) {
        SpanClickMovement movement = new SpanClickMovement();
        movement.handler = handler;
        movement.clickSpanType = clickSpanType;
        return movement;
    }


    public static MovementMethod obtainWithImages(Handler handler, Class clickSpanType, Class imageSpanType, ArrayList<String> imgUrls) {
        SpanClickMovement movement = new SpanClickMovement();
        movement.handler = handler;
        movement.clickSpanType = clickSpanType;
        movement.imageSpanType = imageSpanType;
        movement.imageUrls = imgUrls;
        return movement;
    }

    @Override
    public boolean onTouchEvent(TextView textview, Spannable text, MotionEvent event) {
        boolean result = true;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            upX = (int) event.getX();
            upY = (int) event.getY();

            // Example: down at (100, 50) and up at (108, 55) differ by 8 and 5, so it counts as a
            // tap; up at (112, 50) differs by 12, so the event goes to the superclass.
            if (Math.abs(downX - upX) < 10 && Math.abs(downY - upY) < 10) {

                int x = (int) event.getX();
                int y = (int) event.getY();

                // Moves the touch point into layout coordinates: subtract the padding, then add
                // the scroll so scrolled text maps to the right line and offset.
                x -= textview.getTotalPaddingLeft();
                y -= textview.getTotalPaddingTop();

                x += textview.getScrollX();
                y += textview.getScrollY();

                Layout layout = textview.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                // Click spans are checked first, so where a link and an image span share the
                // tapped offset only the link is reported.
                Object[] spans = text.getSpans(off, off, clickSpanType);
                if (spans.length != 0) {
                    Selection.setSelection(text, text.getSpanStart(spans[0]),
                            text.getSpanEnd(spans[0]));

                    SpanMessage messageSpan = new SpanMessage();
                    messageSpan.setObj(spans);
                    messageSpan.setView(textview);

                    // Codes 200 and 300 must match the checks in HtmlTextView's handlers, or the
                    // message is dropped without action.
                    Message message = handler.obtainMessage();
                    message.obj = messageSpan;
                    message.what = 200;
                    message.sendToTarget();

                    return result;
                }

                //这里处理ImageSpan的点击
                spans = text.getSpans(off, off, imageSpanType);
                if (spans.length != 0) {
                    Selection.setSelection(text, text.getSpanStart(spans[0]),
                            text.getSpanEnd(spans[0]));

                    SpanMessage messageSpan = new SpanMessage();
                    messageSpan.setObj(spans);
                    messageSpan.setView(textview);
                    messageSpan.setImgUrls(imageUrls);
                    Message message = handler.obtainMessage();
                    message.obj = messageSpan;
                    message.what = 300;
                    message.sendToTarget();
                    return result;
                }

            }
        }
        // Drags, down and move events, and taps on no matching span fall through to
        // LinkMovementMethod.
        result = super.onTouchEvent(textview, text, event);
        return result;
    }

}
