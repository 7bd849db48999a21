/*
 * Shows a list of transaction records that arrive as JSON in the launching intent's "json" extra.
 * onCreate inflates the layout and runs initView, which wires the list adapter, the retry button
 * and the close button. It then runs initData, which checks the network, parses the extra into
 * records and passes them to showRecords; showRecords fills the adapter or shows the empty state,
 * then hides the loading layer after a delay. Every view lookup goes through findView, which
 * caches views by id. No network, and any exception while parsing or displaying, lead to the error
 * layout, whose retry runs initData again.
 */
package com.ralbetec.jalnoren.eshop.page.record

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralbetec.jalnoren.autolayout.widget.AutoRoundShadowView
import com.ralbetec.jalnoren.baseservice.template.BaseActivity
import com.ralbetec.jalnoren.eshop.AppConfig
import com.ralbetec.jalnoren.eshop.R
import com.ralbetec.jalnoren.eshop.databinding.ActivityTransactionRecordsBinding
import com.ralbetec.jalnoren.eshop.page.record.adapter.BaseAdapter
import com.ralbetec.jalnoren.eshop.page.record.adapter.BaseViewHolder
import com.ralbetec.jalnoren.eshop.page.record.bean.TransactionRecord
import com.ralbetec.jalnoren.eshop.page.shop.view.ErrorLayout
import com.ralbetec.jalnoren.eshop.page.shop.view.LoadingLayout
import com.ralbetec.jalnoren.utils.NetUtil
import com.ralbetec.jalnoren.utils.ToastUtil
import com.superdo.magina.autolayout.util.ViewUtil
import com.superdo.magina.autolayout.widget.AutoLinearLayout
import com.superdo.magina.autolayout.widget.AutoRelativeLayout
import com.superdo.magina.autolayout.widget.AutoTextView

class TransactionRecordsActivity : BaseActivity() {

    /**
     * Filled lazily by findView, keyed by view id, and emptied only by clearViewCache.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Assigned in initView when the list adapter is built; showRecords reads it, so initData must
     * not run before initView.
     */
    lateinit var mAdapter: BaseAdapter<TransactionRecord>

    override fun registerOrientationEventListener(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 使用 ViewBinding 设置 contentView
        val binding = ActivityTransactionRecordsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This order matters because initData ends in showRecords, which touches the lateinit
        // mAdapter that initView sets.
        initView()
        initData()
    }

    override fun onNotchUpdate(left: Int, top: Int, right: Int, bottom: Int) {
        super.onNotchUpdate(left, top, right, bottom)
        findView<AutoRelativeLayout>(R.id.button_close)!!.apply {
            // 挖孔屏适配：将关闭按钮按左侧刘海宽度向右偏移
            translationX = left.toFloat()
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> findView(viewId: Int): T? {
        // The final cast to T is unchecked, so asking for the wrong view type for an id fails
        // where the caller uses the result, not here.
        var view = viewCache[viewId]
        if (view == null) {
            // A null result is not cached, so an id that is absent from the layout is looked up
            // again on every call.
            view = findViewById<View>(viewId)
            // 只缓存非空的View
            if (view != null) {
                viewCache[viewId] = view
            }
        }
        return view as T?
    }

    /**
     * 清除View缓存
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    private fun initView() {
        findView<RecyclerView>(R.id.goods_list)!!.run {
            ViewUtil.setPadding(this, 0f, 40f, 0f, 40f)
        }

        // Only the new style replaces the title background; otherwise the layout's own background
        // stays.
        if (AppConfig.isNewStyle()) {
            findView<AutoRelativeLayout>(R.id.title_background)!!.setBackgroundResource(R.drawable.eshop_shape_title)
        }

        findView<RecyclerView>(R.id.goods_list)!!.apply {
            layoutManager = LinearLayoutManager(this@TransactionRecordsActivity)
            adapter =
                object : BaseAdapter<TransactionRecord>(R.layout.layout_transaction_records) {
                    override fun bindItem(holder: BaseViewHolder, item: TransactionRecord) {
                        holder.itemView.findViewById<AutoTextView>(R.id.goods_name).text =
                            item.title
                        // 设置RoundShadowView的高度与content_box一致
                        holder.itemView.findViewById<AutoLinearLayout>(R.id.content_box).post {
                            adjustShadowHeight(holder)
                        }
                    }

                    private fun adjustShadowHeight(holder: BaseViewHolder) {
                        val contentBox =
                            holder.itemView.findViewById<AutoLinearLayout>(R.id.content_box)
                        val shadowView =
                            holder.itemView.findViewById<AutoRoundShadowView>(R.id.roundShadowView)

                        // 获取content_box的实际高度
                        val contentHeight = contentBox.height
                        // 设置shadowView的高度为content_box的高度
                        val layoutParams = shadowView.layoutParams
                        layoutParams.height = contentHeight
                        // Assigning the params object back to the view is what requests a new
                        // layout; changing height alone would not re-measure the shadow.
                        shadowView.layoutParams = layoutParams
                    }
                }.also {
                    // Keeps a typed reference so showRecords can push data without casting
                    // RecyclerView.adapter.
                    mAdapter = it
                }
        }

        // Retry runs the whole load again, including the network check.
        findView<ErrorLayout>(R.id.layout_error)!!.setOnRetry {
            onRetryClick(it)
        }

        findView<AutoRelativeLayout>(R.id.button_close)!!.setOnClickListener {
            onCloseClick(it)
        }
    }

    private fun onRetryClick(view: View) {
        initData()
    }

    private fun onCloseClick(view: View) {
        finish()
    }

    private fun initData() {
        // Without a network, the intent is never read: the loading layer is hidden, the error
        // layer is shown and a toast appears.
        if (!NetUtil.isNetActive()) {
            ToastUtil.showToastShort(R.string.retry_net)
            findView<LoadingLayout>(R.id.layout_loading)!!.hide()
            findView<ErrorLayout>(R.id.layout_error)!!.showError()
            return
        }
        // The start time lets showRecords keep the loading layer up for about 800 ms in total.
        val startTime = System.currentTimeMillis()
        findView<LoadingLayout>(R.id.layout_loading)!!.show()
        findView<ErrorLayout>(R.id.layout_error)!!.hide()
        try {
            // A null or blank extra leaves the list empty, so the screen shows the empty state
            // rather than an error.
            val historyJson = intent.getStringExtra("json")
            val records = mutableListOf<TransactionRecord>()
            if (!historyJson.isNullOrBlank()) {
                // The TypeToken keeps the generic type at runtime, so Gson builds a Map of String
                // to List<TransactionRecord> instead of raw maps.
                val typeToken = object : TypeToken<Map<String, List<TransactionRecord>>>() {}.type
                val history = Gson().fromJson<Map<String, List<TransactionRecord>>>(historyJson, typeToken)
                // Each map entry becomes one row built from its key and its list, in the map's
                // iteration order; for example, {"a":[…],"b":[…]} yields two rows.
                for ((key, value) in history) {
                    records.add(TransactionRecord(key, value))
                }
            }
            showRecords(records, startTime)
        } catch (e: Exception) {
            // Malformed JSON or a failed conversion ends here and shows the error layer instead of
            // crashing.
            e.printStackTrace()
            findView<LoadingLayout>(R.id.layout_loading)!!.hide()
            findView<ErrorLayout>(R.id.layout_error)!!.showError()
        }
    }

    private fun showRecords(list: List<TransactionRecord>, startTime: Long) {
        try {
            if (list.isEmpty()) {
                // An empty list shows the empty state and leaves the adapter's existing data
                // untouched.
                findView<ErrorLayout>(R.id.layout_error)!!.showEmpty()
            } else {
                mAdapter.setData(list)
            }
            // The delay is 800 minus the elapsed time; if loading took 120 ms, the layer hides
            // after 680 ms, and a negative delay is treated by Handler as zero.
            findView<LoadingLayout>(R.id.layout_loading)!!.postDelayed({
                hideLoading()
            }, 800L - (System.currentTimeMillis() - startTime))
        } catch (e: Exception) {
            e.printStackTrace()
            findView<LoadingLayout>(R.id.layout_loading)!!.hide()
            findView<ErrorLayout>(R.id.layout_error)!!.showError()
        }
    }

    private fun hideLoading() {
        findView<LoadingLayout>(R.id.layout_loading)!!.hide()
    }

    override fun finish() {
        super.finish()
        // Runs after super.finish so the screen closes with fade animations.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
    }

}
