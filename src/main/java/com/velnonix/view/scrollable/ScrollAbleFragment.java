package com.velnonix.view.scrollable;

import com.velnonix.app.BaseLazyFragment;

/**
 * A lazily loaded page under a {@link ScrollableLayout}: it names its scrolling view so that the
 * layout knows when that view is at its top.
 */
public abstract class ScrollAbleFragment extends BaseLazyFragment implements ScrollableHelper.ScrollableContainer {
}
