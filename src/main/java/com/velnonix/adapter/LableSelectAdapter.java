/*
 * Displays the currently chosen labels, each with a cancel icon. Tapping the icon reports the row
 * position to the registered ILableDeleteOnClick. refresh replaces the shown list only after
 * removing labels whose ids repeat, while the constructor keeps its list as given. Rows are
 * inflated once and reused through a holder stored on the row's tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.CircleLable;
import com.velnonix.shuo.R;

import java.util.List;

public class LableSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<CircleLable> data = null;
    private ILableDeleteOnClick lableDeleteOnClick;

    public LableSelectAdapter(Context context, List<CircleLable> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
    }

    public void setOnClickLableDelete(ILableDeleteOnClick lableDeleteOnClick) {
        this.lableDeleteOnClick = lableDeleteOnClick;
    }

    public void refresh(List<CircleLable> list) {
        // The list passed in is deduplicated in place, so the caller's own list also loses its
        // duplicates.
        this.data = removeDuplicate(list);
        notifyDataSetChanged();
    }

    // removes later entries sharing a label id, in place
    public static List<CircleLable> removeDuplicate(List<CircleLable> list) {
        // Keeps the first label for each id and removes later ones. j counts down so that a
        // removal does not shift any index still to be checked. Traced on ids [a,b,a,c,b]: with
        // i=0 the a at index 2 is removed, giving [a,b,c,b]; with i=1 the b at index 3 is removed,
        // giving [a,b,c]. Each label needs a non-null id for equals to be called on it.
        for (int i = 0; i < list.size() - 1; i++) {
            for (int j = list.size() - 1; j > i; j--) {
                if (list.get(j).getLableId().equals(list.get(i).getLableId())) {
                    list.remove(j);
                }
            }
        }
        return list;
    }

    @Override
    public int getCount() {
        return data.size() == 0 ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LableSelectViewHolder holder;
        if (convertView == null) {
            holder = new LableSelectViewHolder();
            convertView = inflater.inflate(R.layout.lable_gv_select_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.search_title);
            holder.cancelIcon = (ImageView) convertView.findViewById(R.id.iv_lable_cancel);
            convertView.setTag(holder);
        } else {
            holder = (LableSelectViewHolder) convertView.getTag();
        }
        holder.title.setText(data.get(position).getLableName());
        // The listener captures this bind's position and is replaced on every bind.
        // setOnClickLableDelete must have been called before any icon is tapped, because the
        // callback is invoked without a check.
        holder.cancelIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lableDeleteOnClick.onClickLableDelete(position);
            }
        });
        return convertView;
    }

    /**
     * Implemented by the owner of the list, which receives the tapped row's position and is
     * expected to remove that label and call refresh.
     */
    public interface ILableDeleteOnClick {
        void onClickLableDelete(int position);
    }

    private class LableSelectViewHolder {
        TextView title;
        ImageView cancelIcon;
    }
}
