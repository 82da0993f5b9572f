/*
 * Lets the user write either a reply to an existing comment or a new comment on a post, with
 * optional photos for a new comment, and send it to the server. initData reads the intent extras
 * that pick the mode, then restores a cached draft and photo list. onClick drives the send,
 * collapse, expand and leave actions. A comment with photos uploads them one at a time through
 * uploadImage, which calls itself with the next index and then posts message 200 to handler. The
 * handler then calls addPostComment to join the returned URLs and send the comment. Draft text is
 * cached under "COMMENT_CONT", and the chosen photos live in the static
 * SelectPhotoActivity.hasList, which photoInfos is refilled from.
 */
package com.velnonix.forum;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnonix.adapter.GridImageAdapter;
import com.velnonix.app.BaseActivity;
import com.velnonix.request.AddPostReplyRequest;
import com.velnonix.request.AddPostCommentRequest;
import com.velnonix.entity.Comment;
import com.velnonix.entity.SubReplies;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.UserPrefs;
import com.velnonix.util.CachePrefs;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.CameraUtil;
import com.ixretro.localphoto.SelectPhotoActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回复帖子，评论帖子
 */
public class ReplyCommentNewActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ReplyCommentNewActivity.class.getName();
    private EditText etContent;
    private GridView gridView;
    private String postType;
    private String postId;
    private String tableInfoId;
    /**
     * When true, sending posts a reply through AddPostReplyRequest with an empty picture argument,
     * so the photo grid is kept hidden in this mode.
     */
    private boolean isCommentReply; //是否是评论后回复
    private String commentId;
    private String atUserId;
    private String userId;
    private Context mContext;
    private String atUserNickName;
    private ImageView common_left;
    private TextView common_right;
    private TextView tv_else;
    //下部输入框提示
    private TextView tv_content;
    //图片
    private String picurls;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_reply_comment;

    }

    /**
     * Static, so it outlives this instance; it is set to true after every successful reply or
     * comment.
     */
    public static boolean isChange;

    @Override
    protected void initView() {
        // Fills the width but wraps the height, so the window is only as tall as its content
        // instead of covering the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContext = this;
        // setFinishOnTouchOutside exists from API level 11 on; with it, a touch outside the window
        // finishes the activity.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setFinishOnTouchOutside(true);
        }
        setTitleHidden(true);
        setColorBackground(R.color.transparent);
        setCenterTitleText("详情");
        setRightTitleText("...");
        etContent = (EditText) findViewById(R.id.replyComment_et_content);
        gridView = (GridView) findViewById(R.id.replyComment_gridview);
        common_left = (ImageView) findViewById(R.id.common_left);
        common_right = (TextView) findViewById(R.id.common_right);
        tv_else = (TextView) findViewById(R.id.tv_else);
        tv_content = (TextView) findViewById(R.id.tv_content);
        common_right.setText("发送");
        common_right.setVisibility(View.VISIBLE);
        tv_else.setOnClickListener(this);
        common_right.setOnClickListener(this);
        common_left.setOnClickListener(this);
        tv_content.setOnClickListener(this);
        photoInfos = new ArrayList<>();
        gridImageAdapter = new GridImageAdapter(mContext, photoInfos, "comment");
        gridView.setAdapter(gridImageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count is the cell after the last photo. With 2
                // photos, positions 0 and 1 open the viewer and position 2 opens the source
                // chooser.
                if (position == photoInfos.size()) {
                    //添加图片
                    addSelect();
                } else {
                    //查看图片
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < photoInfos.size(); i++) {
                        list.add(photoInfos.get(i).getPath_file());
                    }
                    // The viewer gets every file path and the tapped index. Its edits are picked
                    // up in onRestart through PictureDeleteActivity.isChange, not in
                    // onActivityResult.
                    Intent intent = new Intent(mContext, PictureDeleteActivity.class);
                    intent.putStringArrayListExtra("imageUrls", list);
                    intent.putExtra("currentIndex", position);
                    startActivityForResult(intent, DELETE_IMAGE);
                }
            }
        });
    }


    private ProgressDialog dialog; //提交加载条
    private String isQFA;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // IsConmmet asks for the cached draft and photo list to be restored below. Without it, the
        // shared photo list is cleared so earlier picks do not appear here.
        isConmmet = intent.getBooleanExtra("IsConmmet", false);
        isCommentReply = intent.getBooleanExtra("isCommentReply", false);
        postType = intent.getStringExtra("PostType");
        postId = intent.getStringExtra("PostId");
        tableInfoId = intent.getStringExtra("TableInfoId");
        isQFA = intent.getStringExtra("isQFA");
        Logger.debug(TAG, "Reply/postType:" + postType + "/postId:" + postId + "/tableInfoId:" + tableInfoId);
        // Reply mode needs the target comment and user. The nickname is optional, and its presence
        // alone decides the reply hint below.
        if (isCommentReply) {
            commentId = intent.getStringExtra("commentId");
            atUserId = intent.getStringExtra("atUserId"); //回复谁的评论
            if (intent.hasExtra("atUserNickName")) {
                atUserNickName = intent.getStringExtra("atUserNickName");
            }
            gridView.setVisibility(View.GONE);
        }
        userId = new UserPrefs(mContext).getUserId();
        sdCardIsExit = CameraUtil.isSdCardExist();


        postType.equals("1");
        // The hint is "回复 name:" when a nickname extra exists. Otherwise it is "我来回答" when both
        // postType and isQFA are "1", and "我要评论" in every other case.
        if (intent.hasExtra("atUserNickName")) {
            //回复
            etContent.setHint("回复 " + atUserNickName + ":");
        } else {
            //帖子内容评论
            if (postType.equals("1") && isQFA.equals("1")) {
                etContent.setHint("我来回答");
            } else {
                etContent.setHint("我要评论");
            }
        }
        if (isConmmet) {
            // A draft is only restored if it is non-empty. The photo grid is refreshed from the
            // shared list in the same step.
            String conmmentStr = CachePrefs.getString(mContext, "COMMENT_CONT");
            if (!TextUtils.isEmpty(conmmentStr)) {
                etContent.setText(conmmentStr);
            }
            photoInfos.addAll(SelectPhotoActivity.hasList);
            gridImageAdapter.notifyDataSetChanged();
        } else {
            SelectPhotoActivity.hasList.clear();
        }
    }


    @Override
    public void onClick(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // common_left collapses the editor into the tv_content preview, and tv_content expands it
        // again. common_right sends, and tv_else keeps the draft and leaves.
        switch (view.getId()) {
            case R.id.common_left:
                etContent.setVisibility(View.GONE);
                // An empty editor shows its hint in the preview in grey (bdbdbd). Typed text is
                // shown in the darker colour (4e4e4e).
                if (TextUtils.isEmpty(etContent.getText().toString())) {
                    tv_content.setText(etContent.getHint());
                    tv_content.setTextColor(getResources().getColor(R.color.color_bdbdbd));
                } else {
                    tv_content.setText(etContent.getText().toString());
                    tv_content.setTextColor(getResources().getColor(R.color.color_4e4e4e));
                }
                tv_content.setVisibility(View.VISIBLE);
                //隐藏软键盘
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                common_left.setVisibility(View.GONE);
                // The grid comes back only for comments, since replies carry no photos.
                gridView.setVisibility(isCommentReply ? View.GONE : View.VISIBLE);
                break;
            case R.id.common_right:
                //发送
                if (TextUtils.isEmpty(etContent.getText())) {
                    String string = getResources().getString(R.string.please_input) +
                            getResources().getString(R.string.comment_content);
                    ToastUtil.showToast(mContext, string);
                    return;
                }
                // The last argument makes the dialog cancelable with back, while touches outside
                // are ignored. Each later callback dismisses it only if it is still showing.
                dialog = ProgressDialog.show(mContext, "", getResources().getString
                        (R.string.loading_submit), true, true);
                dialog.setCanceledOnTouchOutside(false);
                if (isCommentReply) {
                    //回复评论
                    new AddPostReplyRequest(mContext, postType, postId, tableInfoId, commentId,
                            userId, atUserId, etContent.getText().toString(), "")
                            .postRequst(new JRequestListener<SubReplies>() {
                                @Override
                                public void onRequSuccess(ReturnData<SubReplies> returnData) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }
                                    ToastUtil.showToast(mContext, returnData.getMsg());
                                    if (returnData != null) {
                                        SubReplies subReplies = returnData.getSingleData();
                                        //发消息
                                        EventBus.getDefault().post(subReplies);
                                        Logger.debug(TAG, "回复：" + returnData.getSingleData().toString());
                                        isChange = true;
                                        // finish() only schedules the close, so clearing the draft
                                        // and shared photo list below still runs in this callback.
                                        finish();
                                        //清除缓存
                                        CachePrefs.putString(mContext, "COMMENT_CONT", "");
                                        SelectPhotoActivity.hasList.clear();
                                    }
                                }

                                @Override
                                public void onRequFail(boolean isNetError, Exception e, ReturnData<SubReplies> returnData) {
                                    if (dialog != null && dialog.isShowing()) {
                                        dialog.dismiss();
                                    }

                                    if (returnData != null) {
                                        ToastUtil.showToast(mContext, returnData.getMsg());
                                    }
                                }
                            });
                } else {
                    //  评论帖子
                    index = 0;
                    imageurl.clear();
                    // With photos, the upload chain runs first and ends in addPostComment. Without
                    // photos, the comment is sent at once with an empty picture string.
                    if (photoInfos.size() > 0) {
                        uploadImage();
                    } else {
                        addPostComment();
                    }

                }
                break;
            case R.id.tv_else:
                // The trimmed draft is saved only when non-empty, so an older cached draft is kept
                // if the box is blank. The activity then closes without sending.
                String comment_cont = etContent.getText().toString().trim();
                if (!TextUtils.isEmpty(comment_cont)) {
                    CachePrefs.putString(mContext, "COMMENT_CONT", comment_cont);
                }
                finish();
                break;
            case R.id.tv_content:
                common_left.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                tv_content.setVisibility(View.GONE);
                etContent.setVisibility(View.VISIBLE);
                String str = tv_content.getText().toString();
                // The preview text is copied back into the editor unless it is empty or one of the
                // two comment hints. The cursor is then moved to the end.
                if (!TextUtils.isEmpty(str) && !str.equals("我要评论") && !str.equals("我来回答")) {
                    etContent.setText(tv_content.getText().toString());
                    etContent.setSelection(etContent.getText().length());
                }
                // toggleSoftInput flips the keyboard's current state, which here opens it for the
                // editor that was just shown.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
        }
    }

    /**
     * Index of the next photo to upload. It is reset with imageurl at each send, so a send after a
     * failed upload starts again at the first photo of the current list.
     */
    private int index = 0;
    /**
     * Read once in initData; when false, the camera option shows a toast instead of opening the
     * camera.
     */
    boolean sdCardIsExit;
    /**
     * Server picture paths, appended in upload order, so they match the order of photoInfos.
     */
    private List<String> imageurl = new ArrayList<>();
    private final int CODE_CAMERA = 21;
    private final int CODE_PHOTO = 22;
    private final int DELETE_IMAGE = 30;

    /**
     * 上传图片
     */
    private void uploadImage() {
        // Uploads the photo at index. On success, it either moves to index + 1 or, at the last
        // photo, hands off to the handler.
        String path_absolute = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext,
                path_absolute, userId, true, new UploadFileLoadInter() {
                    @Override
                    public void onRequSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // Only a "Success" true response counts. The path is read from
                            // "picurls" of the first element in "Data". An empty Data array still
                            // moves on without adding a path.
                            if (jsonObject.optBoolean("Success")) {
                                JSONArray dataJson = jsonObject.getJSONArray("Data");
                                if (dataJson.length() > 0) {
                                    JSONObject json = dataJson.getJSONObject(0);
                                    String picturePath = json.getString("picurls");
                                    imageurl.add(picturePath);
                                }

                                // With 3 photos, the chain uploads indexes 0, 1 and 2. At index 2,
                                // which equals size - 1, message 200 is sent instead of another
                                // upload.
                                if (index < photoInfos.size() - 1) {
                                    index++;
                                    uploadImage();
                                } else {
                                    // Posting through the handler runs addPostComment on the
                                    // handler's thread, the main thread it was created on, rather
                                    // than in the upload callback.
                                    Message message = handler.obtainMessage();
                                    message.what = 200;
                                    handler.sendMessage(message);
                                }
                            } else {
                                // A rejected upload stops the chain where it is. Paths already
                                // collected stay in imageurl until the next send clears them.
                                ToastUtil.showToast(mContext, "图片上传失败");
                                if (dialog != null && dialog.isShowing()) {
                                    dialog.dismiss();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.network_request_dataException));
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onRequFail(String error) {
                        ToastUtil.showToast(mContext, "图片上传失败");
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                });
    }

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * binds to the main looper. Only message 200 is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    addPostComment();
                    break;
            }
        }
    };

    /**
     * 评论
     */
    private void addPostComment() {
        // Joins the paths with commas, so ["a", "b"] gives "a,b" and an empty list gives "".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < imageurl.size(); i++) {
            if (stringBuilder.toString().length() == 0) {
                stringBuilder.append(imageurl.get(i));
            } else {
                stringBuilder.append(",").append(imageurl.get(i));
            }
        }
        picurls = stringBuilder.toString();
        new AddPostCommentRequest(mContext, postType, postId,
                tableInfoId, userId, etContent.getText().toString(), picurls.toString())
                .postRequst(new JRequestListener<Comment>() {
                    @Override
                    public void onRequSuccess(ReturnData<Comment> returnData) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // The new Comment goes back to the caller as the "result" extra with
                        // RESULT_OK. The local picture state is then reset.
                        if (returnData != null) {

                            //刷新评论列表
                            Comment data = returnData.getSingleData();
                            Intent intent = new Intent();
                            intent.putExtra("result", data);
                            setResult(RESULT_OK, intent);
                            isChange = true;
                            Logger.debug(TAG, "评论：" + returnData.getSingleData().toString());
                            ToastUtil.showToast(mContext, returnData.getMsg());
                            picurls = "";
                            imageurl.clear();
                            finish();
                            //清除缓存
                            CachePrefs.putString(mContext, "COMMENT_CONT", "");
                            SelectPhotoActivity.hasList.clear();
                        }
                    }

                    @Override
                    public void onRequFail(boolean isNetError, Exception e, ReturnData<Comment> returnData) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        if (returnData != null) {
                            ToastUtil.showToast(mContext, returnData.getMsg());
                        }
                    }
                });
    }


    GridImageAdapter gridImageAdapter;
    List<PhotoInfo> photoInfos;

    /**
     * 选择图片来源
     */
    private void addSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The choices come from the select_photoes array. The code treats index 0 as camera, 1 as
        // album and 2 as cancel.
        String[] photoes = getResources().getStringArray(R.array.select_photoes);
        builder.setItems(photoes, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0://照相
                        if (sdCardIsExit) {
                            Intent captureIntent = CameraUtil.getCaptureIntent();
                            startActivityForResult(captureIntent, CODE_CAMERA);
                        } else {
                            ToastUtil.showToast(mContext, getResources().getString(R.string.no_sdCard));
                        }
                        break;
                    case 1://相册
                        // The album screen works on SelectPhotoActivity.hasList, which
                        // onActivityResult reads back when it returns.
                        Intent intent = new Intent(mContext, SelectPhotoActivity.class);
                        intent.putExtra("comment", "comment");
                        startActivityForResult(intent, CODE_PHOTO);
                        break;
                    case 2://取消
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }


    // 返回界面刷新
    @Override
    protected void onRestart() {
        super.onRestart();
        // Only a deletion made in the viewer sets this flag. The grid is then rebuilt from the
        // shared list, and the flag is reset so the rebuild happens once.
        if (PictureDeleteActivity.isChange) {
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album results are handled whatever the result code, so even backing out re-syncs
        // photoInfos from the shared list and replaces the adapter.
        if (requestCode == CODE_PHOTO) {
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter = new GridImageAdapter(mContext, photoInfos, "comment");
            gridView.setAdapter(gridImageAdapter);
        } else if (resultCode == RESULT_OK && requestCode == CODE_CAMERA) {
            String capturePath = CameraUtil.getCapturePath();
            if (new File(capturePath).exists()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath_file("file://" + capturePath);
                photoInfo.setPath_absolute(capturePath);
                photoInfos.add(photoInfo);
                // The photo is also added to the shared list, so later syncs from hasList keep the
                // camera photo.
                SelectPhotoActivity.hasList.add(photoInfo);
                gridImageAdapter = new GridImageAdapter(mContext, photoInfos, "comment");
                gridView.setAdapter(gridImageAdapter);
            }
        }
    }

    @Override
    protected void doAfterReConnectNewWork() {

    }


    /**
     * Set from the IsConmmet extra. When true, initData restores the cached draft and photo list.
     */
    private boolean isConmmet;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back keeps a non-empty trimmed draft in the cache in the same way as tv_else, then
            // lets the superclass handle the key.
            String comment_cont = etContent.getText().toString().trim();
            if (!TextUtils.isEmpty(comment_cont)) {
                CachePrefs.putString(mContext, "COMMENT_CONT", comment_cont);
            }
            // A soft input mode of 0 means nothing has been set yet. It is set to hidden and the
            // grid is shown, so this branch runs only on the first back press.
            if (getWindow().getAttributes().softInputMode == 0) {
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);// 关闭软键盘
                gridView.setVisibility(View.VISIBLE);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //友盟
    @Override
    public void onResume() {
        // Starts and ends the analytics session together with the activity's resume and pause.
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
