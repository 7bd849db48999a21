/*
 * Works out, once per process, the detail page sizes in layout units: list item width and height,
 * video height and side bar width. If the screen span is more than 1.05 times the resource
 * standard, sizes scale by fixed fractions of that span. Otherwise the 1200-wide defaults stay,
 * and the item only grows when more than the allowed margin is left over. EshopDetailUiManager
 * reads the results to size the side bar and the list.
 */
package com.ralbetec.jalnoren.eshop.detail.manger;

import com.ralbetec.jalnoren.base.BBHelper;
import com.ralbetec.jalnoren.base.proxy.LogUtil;
import com.ralbetec.jalnoren.baseservice.utils.NotchScreenUtil;
import com.ralbetec.jalnoren.eshop.R;
import com.superdo.magina.autolayout.AutoLayout;

public class ItemSizeManager {
    private static final double THRESHOLD_SCALE = 1.05;
    private static final float ITEM_WIDTH = 1200.0F;
    private static final float ITEM_HEIGHT = 570.0F;
    private static final float VIDEO_HEIGHT = 675.0F;
    private static final float BAR_WIDTH = 600.0F;

    private static volatile ItemSizeManager instance = null;

    /**
     * Double-checked locking on a volatile field; the sizes are computed on the first call and
     * kept for the life of the instance.
     */
    public static ItemSizeManager get() {
        if (instance == null) {
            synchronized (ItemSizeManager.class) {
                if (instance == null) {
                    instance = new ItemSizeManager();
                }
            }
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so init starts from the default sizes and ratios
     * declared below.
     */
    private ItemSizeManager() {
        init();
    }

    private void init() {
        float unitSize = AutoLayout.getUnitSize();
        final int phoneHeight = AutoLayout.getPhoneHeight();

        // phoneHeight is used as the span that the item and the side bar share side by side.
        needResize = phoneHeight / (float) getInteger(R.integer.eshop_width_stander) > THRESHOLD_SCALE;

        if (needResize) {
            // Example with phoneHeight 2400 and unitSize 2: itemWidth = 2400 × 0.59 / 2 = 708,
            // itemHeight = 708 / 1200 × 570 ≈ 336.3, sideBarWidth = 2400 × 0.315 / 2 = 378,
            // videoHeight = 708 × 675 / 1200 ≈ 398.3.
            itemWidth = (float) (phoneHeight * itemPer) / unitSize;
            itemHeight = itemWidth / ITEM_WIDTH * itemHeight;

            sideBarWidth = (float) (phoneHeight * sideBarPer) / unitSize;
            videoHeight = itemWidth * VIDEO_HEIGHT / ITEM_WIDTH;
        }

        if (!needResize) {
            int extraNotchSize = 0;
            // 如果为刘海屏，则侧边栏加上刘海宽度
            if (NotchScreenUtil.hasNotch(BBHelper.getAppContext())) {
                // The notch size in pixels is turned into layout units and widens both the side
                // bar and the allowed leftover margin.
                int notchSize = (int) (NotchScreenUtil.getNotchSize(BBHelper.getAppContext()) / unitSize);
                extraNotchSize = notchSize;
                maxRemainWidth = notchSize + 50;
            } else {
                maxRemainWidth = 50;
            }
            // 此时的item的宽是1200，计算剩余空间
            sideBarWidth += extraNotchSize;
            // Leftover span in pixels. Example without a notch, phoneHeight 2000 and unitSize 1:
            // 2000 − (1200 + 600) = 200, which exceeds 50. So itemWidth becomes 1200 + 150 = 1350,
            // itemHeight 641.25 and videoHeight 759.375.
            int dValue = phoneHeight - (int) ((itemWidth + sideBarWidth) * unitSize);
            if (dValue > maxRemainWidth) {
                needResize = true;
                itemWidth = itemWidth + (dValue - maxRemainWidth) / unitSize;
                itemHeight = itemWidth / ITEM_WIDTH * itemHeight;
                videoHeight = itemWidth * VIDEO_HEIGHT / ITEM_WIDTH;
            }
            LogUtil.e("Nemo", "itemWidth=" + itemWidth);
            LogUtil.e("Nemo", "videoHeight =" + videoHeight);
        }
    }

    /**
     * 侧边宽度占屏幕比例
     */
    private final double sideBarPer = 0.315;
    /**
     * item宽度占屏幕比例
     */
    private final double itemPer = 0.59;

    /**
     * 是否需要更改
     */
    private boolean needResize = false;

    private float itemWidth = ITEM_WIDTH;
    private float itemHeight = ITEM_HEIGHT;
    /**
     * 视频高度
     */
    private float videoHeight = VIDEO_HEIGHT;
    /**
     * 侧边宽度
     */
    private float sideBarWidth = BAR_WIDTH;
    private final double standerItemPer = 0.625;

    private int maxRemainWidth = 30;

    public boolean isNeedResize() {
        return needResize;
    }

    public float getItemWidth() {
        return itemWidth;
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public float getVideoHeight() {
        return videoHeight;
    }

    public float getSideBarWidth() {
        return sideBarWidth;
    }

    private int getInteger(int resId) {
        return BBHelper.getAppContext().getResources().getInteger(resId);
    }
}
