package com.ralbetec.jalnoren.eshop.widget;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalnoren.plugin.videoview.view.BBVideoView;
import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.detail.bean.EshopDetailBean;
import com.ralbetec.jalnoren.eshop.manager.EshopAioManager;
import com.ralbetec.jalnoren.eshop.manager.ImageLoader;

/**
 * The detail list's video row: the introduction video, its cover until it is ready, with rounded corners. In full screen its
 * player moves into the page's full-screen area and shows a seek bar.
 */
public class VideoItemView extends RelativeLayout {
    private final View content;
    private final BBVideoView videoView;
    private final ImageView cover;
    private final BBSeekBar seekBar;
    private EshopDetailBean data;
    private boolean opened;
    private boolean dragged;
    /** Where the video was, to go on from there once the player is moved or the page comes back. */
    private int position;
    private long playStart;

    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            seekBar.setMaxProgress(Math.max(videoView.getDuration(), 0));
            seekBar.setProgress(videoView.getCurrentPosition());
            postDelayed(this, 500);
        }
    };

    public VideoItemView(Context context) {
        super(context);
        inflate(context, R.layout.eshop_item_video, this);
        content = findViewById(R.id.rlVideo);
        videoView = findViewById(R.id.videoView);
        cover = findViewById(R.id.ivCover);
        seekBar = findViewById(R.id.seekBar);
        videoView.setOnPreparedListener(mp -> cover.setVisibility(GONE));
        videoView.setOnCompletionListener(mp -> {
            recordDuration();
            position = 0;
            EshopAioManager.recordVideoEnd(data.getGoodsId(), dragged);
        });
        seekBar.setOnSeekBarChangeListener((progress, fromUser) -> {
            dragged = true;
            videoView.seekTo(progress);
        });
    }

    public void setData(EshopDetailBean data) {
        this.data = data;
        ImageLoader.load(cover, data.getImage(), R.drawable.eshop_item_default);
    }

    public void play() {
        if (!opened) {
            opened = true;
            videoView.setVideoPath(data.getVideoPath());
            EshopAioManager.recordVideoBegin(data.getGoodsId());
        }
        videoView.seekTo(position);
        videoView.start();
        playStart = SystemClock.elapsedRealtime();
    }

    public void onPlayPause(boolean isStop) {
        if (videoView.isPlaying()) {
            position = videoView.getCurrentPosition();
            recordDuration();
        }
        videoView.pause();
    }

    public void toFullScreenView(ViewGroup fullScreenView) {
        moveTo(fullScreenView);
        seekBar.setVisibility(VISIBLE);
        fullScreenView.setVisibility(VISIBLE);
        post(progressTask);
    }

    public void toSmallScreenView(ViewGroup fullScreenView) {
        moveTo(this);
        seekBar.setVisibility(GONE);
        fullScreenView.setVisibility(GONE);
        removeCallbacks(progressTask);
    }

    public void onDestroy() {
        removeCallbacks(progressTask);
        recordDuration();
        videoView.stopPlayback();
    }

    /** The player loses its surface on the move, so it plays on from where it was once it has the new one. */
    private void moveTo(ViewGroup parent) {
        onPlayPause(false);
        ((ViewGroup) content.getParent()).removeView(content);
        parent.addView(content, 0);
        play();
    }

    private void recordDuration() {
        if (playStart > 0) {
            EshopAioManager.recordVideoDuration(data.getGoodsId(), SystemClock.elapsedRealtime() - playStart);
            playStart = 0;
        }
    }
}
