package com.velnonix.adapter;

import android.content.Context;

import com.velnonix.shuo.R;

import java.util.List;

/**
 * Picture grid of an ask-plastic post, one cell per picture URL. A tap opens the picture viewer
 * from the grid's owner.
 */
public class GvAskplasticPostAdapter extends GvActivityAdapter {

	public GvAskplasticPostAdapter(Context context, List<String> imageUrls) {
		super(context, imageUrls, R.layout.adapter_askplastic_post_gv_layout, R.id.iv_posthome_img);
	}
}
