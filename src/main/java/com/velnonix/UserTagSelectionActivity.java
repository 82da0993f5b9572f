/*
 * Second step of tag setup: takes the sexType and ageGroup extras, loads selectable labels from
 * the server into a grid, records the user's picks and posts them with the stored user ID. The
 * adapter reports each toggle through onTagItemMultiSelect, which mirrors it into favLablesChices.
 * onClick checks login, sex, age and that at least one label is chosen, joins the label IDs with
 * commas and calls addUserLables. On a successful save the age group and IDs go to UserPrefs and
 * the screen closes.
 */
package com.velnonix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnonix.adapter.TagSelectAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.request.AddUserLablesRequest;
import com.velnonix.request.UserFavLablesRequest;
import com.velnonix.entity.Lable;
import com.velnonix.event.UserTagItemMultiSelectInterface;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.UserPrefs;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe: ${用户标签选择}
 * 
 */
public class UserTagSelectionActivity extends BaseActivity implements
		View.OnClickListener, UserTagItemMultiSelectInterface {
	protected static final String TAG = UserTagSelectionActivity.class
			.getName();

	private Context mContext;
	private GridView labelGridview;
	private TagSelectAdapter adapter;
	/**
	 * Full label list from the server; the same instance is handed to the adapter, and it is
	 * cleared and refilled on each load.
	 */
	private List<Lable> favLables = new ArrayList<Lable>();
	/**
	 * Labels currently chosen, kept in the order they were picked; that order fixes the order of
	 * IDs in lableIds.
	 */
	private List<Lable> favLablesChices = new ArrayList<Lable>();
	private UserPrefs sputil;

	private String sexType = "";
	private String ageGroup = "";
	/**
	 * Rebuilt from favLablesChices on each save attempt.
	 */
	private String lableIds = "";// 标签ID使用逗号分隔

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_tag_selection_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		sputil = new UserPrefs(mContext);

		labelGridview = (GridView) findViewById(R.id.label_gridview);

		adapter = new TagSelectAdapter(mContext, favLables);
		labelGridview.setAdapter(adapter);

		findViewById(R.id.tv_tag_next).setOnClickListener(this);

		labelGridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Toggling is delegated to the adapter; this activity registers itself as
						// the adapter's multi-select listener just below.
						adapter.chiceState(position);
					}
				});
		adapter.setItemMultiSelect(this);
	}

	@Override
	public void onTagItemMultiSelect(int position, boolean isChoice) {
		// position indexes favLables, so the grid and this list must hold the same data; a
		// deselect removes the first element equal to that label.
		if (isChoice) {
			Logger.debug(TAG, "true:" + favLables.get(position));
			favLablesChices.add(favLables.get(position));
		} else {
			Logger.debug(TAG, "false:" + favLables.get(position));
			favLablesChices.remove(favLables.get(position));
		}
	}

	@Override
	protected void initData() {
		// An absent extra gives null, which TextUtils.isEmpty in onClick treats as empty, so the
		// save is refused with a toast.
		sexType = getIntent().getStringExtra("sexType");
		ageGroup = getIntent().getStringExtra("ageGroup");
		getUserFavLables();// 获取数据
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Rapid repeated taps are dropped before the login check runs.
		if (ClickUtil.isFastClick()) {
			return;
		}
		// The user ID comes from the "com.velnonix.infor" preference file; the "" default means
		// not logged in.
		String UserId = (String) PreferenceUtil.get(mContext,
				"com.velnonix.infor", "UserId", "");

		switch (id) {
		case R.id.tv_tag_next://保存数据
			if (TextUtils.isEmpty(UserId)) {
				Intent intent = new Intent(this, LoginSelectActivity.class);
				// Without a user ID the login screen opens with extra "last" set to 5, and nothing
				// is saved.
				intent.putExtra("last", 5);
				startActivity(intent);
			} else {
				if (TextUtils.isEmpty(sexType)) {
					ToastUtil.showToast(mContext, "请选择性别");
				} else if (TextUtils.isEmpty(ageGroup)) {
					ToastUtil.showToast(mContext, "请选择年龄区间");
				} else {
					int size = favLablesChices.size();
					if (size > 0) {
						// Reset first so repeated taps don't append to an earlier list. For chosen
						// IDs 3 and 7 the loop yields "3,7,", which then goes through
						// ClickUtil.removeLastComma before the request.
						lableIds = "";
						for (int i = 0; i < size; i++) {
							lableIds += favLablesChices.get(i).getLableId()+ ",";
						}
						lableIds = ClickUtil.removeLastComma(lableIds);
						Logger.debug(TAG, "sexType=" + sexType + "-ageGroup="
								+ ageGroup + "-lableIds=" + lableIds);
						addUserLables(UserId, sexType, ageGroup, lableIds);
					} else {
						ToastUtil.showToast(mContext, "至少选择一个标签");
					}
				}
			}
			break;
		}
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	private void getUserFavLables() {
		UserFavLablesRequest request = new UserFavLablesRequest(mContext);
		request.sendRequst(new JRequestListener<Lable>() {

			@Override
			public void onRequSuccess(ReturnData<Lable> returnData) {
				// Cleared before refilling so a reload replaces the list; with no data the grid is
				// still refreshed below and shows nothing.
				favLables.clear();
				if (returnData != null) {
					if(returnData.getData().size() != 0){
						favLables.addAll(returnData.getData());
						Logger.debug(TAG, favLables.toString());
						// setData receives the same list instance the adapter was built with.
						adapter.setData(favLables);
					}
				}
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onRequFail(boolean isNetError, Exception arg1,
					ReturnData<Lable> arg2) {
				if (arg2 != null) {
					ToastUtil.showToast(mContext, arg2.getMsg());
				}
				// Any load failure closes the screen, since a save needs at least one label to
				// pick.
				finish();
			}
		});
	}

	/**
	 * @describe: 保存用户标签
	 */
	private void addUserLables(String userId, String sexType,
			final String ageGroup, final String lableIds) {
		// ageGroup and lableIds are final so the listener below can capture them for UserPrefs;
		// sexType is only sent to the server.
		AddUserLablesRequest request = new AddUserLablesRequest(mContext,
				userId, sexType, ageGroup, lableIds);
		request.postRequst(new JRequestListener<String>() {

			@Override
			public void onRequSuccess(ReturnData<String> returnData) {
				if (returnData != null) {
					ToastUtil.showToast(mContext, returnData.getMsg());

					sputil.setUserTags(ageGroup, lableIds);

					// The screen closes only when the success callback carries non-null data.
					finish();
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception arg1,
					ReturnData<String> returnData) {
				// On a failed save the screen stays open with the current picks, so Next can be
				// tapped again.
				if (returnData != null) {
					ToastUtil.showToast(mContext, returnData.getMsg());
				}
			}
		});
	}

	/**
	 * 窗口监听
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is swallowed, so within this class the screen closes only after a successful save
		// or a failed tag load.
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 消除back键的效果
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Umeng session tracking, paired with onPause.
	 */
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
