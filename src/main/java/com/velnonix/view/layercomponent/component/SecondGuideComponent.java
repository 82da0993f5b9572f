package com.velnonix.view.layercomponent.component;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.velnonix.shuo.R;
import com.velnonix.view.layercomponent.Component;

/**
 * Guide picture for the mall's refresh row, the second mall guide step; tapping it closes the guide through the listener.
 */
public class SecondGuideComponent implements Component {

    private final BootLayerOnClickListener mListener;

    public SecondGuideComponent(BootLayerOnClickListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(Context context) {
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.layer_icon_mall_discount);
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
        return Component.ANCHOR_BOTTOM;
    }
}
