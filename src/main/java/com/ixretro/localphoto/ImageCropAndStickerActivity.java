/*
 * Walks the picker's selection by index. showPhoto decodes the entry at current into currentBitmap
 * and hides any sticker, putSticker shows a draggable sticker over it, and applySticker draws that
 * sticker into a new cache file. Every action that leaves the shown picture (previous, next, crop,
 * Done) calls applySticker first, so a placed sticker is kept. A crop goes through
 * ImageCropActivity on the entry's current file, and onActivityResult points the entry to the
 * cropped file and reloads it. Both edits change SelectPhotoActivity.hasList entries in place, and
 * that is how the results reach the caller.
 */
package com.ixretro.localphoto;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.ToastUtil;
import com.ixretro.crop.ImageCropActivity;
import com.ixretro.localphoto.bean.PhotoInfo;
import com.ixretro.localphoto.util.BitmapProcessor;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Edits the pictures of the picker's selection (SelectPhotoActivity.hasList) one at a time before
 * they are posted: a picture can be cropped, and a sticker can be laid on it and dragged into
 * place. An edited picture is saved as a new file in the cache directory and its entry in hasList
 * points to that file, so the asking screen, which reads hasList, posts the edited pictures.
 * "Done" answers RESULT_OK.
 */
public class ImageCropAndStickerActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to pick out the crop's answer.
     */
    private static final int REQUEST_CROP = 1;
    /**
     * Longest side a shown picture is decoded to. BitmapProcessor doubles the sample size until
     * the picture fits, so a 4000x3000 photo uses sample 4 and is held as 1000x750. A picture
     * saved with a sticker keeps this decoded size, because it is a copy of currentBitmap.
     */
    private static final int MAX_SIDE = 1280;

    private ImageView ivPhoto;
    private ImageView ivSticker;
    private TextView tvIndex;
    private LinearLayout llStickers;
    /**
     * Index into SelectPhotoActivity.hasList of the shown picture. Only showPhoto sets it, and the
     * prev/next bounds checks keep it inside the list.
     */
    private int current = 0;
    /**
     * Decoded bitmap of the shown picture, which stickers are drawn onto. After applySticker it is
     * the edited copy.
     */
    private Bitmap currentBitmap;
    /**
     * Finger position minus the sticker's translation, taken at ACTION_DOWN so that later moves
     * keep the same offset.
     */
    private float downX, downY;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_image_crop_sticker;
    }

    @Override
    protected void initView() {
        setCenterTitleText("编辑图片");
        setRightTitleText("完成");
        // iv_photo (fitCenter) and iv_sticker sit together in one FrameLayout, fl_photo, so their
        // positions share one origin when the sticker is drawn into the picture.
        ivPhoto = (ImageView) findViewById(R.id.iv_photo);
        ivSticker = (ImageView) findViewById(R.id.iv_sticker);
        tvIndex = (TextView) findViewById(R.id.tv_index);
        llStickers = (LinearLayout) findViewById(R.id.ll_stickers);
        findViewById(R.id.tv_prev).setOnClickListener(this);
        findViewById(R.id.tv_next).setOnClickListener(this);
        findViewById(R.id.tv_crop).setOnClickListener(this);
        findViewById(R.id.tv_sticker).setOnClickListener(this);
        findViewById(R.id.iv_sticker_1).setOnClickListener(this);
        findViewById(R.id.iv_sticker_2).setOnClickListener(this);
        findViewById(R.id.iv_sticker_3).setOnClickListener(this);
        findViewById(R.id.iv_sticker_4).setOnClickListener(this);
        ivSticker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Storing the offset rather than the raw point stops an already moved
                        // sticker from jumping back: with translation 50 and a touch at 300, downX
                        // is 250, and a move to 320 sets translation 70.
                        downX = event.getRawX() - v.getTranslationX();
                        downY = event.getRawY() - v.getTranslationY();
                        // Consuming ACTION_DOWN is what lets this view receive the moves that
                        // follow.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationX(event.getRawX() - downX);
                        v.setTranslationY(event.getRawY() - downY);
                        return true;
                    default:
                        return true;
                }
            }
        });
        setOnRightViewClick(new OnRightViewClickListener() {
            @Override
            public void OnClick() {
                // The sticker is written out before RESULT_OK, so the caller reads the edited file
                // from hasList.
                applySticker();
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // showPhoto(0) reads entry 0, so an empty selection closes the screen instead.
        if (SelectPhotoActivity.hasList.isEmpty()) {
            finish();
            return;
        }
        showPhoto(0);
    }

    @Override
    protected void doAfterReConnectNewWork() {
    }

    private void showPhoto(int index) {
        current = index;
        PhotoInfo info = SelectPhotoActivity.hasList.get(current);
        // decodeFile returns null when the file cannot be decoded. The view then shows nothing,
        // and applySticker does nothing for this picture.
        currentBitmap = BitmapProcessor.decodeFile(info.getPath_absolute(), MAX_SIDE);
        ivPhoto.setImageBitmap(currentBitmap);
        // A sticker belongs to one picture, so showing a picture drops any unapplied sticker;
        // callers apply it first.
        ivSticker.setVisibility(View.GONE);
        tvIndex.setText((current + 1) + "/" + SelectPhotoActivity.hasList.size());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_prev:
                if (current > 0) {
                    // Apply before moving, because showPhoto replaces currentBitmap and hides the
                    // sticker.
                    applySticker();
                    showPhoto(current - 1);
                }
                break;
            case R.id.tv_next:
                if (current < SelectPhotoActivity.hasList.size() - 1) {
                    applySticker();
                    showPhoto(current + 1);
                }
                break;
            case R.id.tv_crop:
                // The crop screen reads the file named in hasList, so a placed sticker must be
                // written to that file first to be part of the crop.
                applySticker();
                Intent intent = new Intent(this, ImageCropActivity.class);
                intent.setData(Uri.parse("file://" + SelectPhotoActivity.hasList.get(current).getPath_absolute()));
                startActivityForResult(intent, REQUEST_CROP);
                break;
            case R.id.tv_sticker:
                llStickers.setVisibility(llStickers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                break;
            case R.id.iv_sticker_1:
                putSticker(R.drawable.icon_sticker_1);
                break;
            case R.id.iv_sticker_2:
                putSticker(R.drawable.icon_sticker_2);
                break;
            case R.id.iv_sticker_3:
                putSticker(R.drawable.icon_sticker_3);
                break;
            case R.id.iv_sticker_4:
                putSticker(R.drawable.icon_sticker_4);
                break;
            default:
                break;
        }
    }

    /** Lays the sticker in the middle of the picture; a drag moves it. */
    private void putSticker(int drawableId) {
        ivSticker.setImageResource(drawableId);
        // Resetting the translation puts the sticker back at its layout position, wherever an
        // earlier sticker was dragged.
        ivSticker.setTranslationX(0);
        ivSticker.setTranslationY(0);
        ivSticker.setVisibility(View.VISIBLE);
    }

    /**
     * Draws a shown sticker into the current picture where it sits on screen, saves the result as
     * a new file and points the selection entry to it.
     */
    private void applySticker() {
        // Nothing to do when no sticker is shown or the picture failed to decode.
        if (ivSticker.getVisibility() != View.VISIBLE || currentBitmap == null) {
            return;
        }
        Drawable sticker = ivSticker.getDrawable();
        float[] values = new float[9];
        // The image matrix maps bitmap pixels to view pixels. With fitCenter it holds one uniform
        // scale and an offset, so only MSCALE_X is read.
        ivPhoto.getImageMatrix().getValues(values);
        float scale = values[Matrix.MSCALE_X];
        float transX = ivPhoto.getLeft() + values[Matrix.MTRANS_X];
        float transY = ivPhoto.getTop() + values[Matrix.MTRANS_Y];
        // Sticker and picture share the FrameLayout's origin, so both positions are measured from
        // it.
        float left = ivSticker.getLeft() + ivSticker.getTranslationX();
        float top = ivSticker.getTop() + ivSticker.getTranslationY();
        // Screen positions are mapped back to bitmap pixels. With scale 0.5, the picture's offset
        // at (0, 80) and the sticker at (240, 300), the sticker lands at bitmap (480, 440), and a
        // sticker 100 pixels wide covers 200 bitmap pixels.
        int bl = (int) ((left - transX) / scale);
        int bt = (int) ((top - transY) / scale);
        int bw = (int) (ivSticker.getWidth() / scale);
        int bh = (int) (ivSticker.getHeight() / scale);

        // A Canvas needs a mutable bitmap, and the decoded one may not be, so drawing happens on a
        // mutable ARGB_8888 copy.
        Bitmap edited = currentBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(edited);
        sticker.setBounds(bl, bt, bl + bw, bt + bh);
        sticker.draw(canvas);

        // A new name for each save leaves the source file untouched and gives each edit its own
        // file.
        File file = new File(getCacheDir(), "sticker_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            edited.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtil.showToast(this, "图片保存失败");
            // On a write error the entry keeps its old path and the sticker stays shown.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        PhotoInfo info = SelectPhotoActivity.hasList.get(current);
        info.setPath_absolute(file.getAbsolutePath());
        info.setPath_file("file://" + file.getAbsolutePath());
        // The edited bitmap becomes the base for any further sticker on this picture.
        currentBitmap = edited;
        ivPhoto.setImageBitmap(currentBitmap);
        ivSticker.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled crop does not answer RESULT_OK and leaves the entry as it was.
        if (requestCode == REQUEST_CROP && resultCode == RESULT_OK && data != null) {
            String cropped = data.getStringExtra("CROP_IAMGE");
            PhotoInfo info = SelectPhotoActivity.hasList.get(current);
            info.setPath_absolute(cropped);
            info.setPath_file("file://" + cropped);
            // Reload so that the cropped file is decoded and shown.
            showPhoto(current);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the screen's session to the analytics library; it is paired with the onPause
        // call below.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
