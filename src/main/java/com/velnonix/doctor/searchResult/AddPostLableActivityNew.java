/*
 * Lets the user pick labels for a post from three lists that share state. firstLables feeds the
 * left list. subLables feeds the right list and is filled either from the chosen first-level label
 * or from a keyword search. selectedLables feeds the grid of ticked labels on top. Ids passed in
 * by the caller wait in incomingIds until a loaded label with the same id turns up, and then that
 * label is ticked. Every change to the ticks goes through selectedLables and is then pushed back
 * into the adapters. postLables turns selectedLables into one EventBus string and closes the
 * screen.
 */
package com.velnonix.doctor.searchResult;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnonix.adapter.CircleLableMainAdapter;
import com.velnonix.adapter.LableQueryAdapter;
import com.velnonix.adapter.LableSelectAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.entity.CircleLable;
import com.velnonix.entity.Lable;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.ReturnData;
import com.velnonix.request.GetAllLablesRequest;
import com.velnonix.request.SearchLabelsRequest;
import com.velnonix.shuo.R;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks the labels of a post. The server's label tree is listed by first-level label on the left
 * and its labels on the right, where taps tick and untick; a keyword search lists matching labels
 * on the right instead. The ticked labels show on top, each with a cancel mark. The labels already
 * on the post come in the "LableIds" and "LableNames" extras (comma separated). "OK" posts
 * "PostLables:ids:names" on the EventBus, or "PostLables:0:0" for no label, which the asking
 * screen applies.
 */
public class AddPostLableActivityNew extends BaseActivity {

    private Context mContext;
    private EditText et_search;
    private GridView gv_selected;
    private ListView lv_first;
    private ListView lv_sub;
    private TextView tv_nodata;

    private final List<Lable> firstLables = new ArrayList<Lable>();
    private final List<CircleLable> subLables = new ArrayList<CircleLable>();
    /**
     * Order matters: postLables writes the ids and names in this order, and a delete from the grid
     * removes by position in this list.
     */
    private final List<CircleLable> selectedLables = new ArrayList<CircleLable>();
    /** Ids that came with the post and are not yet matched to a loaded label. */
    private final List<String> incomingIds = new ArrayList<String>();

    private CircleLableMainAdapter mainAdapter;
    private LableQueryAdapter queryAdapter;
    private LableSelectAdapter selectAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_post_lable;
    }

    @Override
    protected void initView() {
        mContext = this;
        setCenterTitleText("添加标签");
        setRightTitleText("确定");
        et_search = (EditText) findViewById(R.id.et_search_lable);
        gv_selected = (GridView) findViewById(R.id.gv_selected_lables);
        lv_first = (ListView) findViewById(R.id.lv_first_lables);
        lv_sub = (ListView) findViewById(R.id.lv_sub_lables);
        tv_nodata = (TextView) findViewById(R.id.tv_lable_nodata);

        mainAdapter = new CircleLableMainAdapter(mContext, firstLables);
        lv_first.setAdapter(mainAdapter);
        queryAdapter = new LableQueryAdapter(mContext, subLables);
        lv_sub.setAdapter(queryAdapter);
        selectAdapter = new LableSelectAdapter(mContext, selectedLables);
        gv_selected.setAdapter(selectAdapter);

        lv_first.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showFirstLable(position);
            }
        });
        lv_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tick is read after setChiceState has been called, so a true result means the
                // row has just been ticked and its label is added; otherwise every selected entry
                // with that id is removed.
                queryAdapter.setChiceState(position);
                CircleLable lable = subLables.get(position);
                if (queryAdapter.getChiceState(position)) {
                    selectedLables.add(lable);
                } else {
                    removeSelected(String.valueOf(lable.getLableId()));
                }
                selectAdapter.refresh(selectedLables);
            }
        });
        selectAdapter.setOnClickLableDelete(new LableSelectAdapter.ILableDeleteOnClick() {
            @Override
            public void onClickLableDelete(int position) {
                selectedLables.remove(position);
                selectAdapter.refresh(selectedLables);
                // A copy is passed because showSubLables first clears subLables and then adds from
                // its argument; passing subLables itself would empty it. Re-listing the right side
                // unticks the label that was just deleted from the grid.
                showSubLables(new ArrayList<CircleLable>(subLables));
            }
        });
        et_search.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles both the keyboard's search action and a plain Enter key. Returning true
                // consumes the event even when the keyword is empty and only a toast is shown.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String keyword = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showToast(mContext, "请输入搜索关键字");
                    } else {
                        searchLables(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                postLables();
            }
        });
    }

    @Override
    protected void initData() {
        String ids = getIntent().getStringExtra("LableIds");
        if (!TextUtils.isEmpty(ids)) {
            // For example, "3,7" gives ["3","7"]. These ids are kept even when there is no
            // network, but without a loaded label they never become ticks.
            incomingIds.addAll(Arrays.asList(ids.split(",")));
        }
        if (NetworkType.currentType == NetworkType.NONE) {
            ToastUtil.show(mContext, R.string.no_network);
            return;
        }
        // The reply is a list of first-level labels. Each of them carries its own sub-label list,
        // which is what gets matched against incomingIds and shown on the right.
        new GetAllLablesRequest(mContext).sendRequst(new JRequestListener<Lable>() {
            @Override
            public void onRequSuccess(ReturnData<Lable> returnData) {
                firstLables.clear();
                firstLables.addAll(returnData.getData());
                mainAdapter.refresh(firstLables);
                for (Lable first : firstLables) {
                    if (first.getSubLable() != null) {
                        matchIncoming(first.getSubLable());
                    }
                }
                // With an empty tree the right side is left unchanged, so tv_nodata is not shown.
                if (!firstLables.isEmpty()) {
                    showFirstLable(0);
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<Lable> returnData) {
                // A failure without returnData, such as a network error, shows nothing.
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    /** Ticks the loaded labels whose ids came with the post. */
    private void matchIncoming(List<CircleLable> lables) {
        for (CircleLable lable : lables) {
            // remove returns true only while the id is still waiting, so each incoming id ticks at
            // most one label. With incomingIds ["3","7"], loading label 7 ticks it and leaves
            // ["3"].
            if (incomingIds.remove(String.valueOf(lable.getLableId()))) {
                selectedLables.add(lable);
            }
        }
        selectAdapter.refresh(selectedLables);
    }

    private void showFirstLable(int position) {
        mainAdapter.setSeclection(position);
        List<CircleLable> subs = firstLables.get(position).getSubLable();
        // A first-level label with no sub list shows an empty right side and the no-data text.
        showSubLables(subs == null ? new ArrayList<CircleLable>() : subs);
    }

    /** Lists lables on the right, ticking those already chosen. */
    private void showSubLables(List<CircleLable> lables) {
        subLables.clear();
        subLables.addAll(lables);
        ArrayList<String> ids = new ArrayList<String>();
        for (CircleLable lable : selectedLables) {
            ids.add(String.valueOf(lable.getLableId()));
        }
        queryAdapter.clear();
        // The selected ids are handed to the adapter before refresh, so rows already chosen show
        // as ticked.
        queryAdapter.hasSelect(ids);
        queryAdapter.refresh(subLables);
        tv_nodata.setVisibility(subLables.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void removeSelected(String lableId) {
        // The loop walks backwards so that removing by index does not skip the next entry, and
        // every duplicate with the id is removed.
        for (int i = selectedLables.size() - 1; i >= 0; i--) {
            if (String.valueOf(selectedLables.get(i).getLableId()).equals(lableId)) {
                selectedLables.remove(i);
            }
        }
    }

    private void searchLables(String keyword) {
        new SearchLabelsRequest(mContext, keyword).sendRequst(new JRequestListener<CircleLable>() {
            @Override
            public void onRequSuccess(ReturnData<CircleLable> returnData) {
                // The right side now holds search results instead of one first-level label's
                // children, so the left list's selection is set to -1.
                mainAdapter.setSeclection(-1);
                // Search results are also matched against incomingIds, so a label that was passed
                // in but not found in the tree can still become ticked here.
                matchIncoming(returnData.getData());
                showSubLables(returnData.getData());
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<CircleLable> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                }
            }
        });
    }

    private void postLables() {
        StringBuilder ids = new StringBuilder();
        StringBuilder names = new StringBuilder();
        for (CircleLable lable : selectedLables) {
            // The separator goes before every item except the first. For labels 3 "nose" and 7
            // "eye", this gives ids "3,7" and names "nose,eye", which are posted as
            // "PostLables:3,7:nose,eye".
            if (ids.length() > 0) {
                ids.append(",");
                names.append(",");
            }
            ids.append(lable.getLableId());
            names.append(lable.getLableName());
        }
        if (ids.length() == 0) {
            // With nothing selected, both fields are sent as "0" instead of being left empty.
            EventBus.getDefault().post("PostLables:0:0");
        } else {
            EventBus.getDefault().post("PostLables:" + ids + ":" + names);
        }
        finish();
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
