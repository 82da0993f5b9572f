/*
 * Lists super-circle users with avatar, nickname, signature and a follow button whose look depends
 * on each entry's isAttention flag, where "1" means followed. Tapping the button re-reads the
 * stored user id; without one it opens LoginSelectActivity, otherwise it sends AddAttentionRequest
 * or CancelAttentionRequest for that entry's user. On a successful non-null response the entry's
 * flag is flipped in place and notifyDataSetChanged redraws the button, so the shown state changes
 * only after the server replies.
 */
package com.velnonix.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.app.PreferenceUtil;
import com.velnonix.entity.SuperCircle;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.AddAttentionRequest;
import com.velnonix.request.CancelAttentionRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.ImageLoader;
import com.velnonix.util.ToastUtil;

import java.util.List;

/**
 * 超级圈子列表数据
 */
public class SuperCirclesAdapter extends BaseAdapter {

    private Context context;
    /**
     * Logged-in user id from the "com.velnonix.infor" preferences; the click handler reads it
     * again on every tap.
     */
    private String userId;
    private List<SuperCircle> circles = null;
    private LayoutInflater inflater;

    public SuperCirclesAdapter(Context context, List<SuperCircle> list) {
        this.context = context;
        this.circles = list;
        this.inflater = LayoutInflater.from(context);
        userId = (String) PreferenceUtil.getParam(context, "com.velnonix.infor", "UserId", "");
    }

    /**
     * 刷新adapter
     */
    public void refresh(List<SuperCircle> list) {
        // Keeps the new list by reference and rebinds every visible row from it.
        this.circles = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return circles.size() == 0 ? 0 : circles.size();
    }

    @Override
    public Object getItem(int i) {
        return circles == null ? null : circles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        CircleViewHolder viewHolder;
        if (view == null) {
            viewHolder = new CircleViewHolder();
            view = inflater.inflate(R.layout.activity_super_item_layout, null);
            viewHolder.avatarImage = (ImageView) view.findViewById(R.id.ItemImage);
            viewHolder.nicknameText = (TextView) view.findViewById(R.id.ItemText);
            viewHolder.signatureText = (TextView) view.findViewById(R.id.Itemdes);
            viewHolder.attentionButton = (TextView) view.findViewById(R.id.IsAttention);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CircleViewHolder) view.getTag();
        }
        final SuperCircle circle = circles.get(position);
        // Only the exact string "1" counts as followed: grey text, checked background and 已关注
        // (followed); any other value shows the pink "+ 关注" (follow) style. Both branches set
        // background, color and text so a recycled row never keeps the previous row's state.
        if (circle.getIsAttention().equals("1")) {
            viewHolder.attentionButton.setBackgroundResource(R.drawable.super_item_attention_check);
            viewHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.color_a4a4a4));
            viewHolder.attentionButton.setText("已关注");
        } else {
            viewHolder.attentionButton.setBackgroundResource(R.drawable.super_item_attention_uncheck);
            viewHolder.attentionButton.setTextColor(context.getResources().getColor(R.color.color_ff507f));
            viewHolder.attentionButton.setText("+ 关注");
        }
        //关注按钮点击事件
        viewHolder.attentionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reading the id again here instead of trusting the constructor value lets a user
                // who logged in after the list was built follow without a new adapter.
                userId = (String) PreferenceUtil.getParam(context, "com.velnonix.infor", "UserId", "");
                if (!TextUtils.isEmpty(userId)) {
                    // The current flag picks the action: a followed entry is unfollowed, anything
                    // else is followed, with the row position passed so the callback updates that
                    // same entry.
                    if (circle.getIsAttention().equals("1")) {
                        cancelAttentionCircleByUserId(position, circle.getUserId());
                    } else {
                        addAttentionCircleByUserId(position, circle.getUserId());
                    }
                } else {
                    Intent intent = new Intent(
                            context, LoginSelectActivity.class);
                    intent.putExtra("last", 5);
                    context.startActivity(intent);
                }
            }
        });
        ImageLoader.displayAvatar(circle.getUserFace(), viewHolder.avatarImage, R.drawable.default_avatar);
        viewHolder.nicknameText.setText(circle.getNickName());
        viewHolder.signatureText.setText(circle.getPerSignature());
        return view;
    }

    /**
     * 关注超级圈子用户
     *
     * @param userId 需要关注用户ID
     */
    private void addAttentionCircleByUserId(final int position, String userId) {
        // Sends the caller's own id and user name, the constant "1", and the target user id. The
        // entry is fetched now, so the callback updates this object even if the row is rebound
        // meanwhile.
        String myUserId = (String) PreferenceUtil.getParam(context, "com.velnonix.infor", "UserId", "");
        String myUserName = (String) PreferenceUtil.getParam(context, "com.velnonix.infor", "UserName", "");
        final SuperCircle circle = circles.get(position);
        AddAttentionRequest request = new AddAttentionRequest(context, myUserId, myUserName, "1", userId);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                // A null payload changes nothing; otherwise the server message is toasted, the
                // flag set to "1", and all rows rebound so the button turns to the followed style.
                if (returnData != null) {
                    ToastUtil.showToast(context, returnData.getMsg());
                    circle.setIsAttention("1");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> returnData) {
                // On failure the flag is left as it was, so the button keeps its old look; a
                // message appears only when the server sent one.
                if (returnData != null) {
                    ToastUtil.showToast(context, returnData.getMsg());
                }
            }
        });
    }

    /**
     * 取消关注超级圈子用户
     *
     * @param userId 取消关注用户ID
     */
    private void cancelAttentionCircleByUserId(final int position, String userId) {
        String myUserId = (String) PreferenceUtil.getParam(context, "com.velnonix.infor", "UserId", "");
        // Mirrors the follow path without the user name; success sets the flag to "0" so the
        // button returns to the "+ 关注" style.
        final SuperCircle circle = circles.get(position);
        CancelAttentionRequest request = new CancelAttentionRequest(context, myUserId, "1", userId);
        request.sendRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.showToast(context, returnData.getMsg());
                    circle.setIsAttention("0");
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception exception, ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.showToast(context, returnData.getMsg());
                }
            }
        });
    }

    /**
     * Caches one row's avatar, texts and follow button, stored as the inflated view's tag.
     */
    private class CircleViewHolder {
        ImageView avatarImage;
        TextView nicknameText;
        TextView attentionButton;
        TextView signatureText;
    }
}
