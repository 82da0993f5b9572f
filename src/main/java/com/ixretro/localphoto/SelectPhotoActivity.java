/*
 * Multi-photo picker that first lists folders and, once a folder is chosen, shows its photos for
 * selection. The folder fragment reports a folder's photos through onPageLodingClickListener,
 * which builds a photo fragment. Each tick or untick comes back through onPhotoSelectClickListener
 * and updates the static hasList. On confirm, the activity finishes with result code 20 and puts
 * no data in the result Intent, so callers read the selection from hasList. backInt is 0 while
 * folders show and 1 while photos show.
 */
package com.ixretro.localphoto;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.velnonix.app.MyApplication;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.bean.PhotoSerializable;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SelectPhotoActivity extends FragmentActivity implements
		PhotoFolderFragment.OnPageLodingClickListener,
		PhotoFragment.OnPhotoSelectClickListener {

	private PhotoFolderFragment photoFolderFragment;
	private PhotoFragment photoFragment;
	private Fragment mNowFragment;

	/**
	 * Shared by every instance of this activity; finishing the activity does not clear it.
	 */
	public static List<PhotoInfo> hasList = new ArrayList<PhotoInfo>();
	private int backInt = 0;
	private FragmentManager manager;
	private Button btnback;
	private Button btnright;
	private TextView title;
	/**
	 * Request code 291 for the crop-and-sticker screen, checked in onActivityResult.
	 */
	public static int CORE_AND_STICKER_CODE = 291;
	private boolean isNeedCroeAndSticker = false;
	private int count;
	private String comment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_selectphoto);

		// Fills the application-wide DisplayMetrics object with this display's metrics, so later
		// readers of MyApplication.getDisplayMetrics see real sizes.
		getWindowManager().getDefaultDisplay().getMetrics(MyApplication.getDisplayMetrics());
		// A limit handed to PhotoFragment in its arguments; it is 0 when the caller sends no count
		// extra.
		count = getIntent().getIntExtra("count", 0);
		isNeedCroeAndSticker = getIntent().getBooleanExtra(
				"isNeedCroeAndSticker", false);
		if (getIntent().hasExtra("comment")) {
			comment = getIntent().getStringExtra("comment");
		}

		manager = getSupportFragmentManager();
		btnback = (Button) findViewById(R.id.btnback);
		btnright = (Button) findViewById(R.id.btnright);
		
		title = (TextView) findViewById(R.id.title);
		btnback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// On the folder view, back closes the screen. On the photo view, it returns to the
				// folders and resets the title.
				if (backInt == 0) {
					finish();
				} else if (backInt == 1) {
					backInt--;
					title.setText("请选择相册");
					switchContent(mNowFragment, photoFolderFragment);
				}
			}
		});

		btnright.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Confirming needs at least one selected photo. Without crop, the activity
				// finishes with result 20 at once. With crop, it waits for the crop screen's
				// RESULT_OK in onActivityResult.
				if (SelectPhotoActivity.hasList.size() > 0) {
					if (!isNeedCroeAndSticker) {
						setResult(20);
						finish();
					} else {
						Intent intent = new Intent(SelectPhotoActivity.this,
								ImageCropAndStickerActivity.class);
						startActivityForResult(intent, CORE_AND_STICKER_CODE);
					}

				} else {
					ToastUtil.showToast(SelectPhotoActivity.this,
							"至少选择一张图片");
				}

			}
		});

		title.setText("请选择相册");

		photoFolderFragment = new PhotoFolderFragment();
		mNowFragment = photoFolderFragment;
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.add(R.id.body, photoFolderFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	public void switchContent(Fragment from, Fragment to) {

		// Does nothing when to is already current. A fragment not yet added is added to R.id.body,
		// and one added before is only shown, so its view state survives. from is hidden in both
		// cases, and mNowFragment is updated so the next switch hides the right fragment.
		if (mNowFragment != to) {
			mNowFragment = to;
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) { // 先判断是否被add过
				transaction.hide(from).add(R.id.body, to).commit(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				transaction.hide(from).show(to).commit(); // 隐藏当前的fragment，显示下一个
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result from the crop screen, such as a cancel, keeps this screen open with
		// hasList unchanged.
		if (requestCode == CORE_AND_STICKER_CODE && resultCode == Activity.RESULT_OK) {
			setResult(20);
			finish();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onPageLodingClickListener(List<PhotoInfo> list) {
		title.setText("已选择" + SelectPhotoActivity.hasList.size() + "张");
		photoFragment = new PhotoFragment();
		Bundle bundle = new Bundle();
		PhotoSerializable ps = new PhotoSerializable();
		// Every photo in the chosen folder starts unticked, whatever flag it carried before.
		for (PhotoInfo info : list) {
			info.setChoose(false);
		}
		ps.setList(list);
		bundle.putInt("count", count);
		bundle.putSerializable("list", ps);
		photoFragment.setArguments(bundle);
		photoFragment.setPhotoSelectClickListener(this);

		if (getIntent().hasExtra("comment")) {

			// comment is set only when the extra exists, so this check must stay inside the same
			// hasExtra test. Other values leave setFrom uncalled.
			if (comment.equals("comment")) {
				photoFragment.setFrom(1);

			} else if (comment.equals("shareCreate")) {
				photoFragment.setFrom(2);

			}
		}
		// The switch comes after the arguments and listener are set, so the new fragment has them
		// when it is attached. backInt then becomes 1.
		switchContent(mNowFragment, photoFragment);
		backInt++;
	}

	@Override
	public void onPhotoSelectClickListener(PhotoInfo info) {
		if (info.isChoose()) {
			hasList.add(info);
		} else {
			// Removes every entry with the same absolute path, not just the first. After a
			// removal, i-- keeps the index in place so the entry that shifted down is not skipped.
			// With [A, B, A2], where A2 has A's path, removing index 0 gives [B, A2]; i returns to
			// 0, B stays, and then A2 at index 1 is removed.
			for (int i = 0; i < hasList.size(); i++) {
				PhotoInfo hasInfo = hasList.get(i);
				if (info.getPath_absolute().equals(
						hasInfo.getPath_absolute())) {
					hasList.remove(i);
					i--;
				}

			}

		}
		title.setText("已选择" + hasList.size() + "张");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Follows the same back logic as the back button. The method returns false whether or not
		// it acted on the key.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (backInt == 0) {
				finish();
			} else if (backInt == 1) {
				backInt--;
				title.setText("请选择相册");
				switchContent(mNowFragment, photoFolderFragment);
			}
		}

		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Whenever the activity resumes on the photo view, for example after the crop screen, the
		// folder view is shown again and backInt drops to 0. On the first resume the folder view
		// is already current, so nothing changes.
		if (mNowFragment != photoFolderFragment) {
			switchContent(mNowFragment, photoFolderFragment);
			backInt--;
			title.setText("请选择相册");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
