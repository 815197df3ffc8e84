/*
 * Walks the works grid opened from the "me" panel: first its empty state, then two bitmaps saved
 * into the image2 folder it lists, a tap that opens a full-size viewer, and the title button that
 * switches between select and delete mode and removes the chosen file.
 */
package com.kx.advertising;

import static android.graphics.Bitmap.Config.ARGB_8888;
import static com.kx.advertising.R.id.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MyWorksTest {

    private static View check(GridView gv) {
        // The check icon of the first laid-out cell.
        return gv.getChildAt(0).findViewById(iv_item_works_check);
    }

    @Test
    public void gridEmptyStateFullSizeAndDelete() {
        Activity main = Robo.launch();
        Robo.tap(main, iv_main_wd);
        assertEquals("mailto:kefu@example.com", ((TextView) main.findViewById(linkTv)).getUrls()[0].getURL());
        Robo.tap(main, tv_me_zp);
        // With no saved images the empty-state view is shown instead of the grid.
        assertTrue(Robo.next().findViewById(basis_no_message).isShown());
        Bitmap bmp = Bitmap.createBitmap(4, 6, ARGB_8888);
        String a = File10Util.saveBitmap("image2", "a.png", bmp), b = File10Util.saveBitmap("image2", "b.png", bmp);
        Robo.tap(main, tv_me_zp);
        Activity w = Robo.next();
        GridView gv = w.findViewById(gv_two);
        TextView right = w.findViewById(basis_title_right);
        assertNull(w.findViewById(basis_no_message));
        // Compared as sets because this test does not fix the grid's order of the two files.
        assertEquals(Set.of(a, b), Set.of(gv.getItemAtPosition(0), gv.getItemAtPosition(1)));
        assertEquals("选择", right.getText().toString());
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        ImageView big = Robo.next().findViewById(basis_photo);
        // The viewer loads the image asynchronously, so its drawable is awaited.
        Robo.waitFor(() -> big.getDrawable() != null);
        right.performClick();
        assertEquals("删除", right.getText().toString());
        Robo.waitFor(() -> check(gv).isShown());
        String picked = (String) gv.getItemAtPosition(0);
        // In select mode a tap marks the cell instead of opening the viewer; the second title tap
        // then deletes the marked file, leaving one item and the title back at its first text.
        gv.performItemClick(gv.getChildAt(0), 0, 0);
        Robo.waitFor(() -> check(gv).isSelected());
        right.performClick();
        assertFalse(new File(picked).exists());
        assertEquals(1, gv.getCount());
        assertEquals("选择", right.getText().toString());
        Robo.waitFor(() -> !check(gv).isShown());
    }
}
