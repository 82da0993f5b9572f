/*
 * Shows up to three image URLs as fixed 90 dp square cells in a grid, each loaded through
 * ImageLoader with a placeholder colour.
 */
package com.velnonix.onebuy.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.velnonix.util.ImageLoader;

/**
 * 图片网格适配器，最多显示3张图片
 */
public class OneBuyGridViewAdapter extends BaseAdapter {
    /**
     * Must be non-null; only the first three entries are ever displayed.
     */
    private String[] imageUrl;
    private Context context;
    private int gridviewWidth;

    public OneBuyGridViewAdapter(Context context, String[] imageUrl,int gridviewWidth) {
        this.context = context;
        this.imageUrl = imageUrl;
        this.gridviewWidth = gridviewWidth;
    }

    @Override
    public int getCount() {
        // Five URLs give a count of 3, so entries at index 3 and 4 never show; two URLs give 2.
        return imageUrl.length<=3?imageUrl.length:3;
    }

    @Override
    public Object getItem(int i) {
        // Returns null for every position, so the URL cannot be read back through getItem.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        GridImageViewHolder holder;
        if (convertView == null) {
            holder = new GridImageViewHolder();
            convertView = View.inflate(context, R.layout.adapter_image, null);
            holder.image = (ImageView) convertView.findViewById(R.id.adapter_iv);
            convertView.setTag(holder);
        } else {
            holder = (GridImageViewHolder) convertView.getTag();
        }
        // getView only runs for positions below getCount, which is 1 to 3 here, so this branch
        // always applies and sizes every cell to 90 dp by 90 dp, converted to pixels for the
        // device.
        switch (getCount()) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
                int picSize = gridviewWidth / 3;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dp2px(context, 90.0F),DensityUtil.dp2px(context, 90.0F));
                holder.image .setLayoutParams(params);
                break;
        }
        //显示图片
        ImageLoader.display(imageUrl[position], holder.image, R.color.default_pic);
        return convertView;
    }

    private class GridImageViewHolder {
        public ImageView image;
    }
}
