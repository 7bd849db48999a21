/*
 * Runs a GridRecyclerViewAdapter over two 1×1 items in a horizontal RecyclerView. The test checks
 * that the grid config packs both items into one GridLayout row. It also checks that reloadData on
 * a displayed adapter empties the items at once and notifies observers once.
 */
package com.ralbetec.jalnoren.eshop.widget.gridview.core

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridConfig
import com.ralbetec.jalnoren.eshop.widget.gridview.bean.GridItemSize
import com.ralbetec.jalnoren.eshop.widget.gridview.impl.GridRecyclerViewAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BaseAdapterTest {

    @Test
    fun itemsOfOneTypeInABlockEachShowAndAReloadTellsTheListAtOnce() {
        val adapter = object : GridRecyclerViewAdapter() {
            override fun getCount() = 2

            override fun getItem(position: Int) = object : GridItemSize {
                override fun getWidth() = 1
                override fun getHeight() = 1
            }

            override fun getItemName(position: Int) = "good"

            override fun onCreateItemViewHolder(parent: ViewGroup, position: Int) =
                object : BaseAdapter.ItemViewHolder(View(parent.context)) {}

            override fun onBindItemViewHolder(parent: ViewGroup, holder: BaseAdapter.ItemViewHolder, position: Int) {}
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false) }
        activity.setContentView(list)
        // With this config, both 1×1 items share one block, so the first child is a GridLayout
        // holding two children.
        adapter.applyGridConfig(GridConfig(100, 100, 10, 2), list)
        list.adapter = adapter
        adapter.reloadData()
        // Sleeps and drains the main looper up to 200 times until a child appears, giving any
        // background work time to post its result. return@repeat skips only the rest of the
        // current pass, so later passes still run but do nothing.
        repeat(200) {
            if (list.childCount > 0) return@repeat
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(2, (list.getChildAt(0) as GridLayout).childCount)

        var told = 0
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                told++
            }
        })
        // The observer is registered after the first load, so it counts only this reload. Right
        // after the call, itemCount is 0 and one onChanged has already arrived.
        adapter.reloadData()
        assertEquals(listOf(0, 1), listOf(adapter.itemCount, told))
    }
}
