package com.velnonix.view.layercomponent;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a {@link GuideLayer}: the view to highlight, how the highlight looks, how the layer
 * reacts to touches, and the components shown beside the target.
 */
public class GuideBuilder {

    /** Told when the layer appears and when it goes away. */
    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    View targetView;
    int alpha = 150;
    int radius;
    int shape;
    int highlightPadding;
    boolean outsideTouchable;
    boolean dismissOnTouch;
    boolean overlayTarget;
    OnVisibilityChangedListener visibilityListener;
    final List<Component> components = new ArrayList<Component>();

    public GuideBuilder setTargetView(View view) {
        targetView = view;
        return this;
    }

    /** Opacity of the dark mask, 0 to 255. */
    public GuideBuilder setAlpha(int alpha) {
        this.alpha = alpha;
        return this;
    }

    /** Corner radius of a rectangular highlight, in pixels. */
    public GuideBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    /** 0: rounded rectangle around the target; 1: circle around it. */
    public GuideBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    /** Same as {@link #setShape(int)}. */
    public GuideBuilder setHighlightStyle(int style) {
        return setShape(style);
    }

    /** Room left between the target and the highlight's edge, in pixels. */
    public GuideBuilder setHighlightPadding(int padding) {
        highlightPadding = padding;
        return this;
    }

    /** Whether touches outside the highlight reach the screen under the layer. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        outsideTouchable = touchable;
        return this;
    }

    /** Whether any tap on the layer closes it. */
    public GuideBuilder setDismissOnTouch(boolean dismiss) {
        dismissOnTouch = dismiss;
        return this;
    }

    /** Whether the mask covers the target too (no highlight hole). */
    public GuideBuilder setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        visibilityListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        components.add(component);
        return this;
    }

    public GuideLayer build() {
        return new GuideLayer(this);
    }

    /** Same as {@link #build()}. */
    public GuideLayer createGuide() {
        return build();
    }
}
