/*
 * Shows a two-level project category picker. A request fills the left list with top-level
 * categories. When the response has hot classes, a built "热门项目" entry goes before them. Tapping a
 * category copies its sub-classes into the right list. Tapping a sub-class or the all-types view
 * posts a string through EventBus, whose prefix depends on the "currenttype" extra, and then
 * closes the screen. typeList and typeList2 are the lists the two adapters display, so they are
 * changed in place and the adapter is refreshed after each change.
 */
package com.velnonix.doctor;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.velnonix.adapter.MallPlasticTypeAdapter;
import com.velnonix.adapter.MallTypeAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.MallPlasticType;
import com.velnonix.entity.MallTypeObject;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.MallPlasticTypeRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目分类
 */
public class DoctorHospitalTypeActivity extends BaseActivity implements View.OnClickListener {

	private static final String TAG = DoctorHospitalTypeActivity.class.getName();

	/**
	 * Top-level categories shown by typeAdapter1; only getAllClass's success callback adds to it.
	 */
	private List<MallPlasticType> typeList = new ArrayList<MallPlasticType>();
	/**
	 * Sub-classes of the selected top-level entry, shown by typeAdapter2; cleared and refilled on
	 * each selection.
	 */
	private List<MallTypeObject> typeList2 = new ArrayList<MallTypeObject>();

	private ListView typelist1;
	private ListView typelist2;

	private MallPlasticTypeAdapter typeAdapter1;
	private MallTypeAdapter typeAdapter2;

	private Context mContext;
	private String selectType1 = "";
	/**
	 * Read from the "currenttype" extra. 0 selects the "DClass" message prefix and 1 selects
	 * "HClass". Any other value posts nothing before finishing.
	 */
	private int type = 0;
	private LinearLayout loading;
	private Handler myHandler = new Handler();

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mall_type_layout;
	}

	@Override
	protected void initView() {
		selectType1 = getIntent().getStringExtra("type");
		type = getIntent().getIntExtra("currenttype", 0);
		mContext = this;
		// getAllClass's success callback calls typeAdapter1, which is only assigned a few lines
		// further down, so that callback must not run before initView has finished.
		getAllClass();
		findViewById(R.id.alltype).setOnClickListener(this);
		loading = (LinearLayout) findViewById(R.id.linear_load);
		loading.setVisibility(View.GONE);
		setCenterTitleText("选择项目");
		typelist1 = (ListView) findViewById(R.id.type_list1);
		typelist2 = (ListView) findViewById(R.id.type_list2);

		typeAdapter1 = new MallPlasticTypeAdapter(mContext, typeList);
		typelist1.setAdapter(typeAdapter1);
		typeAdapter2 = new MallTypeAdapter(mContext, typeList2);
		typelist2.setAdapter(typeAdapter2);

		typelist1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing first makes the right list show only the tapped category's sub-classes
				// instead of adding them to the previous ones.
				typeList2.clear();
				selectType1 = typeList.get(position).getClassName();
				typeAdapter1.setSeclection(position);
				typeList2.addAll(typeList.get(position).getSubClass());
				typeAdapter2.refresh(typeList2);
			}
		});
		typelist1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// postAtFrontOfQueue runs this default selection ahead of other pending
					// messages. It does nothing if no categories have loaded yet. Otherwise it
					// selects entry 0, which is the hot entry whenever the response had hot
					// classes.
					myHandler.postAtFrontOfQueue(new Runnable() {
						@Override
						public void run() {
							if (typeList.isEmpty()) {
								return;
							}
							typeList2.clear();
							selectType1 = typeList.get(0).getClassName();
							typeAdapter1.setSeclection(0);
							typeList2.addAll(typeList.get(0).getSubClass());
							typeAdapter2.refresh(typeList2);
						}
					});
				}
			}
		});
		typelist2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (type == 0) {
					// The message is the prefix, the class id and the class name joined by colons;
					// e.g. id "12" and name "Nose" give "DClass:12:Nose".
					EventBus.getDefault().post("DClass:" + typeList2.get(position).getPlasticClassId() + ":" + typeList2.get(position).getClassName());
				} else if (type == 1) {
					EventBus.getDefault().post("HClass:" + typeList2.get(position).getPlasticClassId() + ":" + typeList2.get(position).getClassName());
				}
				finish();
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.alltype:
			if (type == 0) {
				// Same format with an empty id field: "DClass::全部" splits into the prefix, an
				// empty id and the name "全部".
				EventBus.getDefault().post("DClass::" + "全部");
			} else if (type == 1) {
				EventBus.getDefault().post("HClass::" + "全部");
			}
			finish();
			break;
		}
	}

	/**
	 * 获取所有项目分类
	 */
	private void getAllClass() {
		new MallPlasticTypeRequest(mContext).sendRequst(new JRequestListener<MallPlasticType>() {
			@Override
			public void onRequSuccess(ReturnData<MallPlasticType> result) {
				// An empty data list adds nothing, even when hot classes came back. Otherwise the
				// hot entry, when present, is added before the data so it sits at position 0.
				if (result != null && result.getData().size() != 0) {
					if (result.getHotClass() != null) {
						MallPlasticType m = new MallPlasticType();
						m.setClassName("热门项目");
						m.setPlasticClassId("0000");
						m.setSubClass(result.getHotClass());
						typeList.add(m);
					}
					typeList.addAll(result.getData());
					typeAdapter1.refresh(typeList);
					Logger.debug(TAG, typeList.toString());
				}
			}

			@Override
			public void onRequFail(boolean isNetError, Exception exception, ReturnData<MallPlasticType> result) {
				// Only failures that carry a ReturnData show its message; other failures are
				// silent.
				if (result != null) {
					ToastUtil.show(mContext, result.getMsg());
				}
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics session tracking, started in onResume and ended in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void doAfterReConnectNewWork() {
	}
}
