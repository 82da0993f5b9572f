package com.velnonix.view.layercomponent.component;

import com.velnonix.shuo.R;
import com.velnonix.view.layercomponent.Component;

/**
 * Guide picture for the mall's refresh row, the second mall guide step; tapping it closes the guide through the listener.
 */
public class SecondGuideComponent extends BootLayerComponent {

    public SecondGuideComponent(BootLayerOnClickListener listener) {
        super(listener, R.drawable.layer_icon_mall_discount, Component.ANCHOR_BOTTOM);
    }
}
