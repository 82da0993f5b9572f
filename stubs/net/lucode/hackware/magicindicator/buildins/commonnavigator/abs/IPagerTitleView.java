package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Small replacement for MagicIndicator (net.lucode.hackware.magicindicator), which no registry
 * serves: a tab title of a CommonNavigator; it must be a View. The navigator tells it how
 * selected it is as the pager moves.
 */
public interface IPagerTitleView {

    /**
     * 1 for the page shown, 0 for the others, and in between for the two pages the pager is
     * scrolling between.
     */
    void setSelectedFraction(float fraction);
}
