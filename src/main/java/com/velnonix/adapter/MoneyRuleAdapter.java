/*
 * Renders each MrbRule as a titled section with a nested ListView of its TypeList entries, sized
 * as whole rows of dip2px(66) and capped at three rows until the section is opened. Tapping the
 * expand bar flips the rule's open flag and animates the nested list's height between three rows
 * and all rows with a decelerating ValueAnimator. The open flag is stored on the MrbRule item, so
 * convert reapplies the right height when a row is recycled. Subclasses implement OnFinshPageMeth,
 * which receives every OnFinshPage call from the nested MoneyRuleListAdapter.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.lvadapter.LvCommonAdapter;
import com.velnonix.adapter.lvadapter.CommonViewHolder;
import com.velnonix.entity.MrbRule;
import com.velnonix.shuo.R;
import com.velnonix.util.DensityUtil;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.List;

public abstract class MoneyRuleAdapter extends LvCommonAdapter<MrbRule> {


    public MoneyRuleAdapter(Context context, List<MrbRule> datas) {
        super(context, R.layout.item_money_rule, datas);
    }

    @Override
    protected void convert(CommonViewHolder holder, final MrbRule item, int position) {
        TextView tvRuleTitle = holder.getView(R.id.tv_RuleTitle);
        tvRuleTitle.setText(item.getTypeName());
        final ListView listView = holder.getView(R.id.mListView);
        final LinearLayout llOpenMore = holder.getView(R.id.ll_OpenMore);
        final TextView onclick_OpenMore = holder.getView(R.id.iv_Status);
        // The expand bar appears only for more than three entries; for example, 5 entries show it
        // and 3 hide it.
        if(item.getTypeList().size()>3){
            llOpenMore.setVisibility(View.VISIBLE);
        }else {
            llOpenMore.setVisibility(View.GONE);
        }
        // The nested list height is set explicitly as entry count times dip2px(66): open with 5
        // entries gives five units, closed gives three, and a list of three or fewer entries shows
        // all of them.
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Read from the item on each bind so a recycled row shows the state of the rule it now
        // holds, not the previous one.
        if (item.isOpen()) {
            onclick_OpenMore.setBackgroundResource(R.drawable.close_more_icon);
            params.height = item.getTypeList().size() * DensityUtil.dip2px(mContext, 66);
        } else {
            onclick_OpenMore.setBackgroundResource(R.drawable.opne_more_icon);
            if(item.getTypeList().size()>3){
                params.height = 3 * DensityUtil.dip2px(mContext, 66);
            }else {
                params.height = item.getTypeList().size() * DensityUtil.dip2px(mContext, 66);

            }
        }
        listView.setLayoutParams(params);
        // A new nested adapter is made for each bind; its OnFinshPage callback is passed straight
        // to this adapter's abstract OnFinshPageMeth with the same arguments.
        MoneyRuleListAdapter adapter = new MoneyRuleListAdapter(mContext, item.getTypeList()) {
            @Override
            public void OnFinshPage(int position,boolean isMing) {
                MoneyRuleAdapter.this.OnFinshPageMeth(position,isMing);
            }
        };
        listView.setAdapter(adapter);

        llOpenMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped first, so the branch below reads the new state.
                item.setOpen(!item.isOpen());
                if (item.isOpen()) {
                    onclick_OpenMore.setBackgroundResource(R.drawable.close_more_icon);
                    // The bar is visible only with more than three entries, so opening grows the
                    // list, for example from three to five units for five entries.
                    animOpen(listView, 3 * DensityUtil.dip2px(mContext, 66), item.getTypeList().size()  * DensityUtil.dip2px(mContext, 66));

                } else {
                    onclick_OpenMore.setBackgroundResource(R.drawable.opne_more_icon);
                    // Closing runs the same animation in reverse, from all entries down to three.
                    animClose(listView, item.getTypeList().size() * DensityUtil.dip2px(mContext, 66), 3  * DensityUtil.dip2px(mContext, 66));

                }
            }
        });
    }

    /**
     * Opening and closing differ only in the start and end heights passed in; their end listeners
     * add nothing beyond the default.
     */
    protected void animOpen(View view, int offset, int offset1) {
        ValueAnimator animator = createDropAnim(view, offset, offset1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    protected void animClose(final View view, int offset, int offset1) {
        ValueAnimator animator = createDropAnim(view, offset, offset1);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    /**
     * Each animation frame writes the current int value into the view's layout height and sets the
     * params again so the view is laid out at that height; the decelerate interpolator slows the
     * change near the end.
     */
    protected ValueAnimator createDropAnim(final View view, int start, int end) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                layoutParams.height = value;
                view.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }

    /**
     * Subclasses decide what happens when a nested rule entry reports OnFinshPage.
     */
    public abstract void OnFinshPageMeth(int position, boolean isMing);

}
