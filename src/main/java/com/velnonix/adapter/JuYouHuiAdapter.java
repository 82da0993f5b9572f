/*
 * Lists Preferential offers with a thumbnail, title, hospital name, city, the offer price and the
 * market price. Both prices go through the RMB string resource as a format argument. The market
 * price is then wrapped in full-width brackets and struck through between them. Rows are inflated
 * only when none is recycled and keep their six views in a holder stored on the row's tag.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.entity.Preferential;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

import java.util.List;

public class JuYouHuiAdapter extends BaseAdapter {

    private Context context;
    private List<Preferential> preferentials;

    public JuYouHuiAdapter(Context context,List<Preferential> preferentials) {
        this.context = context;
        this.preferentials = preferentials;
    }

    @Override
    public int getCount() {
        return preferentials.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Preferential itself, so callers of getItemAtPosition can cast the result to
        // that type.
        return preferentials.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JuYouHuiViewHolder viewHolder = null;
        if (null == convertView) {
            viewHolder = new JuYouHuiViewHolder();
            // Inflated with a null root, so the row's size comes from the widget's default layout
            // params rather than from the root attributes in the XML.
            convertView = View.inflate(context, R.layout.adapter_circle_juyouhui, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.circle_juyouhui_image);
            viewHolder.title = (TextView) convertView.findViewById(R.id.circle_juyouhui_title);
            viewHolder.hospitalName = (TextView) convertView.findViewById(R.id.circle_juyouhui_hospital_name);
            viewHolder.marketPrice = (TextView) convertView.findViewById(R.id.circle_juyouhui_market_price);
            viewHolder.preferPrice = (TextView) convertView.findViewById(R.id.circle_juyouhui_prefer_price);
            viewHolder.city = (TextView) convertView.findViewById(R.id.circle_juyouhui_city);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JuYouHuiViewHolder) convertView.getTag();
        }

        viewHolder.title.setText(preferentials.get(position).getTitle());
        viewHolder.hospitalName.setText(preferentials.get(position).getHospitalName());
        // The offer price is passed as the argument of the RMB format string, so how the currency
        // appears is decided by that resource rather than by this code.
        viewHolder.preferPrice.setText(context.getResources().getString(R.string.RMB, preferentials.get(position).getPreferPrice()));
        viewHolder.city.setText(preferentials.get(position).getCity());
        ImageLoader.displayImage(preferentials.get(position).getSmallImgUrl(), viewHolder.image, R.color.default_pic);

        // market price shown in full-width brackets, struck through between them
        String price = "（" + context.getResources().getString(R.string.RMB, preferentials.get(position).getMarketPrice()) + "）";
        SpannableString spannableString = new SpannableString(price);
        // The span runs from index 1 to length-1, which leaves the two bracket characters
        // unstruck; for example, if the formatted price is 4 characters, price has 6 characters
        // and the span covers indices 1 to 5. EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge outside the strike.
        spannableString.setSpan(new StrikethroughSpan(), 1, price.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.marketPrice.setText(spannableString);
        return convertView;
    }

    /**
     * Holds the six views looked up once per inflated row, so recycled rows are rebound without
     * searching the view tree.
     */
    class JuYouHuiViewHolder {
        public ImageView image;
        public TextView title;
        public TextView hospitalName;
        public TextView marketPrice;
        public TextView preferPrice;
        public TextView city;
    }
}
