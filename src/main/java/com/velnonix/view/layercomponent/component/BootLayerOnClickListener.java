package com.velnonix.view.layercomponent.component;

/**
 * Told when the user closes a guide layer from one of its components.
 */
public interface BootLayerOnClickListener {
    void onDismiss();
}
