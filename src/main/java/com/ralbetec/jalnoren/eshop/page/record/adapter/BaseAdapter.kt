/*
 * A single-layout list: every row inflates layoutRes without attaching it, and subclasses fill it
 * with the item at that position in bindItem. setData replaces the whole list and redraws all
 * rows.
 */
package com.ralbetec.jalnoren.eshop.page.record.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * A list of items, each in a row of the layout [layoutRes] that [bindItem] fills.
 */
abstract class BaseAdapter<T>(private val layoutRes: Int) : RecyclerView.Adapter<BaseViewHolder>() {
    private var items: List<T> = emptyList()

    abstract fun bindItem(holder: BaseViewHolder, item: T)

    fun setData(items: List<T>) {
        this.items = items
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutRes, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) = bindItem(holder, items[position])
}
