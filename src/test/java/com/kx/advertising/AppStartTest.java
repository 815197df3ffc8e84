/*
 * Launches the app's main screen under Robolectric and checks start-up: the image_cache2 folder is
 * emptied, the application context is published, the template list shows group headers and poster
 * cells in a span grid, a poster thumbnail finishes loading, and the three main buttons are
 * visible.
 */
package com.kx.advertising;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsTemplateGroupsAndButtons() throws Exception {
        // A stale file planted before launch must be gone afterwards, proving start-up clears this
        // cache folder.
        File old = new File(File10Util.getBasePath("image_cache2"), "old.png");
        assertTrue(old.createNewFile());

        Activity main = Robo.launch();

        // The app class must expose the Robolectric application as its static context.
        assertSame(RuntimeEnvironment.getApplication(), MyApp.context);
        assertFalse("image_cache2 is emptied", old.exists());
        RecyclerView list = main.findViewById(R.id.rlv_main);
        GridLayoutManager grid = (GridLayoutManager) list.getLayoutManager();
        // poster1.json: 开业促销 with 4 posters, then 招聘海报 with 3
        assertEquals(9, list.getAdapter().getItemCount());
        assertEquals("开业促销", ((TextView) list.getChildAt(0)).getText().toString());
        // Headers span 4 columns while each poster takes 1.
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(0));
        assertEquals(1, grid.getSpanSizeLookup().getSpanSize(1));
        assertEquals("招聘海报", ((TextView) list.getChildAt(5)).getText().toString());
        assertEquals(4, grid.getSpanSizeLookup().getSpanSize(5));
        // the thumbnail (portrait) replaces the square placeholder once Glide has drawn it
        ImageView poster = (ImageView) list.getChildAt(1);
        Robo.waitFor(() -> poster.getDrawable() != null
                && poster.getDrawable().getIntrinsicHeight() > poster.getDrawable().getIntrinsicWidth());
        for (int id : new int[]{R.id.iv_main_wd, R.id.iv_main_mr, R.id.iv_main_banner}) {
            assertTrue(main.findViewById(id).isShown());
        }
    }
}
