package com.pelsaria.velnonix;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Switches the face-score screen between its editing bar and its result bar: the bar shown fades
 * in, the bar hidden leaves at once.
 */
public class ViewVisibilityHelper {

    private static final long FADE_MILLIS = 200;
    private static ViewVisibilityHelper instance;

    private ViewVisibilityHelper() {
    }

    public static ViewVisibilityHelper getInstance() {
        if (instance == null) {
            synchronized (ViewVisibilityHelper.class) {
                if (instance == null) {
                    instance = new ViewVisibilityHelper();
                }
            }
        }
        return instance;
    }

    /** Makes the view visible, fading it in. */
    public void show(View view) {
        view.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(FADE_MILLIS);
        view.startAnimation(fadeIn);
    }

    /** Removes the view from the layout at once, so the bar shown in its place takes its room. */
    public void hide(View view) {
        view.clearAnimation();
        view.setVisibility(View.GONE);
    }
}
