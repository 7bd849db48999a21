/*
 * Holds the video row that autoPlay last started, for EshopDetailUiManager to pause or destroy. No
 * scroll callback is overridden, so playback starts only when autoPlay is called.
 */
package com.ralbetec.jalnoren.eshop.detail.manger;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.widget.VideoItemView;

/**
 * The detail list's listener: plays the first video row on screen and keeps it.
 */
public class MyScrollListener extends RecyclerView.OnScrollListener {
    private VideoItemView videoItemView;

    public void autoPlay(RecyclerView recyclerView) {
        // Only attached children are scanned, so a video row that is off screen or not yet laid
        // out is missed and the previous reference stays.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            if (recyclerView.getChildAt(i) instanceof VideoItemView) {
                videoItemView = (VideoItemView) recyclerView.getChildAt(i);
                videoItemView.play();
                return;
            }
        }
    }

    public VideoItemView getVideoItemView() {
        return videoItemView;
    }

    public void onDestroy() {
        videoItemView = null;
    }
}
