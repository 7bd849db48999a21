/*
 * Turns a flat data set into blocks of GridLayout cells for a RecyclerView. reloadData runs
 * LoadGridTask on the serial executor. In the background it asks the subclass for the count and
 * each item's size, and the layout strategy arranges them into GridBoxInfo blocks; on the main
 * thread the blocks are stored by adapter position and the list is notified. onBindViewHolder
 * fills one GridLayout per block, taking item views from per-type pools or from the subclass, and
 * sizes them from spans and GridConfig. It tags each view with ViewState so the shared click
 * listeners can report the item position.
 */
package com.ralbetec.jalnoren.eshop.widget.gridview.core

import android.annotation.SuppressLint
import android.database.CursorIndexOutOfBoundsException
import android.os.AsyncTask
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.GridLayout
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.utils.GridUtils
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridBoxInfo
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridConfig
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItem
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItemSize
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.ItemActionListener
import com.ralbetec.jalnoren.eshop.widget.gridview.pool.ObjectPool

/**
 * 框架适配器基类
 */
abstract class BaseAdapter :
    RecyclerView.Adapter<BaseAdapter.BaseViewHolder>(),
    View.OnClickListener, View.OnLongClickListener {

    /**
     * 网格属性
     */
    private var gridConfig: GridConfig? = null

    /**
     * 加载网格布局数据任务
     */
    private var loadTask: LoadGridTask? = null

    /**
     * 网格子项点击事件监听器
     */
    private var itemActionListener: ItemActionListener? = null

    /**
     * 网格布局格式策略
     */
    private var layoutStrategy: LayoutStrategy? = null

    /**
     * 布局内容
     */
    private val gridBoxes = HashMap<Int, GridBoxInfo>()

    /**
     * 按视图类型缓存的子项视图池
     */
    private val viewPools = LinkedHashMap<String, ObjectPool<ItemViewHolder>>()

    /**
     * Adds the cells and the gaps between them: for itemWidth 100, itemSpacing 10 and space 3, the
     * result is 3*100 + 2*10 = 320.
     */
    private fun spanWidth(space: Int): Int {
        return (getGridConfig().itemWidth * space) + (getGridConfig().itemSpacing * (space - 1))
    }

    private fun spanHeight(space: Int): Int {
        return (getGridConfig().itemHeight * space) + (getGridConfig().itemSpacing * (space - 1))
    }

    /**
     * 按指定大小重置布局网格
     *
     * @param width        指定宽度
     * @param height       指定高度
     * @param targetLayout 布局网格
     */
    private fun prepareLayout(
        width: Int,
        height: Int,
        targetLayout: GridLayout
    ): GridLayout {
        // Removes the views from the previous bind, because RecyclerView reuses this layout, and
        // returns their holders to the pools; the column and row counts are set to the block's
        // spans, and the layout is sized to match.
        targetLayout.also {
            for (i in 0 until it.childCount) {
                (it.getChildAt(i).tag as? ViewState)?.let { state -> viewPools[state.getViewType()]?.put(state.getHolder()) }
            }
            it.removeAllViews()
            it.clipChildren = false
            it.clipToPadding = false
            it.layoutParams = AbsListView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            it.columnCount = width
            it.rowCount = height
            it.useDefaultMargins = false
            GridUtils.setViewSize(
                view = it,
                width = spanWidth(width),
                height = spanHeight(height)
            )
        }
        return targetLayout
    }

    companion object {
        private const val TAG = "BaseAdapter"
    }

    open override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        Log.d(TAG, "onCreateViewHolder()")
        return BaseViewHolder(GridLayout(parent.context))
    }

    /**
     * 重新加载数据
     */
    @SuppressLint("NotifyDataSetChanged")
    fun reloadData() {
        // A cancelled AsyncTask does not run onPostExecute, so the old result cannot be appended
        // after the new one.
        loadTask?.takeIf { !it.isCancelled }?.cancel(true)
        // getItemCount reads this map, so it reports 0 until the new task posts its result; the
        // list is told at once.
        gridBoxes.clear()
        notifyDataSetChanged()
        loadTask = LoadGridTask().also {
            it.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        }
    }

    /**
     * 获取表格属性
     *
     * @return 表格属性
     */
    fun getGridConfig(): GridConfig {
        // Returns a new default GridConfig on each call until applyGridConfig stores one.
        return gridConfig ?: GridConfig()
    }

    /**
     * 获取网格布局格式策略
     *
     * @return 网格布局格式策略
     */
    fun getLayoutStrategy(): LayoutStrategy {
        // The strategy is chosen once from the config at first use; later config changes do not
        // switch it.
        if (layoutStrategy == null) {
            layoutStrategy = if (getGridConfig().isDefaultStrategy) {
                LayoutStrategy.DefaultLayoutStrategy()
            } else {
                LayoutStrategy.AlternateLayoutStrategy()
            }
        }
        return layoutStrategy ?: LayoutStrategy.DefaultLayoutStrategy()
    }

    final override fun getItemCount(): Int {
        return gridBoxes.size
    }

    open override fun onClick(view: View) {
        if (itemActionListener == null) {
            return
        }
        // The tag is set in onBindViewHolder, and only views bound there get this listener.
        val viewState = view.tag as ViewState
        itemActionListener?.also {
            it.onItemClick(viewState.getItem().position, view)
        }
    }

    open override fun onLongClick(view: View): Boolean {
        if (itemActionListener == null) {
            return false
        }
        val viewState = view.tag as ViewState
        return itemActionListener?.let {
            it.onItemLongClick(viewState.getItem().position, view)
        } ?: kotlin.run {
            false
        }
    }

    /**
     * 设置网格子项点击事件监听器
     *
     * @param itemActionListener 网格子项点击事件监听器
     */
    fun setItemActionListener(itemActionListener: ItemActionListener) {
        this.itemActionListener = itemActionListener
    }

    abstract fun getDataCount(): Int

    abstract fun getItemSize(position: Int): GridItemSize

    abstract fun getViewType(position: Int): String

    abstract fun createItemViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder

    abstract fun bindItemView(parent: ViewGroup, holder: ItemViewHolder, position: Int)

    open override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        Log.d(TAG, "onBindViewHolder($position)")
        val gridBoxInfo = gridBoxes[position] ?: return
        // Works on a copy, so removing items while looping leaves the stored block unchanged.
        val items = ArrayList(gridBoxInfo.items)
        val targetLayout = prepareLayout(
            gridBoxInfo.width,
            gridBoxInfo.height,
            holder.getLayout()
        )
        while (items.isNotEmpty()) {
            try {
                val item = items.first()
                items.remove(item)
                // Items left without a spec are skipped and get no view.
                if (item.spec == null) {
                    continue
                }
                // The item's data position is passed as the viewType argument to
                // createItemViewHolder and as the position for getViewType and bindItemView.
                val itemPosition = item.position
                val viewType = getViewType(itemPosition)
                if (!viewPools.containsKey(viewType)) {
                    viewPools[viewType] = ObjectPool()
                }
                val itemViewHolder =
                    viewPools[viewType]?.obtain() ?: createItemViewHolder(
                        holder.getLayout(), itemPosition
                    )
                bindItemView(holder.getLayout(), itemViewHolder, itemPosition)
                val targetView = itemViewHolder.itemView
                val spec = item.spec!!
                val layoutParams = GridLayout.LayoutParams(
                    GridLayout.spec(spec.row, spec.rowSpan),
                    GridLayout.spec(spec.column, spec.columnSpan)
                )
                // Spacing is applied only as right and bottom margins, and only where the spec
                // asks for it.
                layoutParams.setMargins(
                    0, 0,
                    if (spec.hasRightMargin) getGridConfig().itemSpacing else 0,
                    if (spec.hasBottomMargin) getGridConfig().itemSpacing else 0
                )
                targetView.layoutParams = layoutParams
                // 按子项跨度设置视图尺寸
                GridUtils.setViewSize(
                    view = targetView,
                    width = spanWidth(item.widthSpan),
                    height = spanHeight(item.heightSpan)
                )
                targetView.also {
                    it.tag = ViewState(
                        viewType = viewType,
                        item = item,
                        holder = itemViewHolder
                    )
                    it.setOnClickListener(this)
                    it.setOnLongClickListener(this)
                    // A view can have only one parent, and addView throws if it still has one, so
                    // a pooled view is first detached from any earlier grid.
                    if (it.parent != null) {
                        (it.parent as ViewGroup).removeView(it)
                    }
                    targetLayout.addView(it)
                }
            } catch (e: Exception) {
                // The exception is caught per item, so one failing item does not stop the rest of
                // the block from binding.
                e.printStackTrace()
            }
        }
    }

    /**
     * 应用表格属性
     *
     * @param config 表格属性
     * @param view   表格
     */
    fun applyGridConfig(
        config: GridConfig,
        view: View
    ) {
        gridConfig = config
        // Sets the view's height to spanCount rows: with itemHeight 100, itemSpacing 10 and
        // spanCount 2, that is 210.
        GridUtils.setViewHeight(
            view = view,
            height = spanHeight(config.spanCount)
        )
    }

    /**
     * 布局视图模板基类
     *
     */
    abstract class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Wraps the bare GridLayout created in onCreateViewHolder; getLayout casts itemView back to
     * it.
     */
    class BaseViewHolder(itemView: GridLayout) : RecyclerView.ViewHolder(itemView) {

        fun getLayout(): GridLayout {
            return itemView as GridLayout
        }
    }

    /**
     * 网格子项缓存信息
     *
     */
    private inner class ViewState(
        private val viewType: String,
        private val item: GridItem,
        private val holder: ItemViewHolder,
    ) {

        fun getItem(): GridItem {
            return item
        }

        fun getViewType(): String {
            return viewType
        }

        fun getHolder(): ItemViewHolder {
            return holder
        }
    }

    /**
     * 加载网格布局数据任务
     *
     */
    private inner class LoadGridTask : AsyncTask<Void?, Void?, List<GridBoxInfo>>() {

        @SuppressLint("NotifyDataSetChanged")
        override fun onPostExecute(result: List<GridBoxInfo>) {
            for (item in result) {
                // itemCount is gridBoxes.size, so the blocks get consecutive keys 0, 1, 2 in
                // result order.
                gridBoxes[itemCount] = item
            }
            notifyDataSetChanged()
        }

        /**
         * Runs off the main thread, so getDataCount, getItemSize and the strategy must work from a
         * background thread.
         */
        override fun doInBackground(vararg voids: Void?): List<GridBoxInfo> {
            val items = ArrayList<GridItem>()
            val dataCount = getDataCount()
            for (x in 0..<dataCount) {
                try {
                    // An item whose size lookup throws CursorIndexOutOfBoundsException is dropped,
                    // while later items keep their own index as position, so positions can have
                    // gaps.
                    items.add(GridItem(x, getItemSize(x)))
                } catch (e: CursorIndexOutOfBoundsException) {
                    e.printStackTrace()
                }
            }
            // setMajor runs before arrange on every load, so the current config's isMajor applies
            // even though the strategy object is reused.
            getLayoutStrategy().setMajor(
                isMajor = getGridConfig().isMajor
            )
            return getLayoutStrategy()
                .arrange(
                    items = items,
                    gridColumns = getGridConfig().spanCount
                )
        }
    }

}
