/*
 * Resolves an img source as a drawable resource name, trying the app's own package first and then
 * the framework's, and returns null with a log entry when neither has it.
 */
package com.velnonix.view.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.velnonix.util.Logger;

public class ContextImageGetter implements Html.ImageGetter {

	private Context context;

	public ContextImageGetter(final Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(final String source) {
		Drawable drawable = null;

		int id = context.getResources().getIdentifier(source, "drawable", context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier(source, "drawable", "android");
		}

		if (id == 0) {
			Logger.error("source could not be found: ", source);
		} else {
			drawable = context.getResources().getDrawable(id);
			// Bounds are set to the intrinsic size because a drawable's default bounds are empty,
			// so it would draw with no size.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}

		return drawable;
	}

}
