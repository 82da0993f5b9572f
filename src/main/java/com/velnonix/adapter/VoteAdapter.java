/*
 * Binds AskPlasticClass entries to rows and keeps a per-position selected flag in a boolean array
 * that runs parallel to the list. setChiceState flips one flag and redraws, and getView shows the
 * check icon only for flagged rows. setData replaces the list and rebuilds the array with every
 * flag false.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.AskPlasticClass;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ImageLoader;

import java.util.List;

/**
 * 栏目选择适配器
 *
 */
public class VoteAdapter extends BaseAdapter {

    private Context mContext;
    private List<AskPlasticClass> mList;
    /**
     * Its length equals the list size when it was last built; a position outside it throws
     * ArrayIndexOutOfBoundsException.
     */
    private boolean [] isChice;//表示所选条目的状态

    public VoteAdapter(Context context, List<AskPlasticClass> list) {
        this.mContext = context;
        this.mList = list;
        isChice=new boolean[this.mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            isChice[i]=false;
        }
    }

    /**
     * This does not call notifyDataSetChanged, so callers must notify before the rows reflect the
     * new list and cleared flags.
     */
    public void setData(List<AskPlasticClass> list) {
        this.mList = list;
        isChice=new boolean[this.mList.size()];
        for (int i = 0; i < mList.size(); i++) {
            isChice[i]=false;
        }
    }

    /**
     * 获取条目的状态
     * @param position  条目的位置
     * @return 条目的状态
     */
    public boolean getChiceState(int position){
        return isChice[position];
    }

    /**
     * 设置条目的状态
     * @param position 条目的位置
     */
    public void setChiceState(int position){
        // A toggle, not a set: calling it twice on one position restores false, and any number of
        // positions can be true at once.
        isChice[position]=!isChice[position];
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        VoteItemHolder holder;
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout params declared in the XML.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.vote_item_layout, null);
            holder = new VoteItemHolder();
            holder.circleName = (TextView) convertView.findViewById(R.id.tv_circle);
            holder.circleImage = (ImageView) convertView.findViewById(R.id.iv_circle);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_circle_check);
            convertView.setTag(holder);
        } else {
            holder = (VoteItemHolder) convertView.getTag();
        }

        AskPlasticClass askPlasticClass = mList.get(i);
        Logger.debug("========",mList.toString());

        // Both branches set visibility, so a recycled row never keeps a check icon from another
        // position.
        if (isChice[i]){
            holder.checkIcon.setVisibility(View.VISIBLE);
        }else{
            holder.checkIcon.setVisibility(View.GONE);
        }
        ImageLoader.displayAvatar(askPlasticClass.getImgUrl(), holder.circleImage, R.drawable.default_avatar);
        holder.circleName.setText(askPlasticClass.getClassName());
        return convertView;
    }

    class VoteItemHolder {
        ImageView circleImage;//图像
        TextView circleName;
        ImageView checkIcon;//图标
    }
}
