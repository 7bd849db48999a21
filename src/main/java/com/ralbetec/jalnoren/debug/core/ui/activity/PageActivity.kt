/*
 * Shows one debug page picked by an index from the launching intent. initData looks the page up in
 * DebugSystemHelper's page data and finishes when the lookup yields null. initView then adds a
 * fragment: the page's own for fragment pages, or a WidgetFragment built from the same index for
 * widget pages.
 */
package com.ralbetec.jalnoren.debug.core.ui.activity

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.ralbetec.jalnoren.debug.core.DebugSystemHelper
import com.ralbetec.jalnoren.debug.core.R
import com.ralbetec.jalnoren.debug.core.model.DebugPage
import com.ralbetec.jalnoren.debug.core.page.FragmentPage
import com.ralbetec.jalnoren.debug.core.page.WidgetPage
import com.ralbetec.jalnoren.debug.core.ui.fragment.WidgetFragment

class PageActivity : AppCompatActivity() {

    internal companion object {
        val DATA_ID_KEY = "DATA_ID_KEY"
    }

    /**
     * Stays -1 when the intent has no index. The value is kept so widget pages can hand it to
     * WidgetFragment.
     */
    var position = -1

    var pageData : DebugPage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.debugsystem_activity_page)

        initData()
        initView()
    }

    private fun initData(){
        position = intent.getIntExtra(DATA_ID_KEY, -1)

        pageData = DebugSystemHelper.debugPageControl.getPageData()[position]

        if (pageData == null){
            // finish() does not stop onCreate, so initView still runs and must return early on a
            // null page.
            finish()
        }
    }

    private fun initView(){
        val pageData = pageData?:return

        val transaction = when(pageData){
            is FragmentPage ->{
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment, pageData.createFragment())
            }
            is WidgetPage -> {
                supportFragmentManager.beginTransaction()
                    .add(R.id.fragment, WidgetFragment.newInstance(position))
            }
            else -> return
        }

        transaction.commit()
    }
}
