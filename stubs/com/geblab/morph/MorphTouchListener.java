package com.geblab.morph;

import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Stand-in for the geblab morphing library, which no registry serves: lets the user reshape the
 * photo in an ImageView by dragging on it (a brush of the given radius and strength, in pixels),
 * and gives the reshaped photo. Its morphing engine is not here: drags change nothing, and the
 * result is the photo as it was given.
 */
public class MorphTouchListener implements View.OnTouchListener {

    private final ImageView imageView;
    private Bitmap bitmap;
    private int radius;
    private int strength;

    public MorphTouchListener(ImageView imageView, Bitmap bitmap) {
        this.imageView = imageView;
        this.bitmap = bitmap;
    }

    /** Starts again from this photo. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public Bitmap getResultBitmap() {
        return bitmap;
    }

    /** Drags are not handled: the photo is left as it is. */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
