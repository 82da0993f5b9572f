/*
 * Shows a list of strings as one-text rows in an Android list, reusing each row's inflated view
 * through a holder stored in its tag. When built as a parent list, the row at the selected
 * position gets the white background and every other row gets the other background color;
 * otherwise rows keep the layout's background. setSeclection and refresh both change state and
 * then ask the list to redraw.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnonix.shuo.R;

import java.util.List;

public class ProvinceAdapter extends BaseAdapter{

    private Context context;
    /**
     * Position of the highlighted row; -1 matches no row, so nothing is highlighted until
     * setSeclection is called.
     */
    private int clickTemp = -1;

    private LayoutInflater inflater;
    private List<String> circles = null;
    private boolean isParent = false;
    
    public ProvinceAdapter(Context context, List<String> circles, boolean isParent) {
        this.context = context;
        this.circles = circles;
        this.isParent = isParent;
        inflater = LayoutInflater.from(context);
    }

    public void setSeclection(int position) {
        clickTemp = position;
        notifyDataSetChanged();
    }
    

    public void refresh(List<String> circles) {
        this.circles = circles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Same result as returning the size; an empty list gives 0 rows.
        return (circles.size()==0)?0:circles.size();
    }

    @Override
    public Object getItem(int position) {
        return (circles==null)?null:circles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	ProvinceHolder mHolder;
        if (convertView == null) {
        	mHolder = new ProvinceHolder();
        	convertView = inflater.inflate(R.layout.adapter_province_item, null);
        	mHolder.text = (TextView) convertView.findViewById(R.id.province_text);
        	convertView.setTag(mHolder);
        }else{
        	mHolder = (ProvinceHolder) convertView.getTag();
        }
        // Both branches set a color, so a recycled row never keeps the previous row's highlight.
        if (isParent) {
        	if (clickTemp == position) {
        		mHolder.text.setBackgroundColor(context.getResources().getColor(R.color.bg_white));
        	}else{
        		mHolder.text.setBackgroundColor(context.getResources().getColor(R.color.mine_bg));
        	}
		}
        
        mHolder.text.setText(circles.get(position));
        return convertView;
    }
    
    
    private class ProvinceHolder {
        TextView text;
        
    }
    

}
