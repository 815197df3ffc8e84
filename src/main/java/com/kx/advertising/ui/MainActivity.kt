/*
 * Builds the home screen: a four-column grid of poster entries loaded from JsonUtil.homeBg, a
 * drawer on the end edge that holds MeFragment, and click handling that opens the drawer, the
 * editor or the VIP screen. initView must set the layout first, because the lazy views and
 * drawerLayout are looked up from it. It must also fill mData before the adapter is built on that
 * same list. Each start also empties a cache folder.
 */
package com.kx.advertising.ui

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kx.advertising.R
import com.kx.advertising.adapter.MainAdapter
import com.kx.advertising.entity.PosterEntity
import com.kx.advertising.ui.fragment.MeFragment
import com.kx.advertising.util.JsonUtil
import com.yc.basis.ui.TabMainActivity
import com.yc.basis.utils.File10Util
import java.io.File

class MainActivity : TabMainActivity() {
    private val flTitle: FrameLayout by lazy { findViewById(R.id.fl_title) }
    private val rlvMain: RecyclerView by lazy { findViewById(R.id.rlv_main) }
    private lateinit var adapter: MainAdapter
    var mData = arrayListOf<PosterEntity>()

    override fun initView() {
        setContentView(R.layout.activity_main)
        drawerLayout = findViewById(R.id.dl_main)

        val manager = GridLayoutManager(this, 4)
        // group headers span the full row
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Other items take one span each, so four of them share a row.
                return if (mData[position].isGroup == 1) 4 else 1
            }
        }
        rlvMain.layoutManager = manager
        mData.addAll(JsonUtil.homeBg)
        // The adapter and getSpanSize read the same mData list, so their positions always match.
        adapter = MainAdapter(this, mData)
        rlvMain.adapter = adapter

        supportFragmentManager.beginTransaction().add(R.id.fl_main_left, MeFragment()).commit()

        deleteFileCache("image_cache2")
    }

    private fun deleteFileCache(dirName: String) {
        try {
            val dir = File(File10Util.getBasePath(dirName))
            if (dir.exists()) {
                // Only the folder's direct children are deleted, and the folder itself stays. Any
                // exception, such as a null from listFiles, is only printed, so startup goes on.
                dir.listFiles().forEach {
                    it.delete()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun close() {
        // Closes the same end-edge drawer that baseClick opens.
        drawerLayout.closeDrawer(Gravity.END)
    }

    override fun baseClick(v: View?) {
        when (v?.id) {
            R.id.iv_main_wd -> {//个人中心
                drawerLayout.openDrawer(Gravity.END)
            }
            R.id.iv_main_mr -> {
                // The editor gets a new default PosterEntity under the "PosterEntity" key.
                startActivity(
                    Intent(
                        applicationContext,
                        EditActivity::class.java
                    ).apply { putExtra("PosterEntity", PosterEntity()) })
            }
            R.id.iv_main_banner -> {//vip
                startActivity(Intent(applicationContext, VipActivity::class.java))
            }
        }
    }
}
