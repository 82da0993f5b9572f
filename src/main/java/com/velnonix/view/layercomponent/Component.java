package com.velnonix.view.layercomponent;

import android.content.Context;
import android.view.View;

/**
 * A piece of a guide layer (a picture, a hint, a button), placed above or below the highlighted
 * target.
 */
public interface Component {

    int ANCHOR_TOP = 0;
    int ANCHOR_BOTTOM = 1;

    View getView(Context context);

    /** {@link #ANCHOR_TOP} or {@link #ANCHOR_BOTTOM}: which side of the target it goes to. */
    int getAnchor();
}
