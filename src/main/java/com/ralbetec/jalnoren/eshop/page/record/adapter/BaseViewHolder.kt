/*
 * A holder that adds nothing to RecyclerView.ViewHolder.
 */
package com.ralbetec.jalnoren.eshop.page.record.adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class BaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
