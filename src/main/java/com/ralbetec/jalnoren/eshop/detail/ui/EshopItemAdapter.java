/*
 * Builds each detail row in code rather than from a layout. The bean's item type chooses the view,
 * and the row is sized in layout units times AutoLayout's unit size. It is then bound as a video
 * or as an image with a placeholder. Taps go to the one optional listener with the position, the
 * row view and the bean.
 */
package com.ralbetec.jalnoren.eshop.detail.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralbetec.jalnoren.eshop.R;
import com.ralbetec.jalnoren.eshop.detail.bean.EshopDetailBean;
import com.ralbetec.jalnoren.eshop.detail.manger.ItemSizeManager;
import com.ralbetec.jalnoren.eshop.manager.ImageLoader;
import com.ralbetec.jalnoren.eshop.widget.VideoItemView;
import com.superdo.magina.autolayout.AutoLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The detail list's rows: the video as a VideoItemView, each picture as an image, sized by ItemSizeManager.
 */
public class EshopItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<EshopDetailBean> dataSet = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position, View v, EshopDetailBean entity);
    }

    /**
     * Keeps the caller's list itself and redraws every row, and the list must not be null because
     * getItemCount reads its size.
     */
    public void setDataSet(List<EshopDetailBean> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return dataSet.get(position).getItemType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ItemSizeManager size = ItemSizeManager.get();
        // Any type other than TYPE_VIDEO gets a stretched image row.
        boolean video = viewType == EshopDetailBean.ItemType.TYPE_VIDEO;
        View view = video ? new VideoItemView(parent.getContext()) : new ImageView(parent.getContext());
        if (!video) {
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        float height = video ? size.getVideoHeight() : size.getItemHeight();
        // Units become pixels here: for example, a width of 500 units at unit size 2 gives 1000
        // px, with the fraction cut off by the cast.
        view.setLayoutParams(new RecyclerView.LayoutParams((int) (size.getItemWidth() * AutoLayout.getUnitSize()), (int) (height * AutoLayout.getUnitSize())));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        EshopDetailBean bean = dataSet.get(position);
        // The row kind is told by the view class, which matches the type chosen in
        // onCreateViewHolder.
        if (holder.itemView instanceof VideoItemView) {
            ((VideoItemView) holder.itemView).setData(bean);
        } else {
            ImageLoader.load((ImageView) holder.itemView, bean.getImage(), R.drawable.eshop_item_default);
        }
        // A new listener is set on each bind and captures that bind's position and bean.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position, v, bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
