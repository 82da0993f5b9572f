/*
 * Playback depends on the TextureView's surface: the MediaPlayer is created and prepared in
 * onSurfaceTextureAvailable, and freed by release() when that surface is destroyed or the activity
 * ends. The prepared flag is set by onPrepared and cleared by release(), and tap handling checks
 * it before touching the player. onPause only pauses and shows the play mark, so a later tap on
 * the frame resumes playback.
 */
package com.velnonix.topline;

import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.velnonix.app.BaseActivity;
import com.velnonix.shuo.R;
import com.velnonix.util.Logger;
import com.velnonix.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;

/**
 * Plays the video at the URL of the "path" extra full screen: a MediaPlayer draws into a
 * TextureView sized to the video's aspect ratio once it is prepared. A tap pauses or resumes; the
 * play mark shows while paused or finished.
 */
public class TextureVideoActivity extends BaseActivity implements TextureView.SurfaceTextureListener,
        View.OnClickListener {

    /**
     * Prefixes the error logs written when preparation or playback fails.
     */
    private static final String TAG = TextureVideoActivity.class.getName();

    private FrameLayout fl_video;
    private TextureView textureView;
    private ProgressBar pb_loading;
    private ImageView iv_play;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String path;
    /**
     * onClick checks this before calling the player, because start or pause on an unprepared
     * MediaPlayer is an invalid state for it.
     */
    private boolean prepared = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_texture_video;
    }

    @Override
    protected void initView() {
        setTitleHidden(true);
        path = getIntent().getStringExtra("path");
        // fl_video fills the screen and holds, centred, texture_video, pb_video_loading and
        // iv_video_play; iv_video_close sits over it in a corner.
        fl_video = (FrameLayout) findViewById(R.id.fl_video);
        textureView = (TextureView) findViewById(R.id.texture_video);
        pb_loading = (ProgressBar) findViewById(R.id.pb_video_loading);
        iv_play = (ImageView) findViewById(R.id.iv_video_play);
        // The player is built only once the texture's surface exists, after the view is laid out,
        // so fl_video already has its size when fitVideo reads it.
        textureView.setSurfaceTextureListener(this);
        fl_video.setOnClickListener(this);
        findViewById(R.id.iv_video_close).setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // Kept in a field so release() can free it together with the player.
        surface = new Surface(surfaceTexture);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setSurface(surface);
        // Runs after prepareAsync finishes: it hides the spinner and the play mark, resizes the
        // view to the video, then starts playback.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared = true;
                pb_loading.setVisibility(View.GONE);
                iv_play.setVisibility(View.GONE);
                fitVideo(mp.getVideoWidth(), mp.getVideoHeight());
                mp.start();
            }
        });
        // The player stays prepared after completion, so the next tap finds it not playing and
        // start() plays the video again from the beginning.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                iv_play.setVisibility(View.VISIBLE);
            }
        });
        // Returning true marks the error as handled, so the completion listener is not called as
        // well; prepared stays false, so later taps are ignored.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Logger.error(TAG, "play " + path + " failed: " + what + "," + extra);
                pb_loading.setVisibility(View.GONE);
                ToastUtil.showToast(TextureVideoActivity.this, "视频播放失败");
                return true;
            }
        });
        // prepareAsync returns at once, and the spinner stays until onPrepared or onError hides
        // it.
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            Logger.error(TAG, "play " + path + " failed: " + e.getMessage());
            pb_loading.setVisibility(View.GONE);
            ToastUtil.showToast(this, "视频播放失败");
        }
    }

    /** Sizes the TextureView to the video's aspect ratio inside its frame. */
    private void fitVideo(int videoWidth, int videoHeight) {
        // A size of 0 means no video size is known; the TextureView then keeps its layout size.
        if (videoWidth == 0 || videoHeight == 0) {
            return;
        }
        int frameWidth = fl_video.getWidth();
        int frameHeight = fl_video.getHeight();
        ViewGroup.LayoutParams params = textureView.getLayoutParams();
        // Video 1280x720 (1.78) in a 1080x1920 frame (0.56) is wider, so it gets width 1080 and
        // height 1080*720/1280 = 607; a 720x1280 video has an equal ratio and gets height 1920,
        // width 1920*720/1280 = 1080.
        if ((float) videoWidth / videoHeight > (float) frameWidth / frameHeight) {
            params.width = frameWidth;
            params.height = frameWidth * videoHeight / videoWidth;
        } else {
            params.height = frameHeight;
            params.width = frameHeight * videoWidth / videoHeight;
        }
        textureView.setLayoutParams(params);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself once the player
        // and Surface are freed.
        release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_video:
                // Taps before preparation, after a failure or after release do nothing.
                if (mediaPlayer == null || !prepared) {
                    return;
                }
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    iv_play.setVisibility(View.VISIBLE);
                } else {
                    mediaPlayer.start();
                    iv_play.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_video_close:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Called from both onSurfaceTextureDestroyed and onDestroy; the fields are nulled, so the
     * second call does nothing.
     */
    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            prepared = false;
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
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
        // Only paused, not released, so the position is kept for resuming with a tap.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            iv_play.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the player even if the surface callback has not run yet.
        release();
        super.onDestroy();
    }
}
