package com.velnonix.view.layercomponent.component;

import com.velnonix.shuo.R;
import com.velnonix.view.layercomponent.Component;

/**
 * Guide picture for the mall's beauty (AiMeiTao) entry, the first mall guide step; tapping it closes the guide through the listener.
 */
public class FirstGuideComponent extends BootLayerComponent {

    public FirstGuideComponent(BootLayerOnClickListener listener) {
        super(listener, R.drawable.layer_icon_mall_beauty, Component.ANCHOR_BOTTOM);
    }
}
