/*
 * Lists Forum entries as single text rows showing each entry's detail content. The list passed to
 * the constructor or to alterAdapter is held by reference. Each row inflates
 * activity_select_items_menu_item once and caches its TextView in a holder stored as the view's
 * tag.
 */
package com.velnonix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.entity.Forum;
import com.velnonix.shuo.R;

import java.util.List;

/**
 * 分享列表和选取项目共用adapter
 */
public class ShareListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<Forum> listforum;

    public ShareListAdapter(Context context, List<Forum> listforums) {
        inflater = LayoutInflater.from(context);
        this.listforum = listforums;
    }

    /**
     * Swaps in a new list reference and asks attached views to rebind, so the count and rows come
     * from the new list on the next layout pass.
     */
    public void alterAdapter(List<Forum> list) {
        this.listforum = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listforum.size() == 0 ? 0 : listforum.size();
    }

    @Override
    public Object getItem(int position) {
        return listforum == null ? null : listforum.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ShareListViewHolder viewholder;
        // A view is inflated only when no recycled one is offered; otherwise the holder from the
        // tag avoids repeated findViewById calls.
        if (convertView == null) {
            viewholder = new ShareListViewHolder();
            convertView = inflater.inflate(R.layout.activity_select_items_menu_item, null);
            viewholder.menuText = (TextView) convertView.findViewById(R.id.menu_item_tv);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ShareListViewHolder) convertView.getTag();
        }
        viewholder.menuText.setText(listforum.get(position).getDetailContent());
        return convertView;
    }

    /**
     * 所有的控件对象
     */
    private class ShareListViewHolder {
        TextView menuText;
    }

}
