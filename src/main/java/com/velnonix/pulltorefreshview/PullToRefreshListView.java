package com.velnonix.pulltorefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Pull-to-refresh list. The header and footer sit inside the list as its first header view and
 * last footer view, so item positions given to click listeners start at 1 for the first row.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected void addLoadingLayouts(LoadingLayout header, LoadingLayout footer) {
        ListView listView = getRefreshableView();
        listView.addHeaderView(header, null, false);
        listView.addFooterView(footer, null, false);
    }

    @Override
    protected int getLastItemPosition() {
        ListView listView = getRefreshableView();
        return listView.getAdapter().getCount() - listView.getFooterViewsCount() - 1;
    }

    @Override
    protected void onFooterHeightChanged() {
        ListView listView = getRefreshableView();
        listView.setSelection(listView.getCount() - 1);
    }
}
