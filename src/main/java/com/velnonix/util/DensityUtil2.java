package com.velnonix.util;

import android.content.Context;

/**
 * DensityUtil's conversions under a second name, plus sp to pixels and a dp conversion that
 * rounds negative values away from zero as well.
 */
public class DensityUtil2 extends DensityUtil {

	public static int dipToPx(Context context, float dpValue) {
		return dip2px(context, dpValue);
	}

	/** -200dp at density 3 gives -600, where dip2px would give -599. */
	public static int dp2pxSigned(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + (dpValue < 0 ? -0.5f : 0.5f));
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * fontScale + 0.5f);
	}
}
