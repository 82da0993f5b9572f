/*
 * Builds view animations. One is a rotation about the view's centre from the framework animation
 * package. The other is a height change driven by a NineOldAndroids ValueAnimator, which rewrites
 * the view's layout height on every frame. Callers get events through the two listener interfaces
 * declared here.
 */
package com.velnonix.util;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

public class AnimHelper {
	private static AnimHelper instance;
	
	private AnimHelper(){
		
	}
	
	/**
	 * Double-checked lazy singleton. The class keeps no state besides the instance, so all callers
	 * share one helper.
	 */
	public static AnimHelper getInstance(){
		if (instance == null) {
			synchronized (AnimHelper.class) {
				if (instance == null) {
					instance = new AnimHelper();
				}
			}
		}
		return instance;
	}

	public RotateAnimation createRotateAnimation(long duration,int count,float fromDegrees,float toDegrees,final AnimationListener listener){
		// The pivot is at half the view's own width and height, so the view turns about its
		// centre. Fill-after keeps the final angle once the animation ends, and count is the
		// number of extra repeats.
		RotateAnimation animation=new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(duration);
		animation.setFillAfter(true);
		animation.setRepeatCount(count);
		
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				// The listener must not be null, because each of the three events is passed to it
				// without a check.
				listener.animStart(animation);
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
				listener.animRepeat(animation);
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				listener.animEnd(animation);
			}
		});
		return animation;
	}
	
	public interface AnimationListener{
		void animStart(Animation animation);
		void animEnd(Animation animation);
		void animRepeat(Animation animation);
	}
	
	/**
	 * expandView and collapseView do the same work; only the order of startHeight and endHeight
	 * decides whether the view grows or shrinks. Only animEnd of the listener is called, and the
	 * listener must not be null.
	 */
	public void expandView(View v,int startHeight,int endHeight,final nineoldAnimationListener listener){
		ValueAnimator valueAnimator =createHeightAnimator(v,startHeight,endHeight);
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
		public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.animEnd(animation);
			}
		});
        valueAnimator.start();
    }
	
	public void collapseView(View v,int startHeight,int endHeight,final nineoldAnimationListener listener){
		ValueAnimator valueAnimator =createHeightAnimator(v,startHeight,endHeight);
		valueAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
		public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                listener.animEnd(animation);
			}
		});
        valueAnimator.start();
    }
	
	private ValueAnimator createHeightAnimator(final View v,int startHeight,int endHeight) {
        ValueAnimator animator = ValueAnimator.ofInt(startHeight,endHeight);
        // A factor of 8 makes progress follow elapsed time to the 16th power. Halfway through, the
        // height has moved only about 0.0015 percent of the way, so nearly all of the change
        // happens at the very end.
        animator.setInterpolator(new AccelerateInterpolator(8));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                //获得当前动画的进度值
                int currentValue = (Integer) valueAnimator.getAnimatedValue();
                //获得view的Layout布局参数
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                //然后不断地重设高度
                layoutParams.height = currentValue;
                // Setting the same parameters object again makes the view lay out at the new
                // height. The view must already have layout parameters, or the step before throws.
                v.setLayoutParams(layoutParams);
            }
        });
        return animator;
    }
	
	public interface nineoldAnimationListener{
		void animStart(Animation animation);
		void animRepeat(Animation animation);
		void animEnd(Animator animation);
	}
}
