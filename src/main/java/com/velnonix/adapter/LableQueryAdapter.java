/*
 * Shows a list of labels in which each row can be toggled as chosen, with chosen rows drawn in
 * text_pinky and given a visible tick icon. isChice is a flag array running parallel to data,
 * indexed by position. pos holds label ids, as strings, that were selected earlier. Calling
 * hasSelect and then refresh carries those earlier choices onto a new list by matching ids.
 * setChiceState flips one flag, and getChiceState reads one.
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

import java.util.ArrayList;
import java.util.List;

public class LableQueryAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<CircleLable> data = null;
    private boolean[] isChice;
    /**
     * Ids accumulate across hasSelect calls until clear is called; duplicates are kept, and they
     * only repeat the same marking.
     */
    ArrayList<String> pos = new ArrayList<String>();

    public LableQueryAdapter(Context context, List<CircleLable> data) {
        this.mContext = context;
        this.data = data;
        inflater = LayoutInflater.from(mContext);
        // The flag array is sized to the list given here, so its length matches data until refresh
        // builds a new array.
        isChice = new boolean[this.data.size()];
    }

    public void refresh(List<CircleLable> list) {
        this.data = list;
        notifyDataSetChanged();

        // A new array sized to the new list replaces the old flags, so flags never refer to
        // positions in the previous list.
        isChice = new boolean[this.data.size()];

        for(int i=0;i<this.data.size();i++){
            isChice[i]= false;
        }

        // mark labels whose ids were previously selected
        for (int i=0;i<this.data.size();i++){
            for(int j=0;j<pos.size();j++){
                // The label id is concatenated with "" to turn it into a string before comparing.
                // For example, id 12 becomes "12" and matches a stored "12".
                if(pos.get(j).equals(this.data.get(i).getLableId()+"")){
                    isChice[i] = true;
                }
            }
        }
    }

    public void hasSelect(ArrayList<String> pos){
        this.pos.addAll(pos);
    }

    public void clear(){
        this.pos.clear();
    }

    /**
     * pos must lie inside the current list, since the flag array has exactly one slot per label.
     */
    public boolean getChiceState(int pos){
        return isChice[pos];
    }

    public void setChiceState(int pos){
        // Flips the flag so a second tap on the same row deselects it, then redraws so the colour
        // and tick update.
        isChice[pos] = !isChice[pos];
        notifyDataSetChanged();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.lable_query_item_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.search_title);
            holder.selectIcon = (ImageView) convertView.findViewById(R.id.iv_select);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches set the colour and the icon's visibility, so a recycled row never keeps
        // another row's selected look.
        if(isChice[position]){
            holder.title.setTextColor(mContext.getResources().getColor(R.color.text_pinky));
            holder.selectIcon.setVisibility(View.VISIBLE);
        }else{
            holder.title.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            holder.selectIcon.setVisibility(View.GONE);
        }

        holder.title.setText(data.get(position).getLableName());
        return convertView;
    }

    private class ViewHolder {
        TextView title;
        ImageView selectIcon;
    }
}
