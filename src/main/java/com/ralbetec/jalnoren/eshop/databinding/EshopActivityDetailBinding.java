/*
 * Inflates eshop_activity_detail and looks up the eight child views that EshopDetailUiManager
 * drives: sidebar, list, background, bottom bar, full-screen container, close button, reward text
 * and error layer. The constructor is private, so inflate is the way to build one. Each view is
 * found once and the fields are then fixed.
 */
package com.ralbetec.jalnoren.eshop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.page.shop.view.ErrorLayout;
import com.ralbetec.jalnoren.eshop.widget.BottomView;

/**
 * The views of eshop_activity_detail that the detail page uses.
 */
public final class EshopActivityDetailBinding {
    private final View root;
    public final RelativeLayout rlLeft;
    public final RecyclerView rv;
    public final ImageView ivBg;
    public final BottomView bottomView;
    public final RelativeLayout rlFullScreenView;
    public final ImageView ivClose;
    public final TextView tvReward;
    public final ErrorLayout errorLayout;

    /**
     * findViewById gives null for an id the inflated tree lacks, so every one of these ids must
     * exist in the layout, or later use of that field fails.
     */
    private EshopActivityDetailBinding(View root) {
        this.root = root;
        rlLeft = root.findViewById(R.id.rlLeft);
        rv = root.findViewById(R.id.rv);
        ivBg = root.findViewById(R.id.ivBg);
        bottomView = root.findViewById(R.id.bottomView);
        rlFullScreenView = root.findViewById(R.id.rlFullScreenView);
        ivClose = root.findViewById(R.id.ivClose);
        tvReward = root.findViewById(R.id.tvReward);
        errorLayout = root.findViewById(R.id.errorLayout);
    }

    public static EshopActivityDetailBinding inflate(LayoutInflater inflater) {
        // The root comes back detached, and the caller must attach it before it shows.
        return new EshopActivityDetailBinding(inflater.inflate(R.layout.eshop_activity_detail, null, false));
    }

    public View getRoot() {
        return root;
    }
}
