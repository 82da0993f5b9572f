package com.velnonix.view.layercomponent.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.view.layercomponent.Component;

/**
 * Guide picture for the home screen's consultation button; tapping it closes the guide through the listener.
 * The mall's guide steps are this one with another picture and anchor.
 */
public class BootLayerComponent implements Component {

    private final BootLayerOnClickListener mListener;
    private final int mImage;
    private final int mAnchor;

    public BootLayerComponent(BootLayerOnClickListener listener) {
        this(listener, R.drawable.layer_icon_home, Component.ANCHOR_TOP);
    }

    protected BootLayerComponent(BootLayerOnClickListener listener, int image, int anchor) {
        mListener = listener;
        mImage = image;
        mAnchor = anchor;
    }

    @Override
    public View getView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(mImage);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onDismiss();
                }
            }
        });
        return view;
    }

    @Override
    public int getAnchor() {
        return mAnchor;
    }
}
