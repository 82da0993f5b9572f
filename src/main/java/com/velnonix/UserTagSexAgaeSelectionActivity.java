/*
 * First step of tag setup: the user picks a sex with a radio group and an age group from a grid of
 * fixed labels. Next checks both choices, then passes them as the sexType and ageGroup extras to
 * UserTagSelectionActivity and closes this screen. The back key is swallowed, so within this class
 * the step is left only through Next.
 */
package com.velnonix;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velnonix.adapter.TagAgeAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * @describe: ${性别年龄选择}
 * 
 */
public class UserTagSexAgaeSelectionActivity extends BaseActivity implements
		View.OnClickListener {
	protected static final String TAG = UserTagSexAgaeSelectionActivity.class
			.getName();

	private Context mContext;
	private RadioGroup rg_sex_type;
	private RadioButton tv_sex_woman, tv_sex_man;
	private GridView ageGridView;
	private TagAgeAdapter tagAgeAdapter;
	/**
	 * Empty until a radio button is checked; then "1" for man or "2" for woman.
	 */
	private String sexType = "";
	/**
	 * Grid positions index this array, and the text at the chosen index is sent as-is as the
	 * ageGroup extra.
	 */
	private String[] ageGroup = { "00后", "95后", "90后", "85后", "80后", "70后", "60后",
			"其他" };
	/**
	 * -1 means no age group picked yet; onClick refuses to continue while it holds.
	 */
	public int mSelectPosition = -1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_user_tag_sex_age_selection_layout;
	}

	@Override
	protected void initView() {
		setTitleHidden(true);
		mContext = this;
		rg_sex_type = (RadioGroup) findViewById(R.id.rg_sex_type);
		tv_sex_woman = (RadioButton) findViewById(R.id.tv_sex_woman);
		tv_sex_man = (RadioButton) findViewById(R.id.tv_sex_man);
		rg_sex_type.setOnCheckedChangeListener(mChangeRadio);
		ageGridView = (GridView) findViewById(R.id.age_gridview);
		tagAgeAdapter = new TagAgeAdapter(mContext, ageGroup);
		ageGridView.setAdapter(tagAgeAdapter);
		ageGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The adapter marks the row and redraws it; the position is kept for
						// onClick.
						tagAgeAdapter.setSeclection(position);
						tagAgeAdapter.notifyDataSetChanged();
						mSelectPosition = position;
					}
				});

		findViewById(R.id.tv_tag_next).setOnClickListener(this);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void doAfterReConnectNewWork() {

	}

	/**
	 * 窗口监听
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) { // 消除back键的效果
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Matched against the two button IDs; any other checked ID leaves sexType unchanged.
			if (checkedId == tv_sex_man.getId()) {
				sexType = "1";
			} else if (checkedId == tv_sex_woman.getId()) {
				sexType = "2";
			}
		}
	};

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Rapid repeated taps are ignored.
		if (ClickUtil.isFastClick()) {
			return;
		}

		switch (id) {
		case R.id.tv_tag_next:
			if (TextUtils.isEmpty(sexType)) {
				ToastUtil.showToast(mContext, "请选择性别");
			} else if (mSelectPosition == -1) {
				ToastUtil.showToast(mContext, "请选择年龄区间");
			} else {
				Intent intent = new Intent(mContext, UserTagSelectionActivity.class);
				intent.putExtra("sexType", sexType);
				// For example, tapping the third cell (position 2) sends "90后".
				intent.putExtra("ageGroup", ageGroup[mSelectPosition]);
				startActivity(intent);
				// finish takes this step off the back stack once the next step starts.
				finish();
			}
			break;
		}
	}

}
