package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * Small replacement for MagicIndicator (net.lucode.hackware.magicindicator), which no registry
 * serves: the mark under the tab titles of a CommonNavigator; it must be a View, laid over the
 * titles with the same coordinates. It follows the pager between the titles.
 */
public interface IPagerIndicator {

    /** The title views, in page order; read their bounds when drawing. */
    void setTitles(List<View> titles);

    /** The pager is at page position, offset (0 to 1) of the way to the next page. */
    void onPageScrolled(int position, float positionOffset);
}
