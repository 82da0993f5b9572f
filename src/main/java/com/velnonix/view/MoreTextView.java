/*
 * Shows a block of text clipped to a set number of lines, with a label under it that appears only
 * when the text needs more lines than that. Construction runs in a fixed order: it builds the two
 * child TextViews, applies the styled attributes through bindTextView, then installs a click
 * handler on the whole layout. Each click animates the text height between the clipped height and
 * the full text height and swaps the label text. The clipped line count read from attributes is
 * stored in maxLine, which the collapse step reuses.
 */
package com.velnonix.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.shuo.R;

public class MoreTextView extends LinearLayout {

	/**
	 * contentView holds the text and expandView holds the label; both are created in initalize, so
	 * initalize must run before any binding call.
	 */
	protected TextView contentView, expandView;



	protected String text;
	protected float textSize;
	protected int textColor;
	protected int maxLine;
	public int defaultTextColor = Color.BLACK;
	public int defaultTextSize = 12;
	public int defaultLine = 3;

	public MoreTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initalize();
		initWithAttrs(context, attrs);
		bindListener();

	}

	protected void initWithAttrs(Context context, AttributeSet attrs) {
		// Attributes are read by position in the MoreTextStyle array: 0 is text size, 1 color, 2
		// line count, 3 text.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,	R.styleable.MoreTextStyle);
		int color = typedArray.getColor(1, defaultTextColor);
		// The default of 12 is taken as pixels here, because getDimensionPixelSize returns its
		// fallback unchanged.
		textSize = typedArray.getDimensionPixelSize(0, defaultTextSize);
		maxLine = typedArray.getInt(2, defaultLine);
		text = typedArray.getString(3);
		bindTextView(color, textSize, maxLine, text);
		typedArray.recycle();
	}

	protected void initalize() {
		setOrientation(VERTICAL);
		contentView = new TextView(getContext());
		// -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
		addView(contentView, -1, -2);
		expandView = new TextView(getContext());
		// Converts 25dp to pixels, so the gap above the label scales with screen density.
		int paddingTop = dip2px(getContext(), 25);
		expandView.setPadding(0, paddingTop, 0, 0);
		expandView.setGravity(Gravity.CENTER);
		expandView.setTextColor(ContextCompat.getColor(getContext(),R.color.color_ff507f));
		expandView.setText("查看全部");

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(expandView, params);

	}

	protected void bindTextView(int textColor, float textSize, final int maxLines, String content) {
		contentView.setTextColor(textColor);
		contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		contentView.setText(content);
		// Fixes the height to whole lines, for example a 40px line height with 3 lines gives
		// 120px, which hides any further lines.
		int maxHeight = contentView.getLineHeight() * maxLines;
		contentView.setHeight(maxHeight);
		// Line count is only known after layout, so the check is posted to run once the view has
		// been laid out.
		post(new Runnable() {
			@Override
			public void run() {
				int realLines = contentView.getLineCount();
				expandView.setVisibility(realLines > maxLines ? View.VISIBLE	: View.GONE);
			}
		});
	}

	protected void bindListener() {
		this.setOnClickListener(new OnClickListener() {
			// Toggle state lives in this listener instance and starts collapsed, so the first
			// click expands.
			boolean expandType = false;
			@Override
			public void onClick(View v) {
				expandType = !expandType;
				// Cancels any running height animation, so the new one starts from the current
				// height.
				contentView.clearAnimation();
				final int deltaValue;
				final int startValue = contentView.getHeight();
				int durationMillis = 350;
				if (expandType) {
					// Expanding targets the full text height, for example 10 lines at 40px from
					// 120px gives a delta of 280px over 350ms.
					deltaValue = contentView.getLineHeight()* contentView.getLineCount() - startValue;
					expandView.setText("收起");
				} else {
					// Collapsing returns to maxLine lines, so the delta is negative when the text
					// is open.
					deltaValue = contentView.getLineHeight() * maxLine- startValue;
					expandView.setText("查看全部");
				}

				Animation animation = new Animation() {
					@Override
					protected void applyTransformation(float interpolatedTime, Transformation t) {
						// Steps the height linearly from startValue to startValue plus delta as
						// interpolatedTime goes from 0 to 1.
						contentView.setHeight((int) (startValue + deltaValue	* interpolatedTime));
					}
				};
				animation.setDuration(durationMillis);
				contentView.startAnimation(animation);
			}
		});
	}


	public TextView getTextView() {
		return contentView;
	}

	public void setText(CharSequence text) {

		// Replaces only the text; the fixed height and the label visibility set in bindTextView
		// stay as they were.
		contentView.setText(text);

	}

	public static int dip2px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel, for example 25dp at density
		// 2.0 gives 50.5, which becomes 50.
		return (int) (dp * scale + 0.5f);
	}



}
