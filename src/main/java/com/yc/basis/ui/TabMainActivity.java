/*
 * Base home activity with a side drawer: back first closes whichever drawer is open, at either
 * edge, before normal back handling applies. Subclasses must assign drawerLayout.
 */
package com.yc.basis.ui;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.yc.basis.base.BasisBaseActivity;

/**
 * 带侧滑抽屉的首页基类，返回键先关闭打开的抽屉
 */
public abstract class TabMainActivity extends BasisBaseActivity {
    protected DrawerLayout drawerLayout;

    //首页在 initView 中完成全部初始化
    @Override
    protected void initData() {
    }

    public void close() {
        drawerLayout.closeDrawers();
    }

    @Override
    public void onBackPressed() {
        // Only when neither drawer is open does back reach the superclass.
        if (drawerLayout.isDrawerOpen(GravityCompat.START) || drawerLayout.isDrawerOpen(GravityCompat.END)) {
            close();
        } else {
            super.onBackPressed();
        }
    }
}
