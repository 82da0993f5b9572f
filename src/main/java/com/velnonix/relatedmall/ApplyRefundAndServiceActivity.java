/*
 * Collects a refund or after-sales request for the order items passed in the launching intent, and
 * shows the most that can be refunded: the sum of each item's cheap price times its count, minus
 * any voucher face amount. initView finds the views and attaches the listeners, and initData then
 * fills the list and the amounts through them, so initView must run first. On submit the inputs
 * are checked and the request is posted through RejectOrderRequest. If photos were picked, they
 * are uploaded one at a time first, and the handler starts the request once the last photo is
 * done. The photo list is kept in step with the static SelectPhotoActivity.hasList, which the
 * gallery, camera and delete screens also read or change.
 */
package com.velnonix.relatedmall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnDismissListener;
import com.velnonix.app.BaseActivity;
import com.velnonix.app.PreferenceUtil;
import com.velnonix.forum.PictureDeleteActivity;
import com.velnonix.mine.LoginSelectActivity;
import com.velnonix.netutility.JRequestListener;
import com.velnonix.netutility.NetFileUploadUtil;
import com.velnonix.netutility.ReturnData;
import com.velnonix.netutility.UploadFileLoadInter;
import com.velnonix.relatedmall.request.RejectOrderRequest;
import com.velnonix.relatedmall.adapter.ApplyRefundAndServiceAdapter;
import com.velnonix.relatedmall.adapter.BeautyGridImageAdapter;
import com.velnonix.relatedmall.entity.OrderRelate;
import com.velnonix.relatedmall.entity.RefundEvent;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.NetworkType;
import com.velnonix.util.ClickUtil;
import com.velnonix.util.ToastUtil;
import com.velnonix.util.CameraUtil;
import com.velnonix.util.MathUtil;
import com.velnonix.util.KeyboardUtil;
import com.velnonix.view.CustomListview;
import com.velnonix.view.RefundWhyWheel;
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
 * Acts as the click listener for the reason row and the submit button, as the item listener for
 * the photo grid, and as the callback that receives count changes from the list adapter.
 */
public class ApplyRefundAndServiceActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ApplyRefundAndServiceAdapter.ApplyRefundItemInterface {
    private static final String TAG = ApplyRefundAndServiceActivity.class.getName();
    private Context mContext;
    private View rootView;
    /**
     * 退货显示的listview
     */
    private CustomListview prl_listview;
    /**
     * 最大可退款金额
     */
    private TextView tv_MaxRefund;
    /**
     * 退货金额（需退货金额）
     */
    private EditText et_RefundNum;
    /**
     * 退货原因（默认不选择）
     */
    private TextView tv_RefundWhy;
    /**
     * 退货说明
     */
    private EditText et_describe;
    /**
     * 上传图片布局
     */
    private LinearLayout ll_gv_refund;

    /**
     * 图片选择
     */
    private GridView gv_refund;

    /**
     * Replaced in initData by the intent's OrderRelateList; applyRefundItemChange then changes
     * each item's paycount in place.
     */
    private ArrayList<OrderRelate> orderRelates = new ArrayList<>();
    private ApplyRefundAndServiceAdapter adapter;
    private RefundWhyWheel whyWheel;
    /**
     * The value "wait4ph" limits the screen to a plain refund, with no return-goods option and no
     * photo section.
     */
    private String status;
    /**
     * 退货类型
     */
    private RadioGroup rg_refund_type;
    private RadioButton tv_refund;
    private RadioButton tv_refund_goods;
    /**
     * Stays empty until a radio button is checked; "0" means refund and "1" means return goods,
     * and submit is refused while it is empty.
     */
    private String refundType = "";
    /**
     * 退款金额等于总金额
     */
    private Double totalAmount;
    /**
     * 当前退款金额
     */
    private Double NowRefundNumber;
    private String describe = "";
    private String userId;
    private String picurls = "";
    /**
     * Holds the uploaded picture URLs in upload order, which uploadConsult joins with commas.
     */
    private List<String> imageurl = new ArrayList<>();
    /**
     * Holds the gross sum of price times count before the voucher is taken off.
     */
    private double total = 0;
    private int orderId = 0;
    /**
     * Kept as a string; it is subtracted unless it is null or exactly "0". Items 2×30 and 1×15
     * give 75, and a voucher of "10" leaves 65.
     */
    private String voucherFaceAmount;
    private String voucherId;

    /**
     * Built on submit as "id|count," for each item and then passed through ClickUtil.encode. Items
     * 7×2 and 9×1 give "7|2,9|1," before encoding.
     */
    private String returnInfo = "";
    /**
     * 当前上传图片的位置
     */
    private int index = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_refund_service_layout;
    }

    @Override
    protected void initView() {
        setCenterTitleText("申请退款/售后");
        mContext = this;
        rootView = findViewById(R.id.rootView);
        //退货显示的listview
        prl_listview = findViewById(R.id.prl_listview);
        //最大可退款金额
        tv_MaxRefund = findViewById(R.id.tv_MaxRefund);
        // 退货金额（需退货金额）
        et_RefundNum = findViewById(R.id.et_RefundNum);
        //退货原因（默认不选择）
        tv_RefundWhy = findViewById(R.id.tv_RefundWhy);
        tv_RefundWhy.setOnClickListener(this);
        //退货说明
        et_describe = findViewById(R.id.et_describe);
        //上传图片布局
        ll_gv_refund = findViewById(R.id.ll_gv_refund);
        gv_refund = findViewById(R.id.gv_refund);
        //提交申请 去退货
        TextView tv_submit = findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(this);
        //退货类型
        rg_refund_type = findViewById(R.id.rg_refund_type);
        tv_refund = findViewById(R.id.tv_refund);
        tv_refund_goods = findViewById(R.id.tv_refund_goods);
        //radiobutton 点击事件
        rg_refund_type.setOnCheckedChangeListener(mChangeRadio);

        // The grid adapter shares this list, so later changes to it show up after
        // notifyDataSetChanged or after a new adapter is set.
        photoInfos = new ArrayList<>();
        gridImageAdapter = new BeautyGridImageAdapter(mContext, photoInfos);
        gv_refund.setAdapter(gridImageAdapter);
        gv_refund.setOnItemClickListener(this);
        //输入框改变监听
        et_RefundNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text above the cap or not a number is stored as 0.0, not clamped, so submit stays
                // blocked until it is corrected. Empty text also gives 0.0.
                if (s.length()!=0){
                   Double a;
                   try {
                       a=Double.valueOf(s.toString());
                   } catch (NumberFormatException e) {
                       NowRefundNumber=0.0;
                       return;
                   }
                   // Setting text from refreshTotalAmount also triggers this watcher, so
                   // NowRefundNumber follows the computed total. With a cap of 65, typing "70"
                   // gives 0.0 and a toast, while "50" gives 50.0.
                   if (a>totalAmount){
                       NowRefundNumber=0.0;
                       ToastUtil.show(mContext,"退款金额大于0且小于等于"+String.valueOf(totalAmount));
                   }else {
                       NowRefundNumber=a;
                   }
                }else if (s.length()==0){
                    NowRefundNumber=0.0;
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        //初始化退货原因选择窗口
        initWheel();
        // The caller must supply OrderRelateList and status, because both are used below without a
        // null check. orderId defaults to 0, and submit refuses that value.
        orderRelates = getIntent().getParcelableArrayListExtra("OrderRelateList");
        orderId = getIntent().getIntExtra("orderId",0);
        status = getIntent().getStringExtra("status");
        //优惠劵面额
        voucherFaceAmount = getIntent().getStringExtra("voucherFaceAmount");
        // 优惠券id
        voucherId = getIntent().getStringExtra("voucherId");
        Logger.debug(TAG, "退货：" + orderRelates.toString());
        // The adapter is created only once, and it registers this activity to receive count
        // changes.
        if (adapter == null) {
            adapter = new ApplyRefundAndServiceAdapter(mContext, orderRelates, status);
            adapter.setItemApplyChange(this);
        }
        prl_listview.setAdapter(adapter);
        //原总金额
        refreshTotalAmount(orderRelates);
        totalAmount(orderRelates);
        //当前退款总金额
        NowRefundNumber = totalAmount;
        //判断订单商品的状态
        if (status.equals("wait4ph")) {
            tv_refund.setVisibility(View.VISIBLE);

            tv_refund.setChecked(true);
            tv_refund_goods.setVisibility(View.GONE);
            ll_gv_refund.setVisibility(View.GONE);
        } else {
            tv_refund.setVisibility(View.VISIBLE);
            tv_refund_goods.setVisibility(View.VISIBLE);
            ll_gv_refund.setVisibility(View.VISIBLE);
        }
        //判断SD卡是否挂载
        sdCardIsExit = CameraUtil.isSdCardExist();
        // Clears the static selection shared with the photo screens, so photos picked on an
        // earlier screen do not show up here.
        SelectPhotoActivity.hasList.clear();

    }

    @Override
    protected void doAfterReConnectNewWork() {

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
            // Both buttons go through the fast-click guard and the network check, and userId is
            // read from preferences again on every click.
            if (!ClickUtil.isFastClick()){
                if (NetworkType.currentType == NetworkType.NONE) {
                    ToastUtil.show(mContext, getString(R.string.no_network));
                    return;
                }
                userId = (String) PreferenceUtil.get(mContext,
                        "com.velnonix.infor", "UserId", "");
                switch (viewId) {
                    case R.id.tv_RefundWhy://退货原因
                        if (whyWheel != null) {
                            KeyboardUtil.hideKeyboard(this, rootView);
                            whyWheel.show();
                            // The arrow switches to the pressed icon here, and the wheel's dismiss
                            // listener switches it back.
                            tv_RefundWhy.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.icon_select_press_arrow, 0);
                        }

                        break;
                    case R.id.tv_submit: //提交申请
                        if (!TextUtils.isEmpty(userId)){
                            onClickApplyRefund();
                        }else {
                            Intent intent = new Intent(mContext, LoginSelectActivity.class);
                            intent.putExtra("last", 5);
                            startActivity(intent);
                        }
                        break;
                }
            }

    }

    //退货原因
    private void initWheel() {
        // The wheel is built only once. A chosen reason is written into tv_RefundWhy, which submit
        // requires to be non-empty.
        if (whyWheel == null) {
            whyWheel = new RefundWhyWheel(this,
                    new RefundWhyWheel.OnSelectWhyWheelViewItem() {
                        @Override
                        public void selectWheelViewItem(String why) {
                            tv_RefundWhy.setText(why);
                        }
                    });
            whyWheel.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(Object o) {
                    //退出退货选择
                    if (!whyWheel.isShowing()) {
                        tv_RefundWhy.setCompoundDrawablesWithIntrinsicBounds(0,
                                0, R.drawable.icon_select_normal_arrow, 0);
                    }
                }
            });
        }
    }

    /**
     * 申请退货
     */
    private void onClickApplyRefund() {
        describe = et_describe.getText().toString().trim();
        // The checks run in this order and the first one that fails shows its toast and stops the
        // submit. A NowRefundNumber of 0.0 counts as equal to 0 here.
        if (orderRelates.size() <= 0) {
            ToastUtil.show(mContext, "商品不存在");
        } else if (orderId == 0) {
            ToastUtil.show(mContext, "订单ID不存在");
        } else if (TextUtils.isEmpty(refundType)) {
            ToastUtil.show(mContext, "请选择退款类型");
        } else if (NowRefundNumber == 0) {
            ToastUtil.show(mContext, "请输入正确退款金额");
        } else if (TextUtils.isEmpty(tv_RefundWhy
                .getText().toString().trim())) {
            ToastUtil.show(mContext, "请选择申请售后原因");
        } else {
            // Rebuilt on every submit so that it carries the counts as they are now, after any
            // changes made with the adapter's buttons.
            returnInfo = "";
            for (OrderRelate orderRelate : orderRelates) {
                returnInfo = returnInfo + orderRelate.getId() + "|" + orderRelate.getPaycount() + ",";
            }
            returnInfo=ClickUtil.encode(returnInfo);
            // Shown here and dismissed when the request succeeds or fails, on an image upload
            // failure, or on bad upload JSON.
            showProgressDialog();
            //调取图片上传
            if( photoInfos.size()==0){
                uploadConsult();
            }else {
                // 有图
                index = 0;
                imageurl.clear();
                uploadImage();
            }
        }
    }

    /**
     * 退货上传
     */
    private void uploadConsult() {
        if (TextUtils.isEmpty(returnInfo)) {
            ToastUtil.show(mContext, "订单ID不存在");
        } else {
            // Joins the URLs with commas, so ["a","b"] becomes "a,b". With no photos the result is
            // "".
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < imageurl.size(); i++) {
                if (builder.toString().length() == 0) {
                    builder.append(imageurl.get(i));
                } else {
                    builder.append(",").append(imageurl.get(i));
                }
            }
            picurls = builder.toString();
            //网络请求
            rejectOrder(userId, orderId, refundType, returnInfo, describe, picurls, NowRefundNumber+""
                    , tv_RefundWhy.getText().toString().trim());
        }
    }

    /**
     * 上传文件
     */
    private void uploadImage() {
        // Each successful upload starts the next one, and after the last one message 200 goes to
        // the handler. A failure or bad JSON stops the chain and dismisses the dialog, so no
        // request is sent. A success with an empty Data array adds no URL but still moves on.
        String path_absolute = photoInfos.get(index).getPath_absolute();
        NetFileUploadUtil.uploadSingleMultFile(mContext, path_absolute, userId, true, new UploadFileLoadInter() {
            @Override
            public void onRequSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean isSuccess = jsonObject
                            .optBoolean("Success");
                    if (isSuccess) {
                        JSONArray jsonArray = jsonObject.getJSONArray("Data");
                        if (jsonArray.length() > 0) {
                            JSONObject josnArrayObject = jsonArray.getJSONObject(0);
                            String check_url = josnArrayObject.getString("picurls");
                            imageurl.add(check_url);
                        }
                        if (index < photoInfos.size() - 1) {
                            index++;
                            uploadImage();
                        } else {//上传完成
                            // Going through the handler makes uploadConsult run on the thread the
                            // handler was created on, which is the activity's main thread.
                            Message msg = handler.obtainMessage();
                            msg.what = 200;
                            handler.sendMessage(msg);
                        }
                    } else {
                        ToastUtil.show(mContext, "图片上传失败");
                        dismissProgressDialog();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.show(mContext, mContext.getResources().getString(R.string.network_request_dataException));
                    dismissProgressDialog();
                }
            }

            @Override
            public void onRequFail(String msg) {
                ToastUtil.show(mContext, "图片上传失败");
                dismissProgressDialog();
            }
        });
    }

    /**
     * Only message 200, meaning all photos are uploaded, is acted on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 200:
                    Logger.debug(TAG, "图片上传成功了");
                    uploadConsult();
                    break;
            }

        }
    };

    /**
     * 申请退货
     */
    private void rejectOrder(String userId, int orderId, String refundType, String returnInfo,
                             String describe, String picurls, String refundAmount, String
                                     refundReason) {
        // On success with non-null data the server message is shown, the picture state is cleared,
        // the screen finishes and a RefundEvent is posted to EventBus subscribers. On failure the
        // dialog closes and the form stays open so the user can resubmit.
        RejectOrderRequest request = new RejectOrderRequest(mContext, userId, orderId, refundType
                , returnInfo, describe, picurls, refundAmount, refundReason);
        request.postRequst(new JRequestListener<String>() {
            @Override
            public void onRequSuccess(ReturnData<String> returnData) {
                if (returnData != null) {
                    ToastUtil.show(mContext, returnData.getMsg());
                    imageurl.clear();
                    ApplyRefundAndServiceActivity.this.picurls = "";
                    dismissProgressDialog();
                    finish();
                    EventBus.getDefault().post(new RefundEvent());
                }
            }

            @Override
            public void onRequFail(boolean isNetError, Exception e, ReturnData<String> returnData) {
                dismissProgressDialog();
                if (returnData != null)
                    ToastUtil.show(mContext, returnData.getMsg());
            }
        });
    }

    /**
     * gridview 点击事件
     *
     * @param parent
     * @param view
     * @param index
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        if (index == photoInfos.size()) {
            addSelect();
        } else {
            ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < photoInfos.size(); i++) {
                imageUrls.add(photoInfos.get(i).getPath_file());
            }

            Intent pictures = new Intent(mContext, PictureDeleteActivity.class);
            pictures.putStringArrayListExtra("imageUrls", imageUrls);
            pictures.putExtra("currentIndex", index);
            startActivityForResult(pictures, DELETE_IMAGE);
        }
    }

    private List<PhotoInfo> photoInfos;
    private final int CODE_CAMERA = 21;
    private final int CODE_PHOTO = 22;
    private final int DELETE_IMAGE = 30;
    private boolean sdCardIsExit;
    private BeautyGridImageAdapter gridImageAdapter;

    @Override
    protected void onRestart() {
        super.onRestart();
        // Deletions come back through this static flag instead of through onActivityResult. The
        // list is rebuilt from hasList and the flag is reset so the rebuild happens only once.
        if (PictureDeleteActivity.isChange) {
            photoInfos.clear();
            Logger.debug(TAG, "onRestart()");
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            gridImageAdapter.notifyDataSetChanged();
            PictureDeleteActivity.isChange = false;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery result is handled whatever the resultCode is: the list is replaced with
        // hasList and a new grid adapter is set.
        if (requestCode == CODE_PHOTO) {
            photoInfos.clear();
            List<PhotoInfo> hasList = SelectPhotoActivity.hasList;
            photoInfos.addAll(hasList);
            Logger.debug(TAG, "图片库返回");
            gridImageAdapter = new BeautyGridImageAdapter(mContext, photoInfos);
            gv_refund.setAdapter(gridImageAdapter);
        }
        // A camera photo is used only on RESULT_OK and only if the file exists. It is added to
        // both lists, so later rebuilds from hasList still include it.
        if (resultCode == Activity.RESULT_OK && requestCode == CODE_CAMERA) {
            String imagePath = CameraUtil.getImagePath();
            File file = new File(imagePath);
            if (file.exists()) {
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setPath_file("file://" + imagePath);
                photoInfo.setPath_absolute(imagePath);
                photoInfos.add(photoInfo);
                SelectPhotoActivity.hasList.add(photoInfo);
                Logger.debug(TAG, "拍照返回：" + photoInfos.toString());
                gridImageAdapter = new BeautyGridImageAdapter(mContext, photoInfos);
                gv_refund.setAdapter(gridImageAdapter);
            }
        }
    }

    /**
     * 添加图片
     */
    private void addSelect() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(
                R.array.select_photoes),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The cases 0 for camera, 1 for gallery and 2 for cancel must follow the
                        // order of the entries in R.array.select_photoes.
                        switch (which) {
                            case 0:
                                if (sdCardIsExit) {
                                    // 相机拍照
                                    Intent camera = CameraUtil.getCameraIntent();
                                    startActivityForResult(camera, CODE_CAMERA);
                                } else {
                                    ToastUtil.show(mContext, getResources().getString(R.string.no_sdCard));

                                }
                                break;
                            case 1:
                                // 图库选择
                                Intent photo = new Intent(mContext,
                                        SelectPhotoActivity.class);
                                photo.putExtra("comment", "comment");
                                startActivityForResult(photo, CODE_PHOTO);
                                break;

                            case 2:
                                dialog.dismiss();
                                break;
                        }

                    }
                });
        builder.show();

    }

    /**
     * 订单条目数量增加或者减少
     *
     * @param change             数量变化值
     * @param orderRelateListPos
     */
    @Override
    public void applyRefundItemChange(int change, int orderRelateListPos) {
        // change is the signed count change. This updates the amount box and the cap, while the
        // max-refund label keeps the value set in initData.
        int payCount = orderRelates.get(orderRelateListPos).getPaycount();
        // If paycount is 3 and change is -1, the count becomes 2. The total is then recomputed,
        // and the amount box is reset to the new value, which the watcher turns into
        // NowRefundNumber.
        orderRelates.get(orderRelateListPos).setPaycount(payCount + change);
        refreshTotalAmount(orderRelates);
    }

    private void refreshTotalAmount(ArrayList<OrderRelate> orderRelates) {
        int size = orderRelates.size();
        total = 0;
        for (int i = 0; i < size; i++) {
            // Each line adds cheap price times paycount, so a price of 30 with a count of 2 adds
            // 60 to the total.
            double v = MathUtil.multiply(Double.valueOf(orderRelates.get(i).getCheap_price()), Double.valueOf(orderRelates.get(i).getPaycount()));
            total = MathUtil.add(total, v);
        }
        totalAmount = total;
        if (voucherFaceAmount != null && !"0".equals(voucherFaceAmount)) {
            double faceAmount = Double.parseDouble(voucherFaceAmount);
            totalAmount = MathUtil.subtract(totalAmount, faceAmount);
        }
        et_RefundNum.setText(totalAmount + "");
    }

    //计算总金额
    private void totalAmount(ArrayList<OrderRelate> orderRelates) {
        int size = orderRelates.size();
        total = 0;
        for (int i = 0; i < size; i++) {
            double v = MathUtil.multiply(Double.valueOf(orderRelates.get(i).getCheap_price()), Double.valueOf(orderRelates.get(i).getPaycount()));
            total = MathUtil.add(total, v);
        }
        totalAmount = total;
        if (voucherFaceAmount != null && !"0".equals(voucherFaceAmount)) {
            double faceAmount = Double.parseDouble(voucherFaceAmount);
            totalAmount = MathUtil.subtract(totalAmount, faceAmount);
        }
        tv_MaxRefund.setText(totalAmount + "元");
    }

    private RadioGroup.OnCheckedChangeListener mChangeRadio = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            if (id == tv_refund.getId()) {// 退款
                // The radio group maps tv_refund to "0" and tv_refund_goods to "1"; any other id
                // leaves refundType as it was.
                refundType = "0";

            } else if (id == tv_refund_goods.getId()) {//退货
                refundType = "1";
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Reports this page's resume and pause to Umeng analytics.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the wheel is showing, any key press hides it and is consumed; otherwise the key is
        // handled as usual. whyWheel is never null here because initData creates it.
        if (whyWheel.isShowing()) {
            whyWheel.hide();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
