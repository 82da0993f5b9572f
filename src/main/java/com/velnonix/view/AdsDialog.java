package com.velnonix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velnonix.entity.Ads;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;

/**
 * Pop-up ad: its content view (set by the caller, ads_dialog_layout) shows the ad's picture and
 * a close button. Tapping the picture closes the dialog and tells the {@link AdsInterface};
 * the close button only closes it.
 */
public class AdsDialog extends Dialog implements View.OnClickListener {

    /** Told that the ad's picture was tapped. */
    public interface AdsInterface {
        void onAdsClick();
    }

    private final Ads mAds;
    private AdsInterface mAdsInterface;

    public AdsDialog(Context context, int theme, Ads ads) {
        super(context, theme);
        mAds = ads;
    }

    public void setDialogDimiss(AdsInterface adsInterface) {
        mAdsInterface = adsInterface;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView adsImage = (ImageView) findViewById(R.id.iv_ads);
        ImageView close = (ImageView) findViewById(R.id.iv_close);
        ImageLoader.displayImage(mAds.getPicUrl(), adsImage, R.color.default_pic);
        adsImage.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.iv_ads && mAdsInterface != null) {
            mAdsInterface.onAdsClick();
        }
    }
}
