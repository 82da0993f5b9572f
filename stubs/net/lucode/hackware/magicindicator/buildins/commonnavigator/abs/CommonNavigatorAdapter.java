package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Small replacement for MagicIndicator (net.lucode.hackware.magicindicator), which no registry
 * serves: gives a CommonNavigator its tabs: how many, the title view of each, the indicator, and
 * (in adjust mode) each title's share of the width.
 */
public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator, or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** The title's layout weight in adjust mode; 1 by default. */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
