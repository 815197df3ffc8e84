/*
 * Robolectric tests of the poster editor with native graphics on a fixed 480x800 dp screen,
 * covering templates, blank canvas, tab panels, backgrounds, text styling, stickers, album images,
 * dragging, leaving, preview export and the colour bar. Each test reaches the editor through the
 * main screen and drives it by clicks, seek bars, synthetic touches and intents, waiting on
 * asynchronous image loads with Robo.waitFor. Boxes are children of the fl_edit_icon frame, and
 * each box's first child is its text or image.
 */
package com.kx.advertising;

import static org.junit.Assert.*;
import static com.kx.advertising.R.id.*;
import static com.kx.advertising.Robo.waitFor;
import static com.kx.advertising.util.ColorPickGradientUtils.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.*;
import android.view.*;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.kx.advertising.entity.*;
import com.kx.advertising.ui.EditActivity;
import com.kx.advertising.util.ColorPickGradientUtils;
import com.yc.basis.utils.File10Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.*;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class EditorTest {
    /**
     * main is launched once per test and reused, so editor can open several posters in turn.
     */
    Activity main, edit;
    FrameLayout icons;

    /**
     * A negative poster clicks the blank-canvas button; otherwise it clicks that child of the main
     * list, where child 0 is a group header, so 1 and 2 are the first two posters.
     */
    void editor(int poster) {
        if (main == null) main = Robo.launch();
        (poster < 0 ? main.findViewById(iv_main_mr) : ((RecyclerView) main.findViewById(rlv_main)).getChildAt(poster)).performClick();
        edit = Robo.next();
        icons = v(fl_edit_icon);
    }

    <T extends View> T v(int id) { return edit.findViewById(id); }

    View tab(int tab, int view) {
        click(tab);
        // The wait tolerates the panel not existing yet as well as being hidden.
        waitFor(() -> v(view) != null && v(view).isShown());
        return v(view);
    }

    View at(int id, int i) {
        RecyclerView r = v(id);
        return r == null ? null : r.getChildAt(i);
    }

    void tap(int id, int i) {
        waitFor(() -> at(id, i) != null);
        at(id, i).performClick();
    }

    void click(int id) { v(id).performClick(); }
    View box(int i) { return icons.getChildAt(i); }
    View in(int i) { return ((ViewGroup) box(i)).getChildAt(0); }
    TextView txt(int i) { return (TextView) in(i); }
    void seek(int id, int p) { ((SeekBar) v(id)).setProgress(p); }

    static Bitmap file(String path) {
        try { return BitmapFactory.decodeStream(new FileInputStream(path)); } catch (IOException e) { throw new AssertionError(e); }
    }

    /**
     * Samples the pixel at horizontal centre and at fraction y of the height.
     */
    static int px(Bitmap b, float y) { return b.getPixel(b.getWidth() / 2, (int) (b.getHeight() * y)); }

    static boolean near(int a, int b) {
        // Compares the four 8-bit channels at shifts 0, 8, 16 and 24, each within 8: 0xFF808080
        // and 0xFF878080 differ by 7 in one channel, so they count as near.
        for (int s = 0; s < 32; s += 8) if (Math.abs((a >> s & 255) - (b >> s & 255)) > 8) return false;
        return true;
    }

    static boolean shows(View x, Bitmap want, float y) {
        Drawable d = x instanceof ImageView ? ((ImageView) x).getDrawable() : null;
        // Only an ImageView holding a BitmapDrawable can match; anything else, including no
        // drawable yet, keeps waitFor polling.
        return d instanceof BitmapDrawable && near(px(((BitmapDrawable) d).getBitmap(), y), px(want, y));
    }

    static void sees(String asset, Supplier<View> x) {
        Bitmap want = file("src/main/assets/" + asset);
        waitFor(() -> shows(x.get(), want, .5f));
    }

    static void touch(View box, float x, float y, float dx, float dy) {
        // Action codes 0, 2 and 1 are DOWN, MOVE and UP; DOWN lands at (x, y) and the other two at
        // (x + dx, y + dy), in the box's own coordinates.
        for (int a : new int[]{0, 2, 1}) box.dispatchTouchEvent(MotionEvent.obtain(0, 0, a, a > 0 ? x + dx : x, a > 0 ? y + dy : y, 0));
    }

    /**
     * t alternates expected text and top fraction, so two pairs mean two boxes.
     */
    void texts(String bg, Object... t) {
        sees(bg, () -> v(iv_edit_bg));
        waitFor(() -> icons.getChildCount() == t.length / 2 && box(0).getWidth() > 0);
        // The canvas keeps a 540:960 aspect ratio within 0.01.
        assertEquals(540 / 960f, icons.getWidth() / (float) icons.getHeight(), .01);
        for (int i = 0; i < t.length / 2; i++) {
            assertEquals(t[2 * i], txt(i).getText().toString());
            // Top is the fraction of canvas height, truncated: on an 800 px high canvas .12f gives
            // 96.
            assertEquals((int) ((float) t[2 * i + 1] * icons.getHeight()), box(i).getTop());
            assertEquals((icons.getWidth() - box(i).getWidth()) / 2, box(i).getLeft());
        }
    }

    @Test
    public void templateOpens() {
        editor(1);
        texts("posters/p1_bg.png", "盛大开业", .12f, "全场八折", .72f);
        editor(2);
        texts("posters/p2_bg.png", "限时特惠", .15f);
    }

    @Test
    public void blankCanvas() {
        editor(-1);
        assertNull(((ImageView) v(iv_edit_bg)).getDrawable());
        assertEquals(0, icons.getChildCount());
    }

    @Test
    public void tabsAndToggle() {
        editor(-1);
        int[] tabs = {tv_edit_wz, tv_edit_sc, tv_edit_bj}, panels = {tv_txt_add, rlv_material, rlv_background};
        for (int t = 0; t < 3; t++) {
            tab(tabs[t], panels[t]);
            // (t + 2) % 3 is the previous tab's panel: opening panel 1 must hide panel 0, and the
            // first pass checks panel 2.
            assertFalse(v(panels[(t + 2) % 3]).isShown());
        }
        View bottom = v(fl_edit_bottom);
        click(iv_edit_kg);
        waitFor(() -> bottom.getHeight() == 0);
        click(iv_edit_kg);
        waitFor(() -> bottom.getHeight() > 0);
    }

    @Test
    public void backgroundGoesOnCanvas() {
        editor(1);
        texts("posters/p1_bg.png", "盛大开业", .12f, "全场八折", .72f);
        tap(rlv_background, 2);
        sees("bg/bg3.png", () -> v(iv_edit_bg));
        assertEquals(2, icons.getChildCount());
    }

    @Test
    public void textControls() {
        editor(-1);
        tab(tv_edit_wz, tv_txt_add).performClick();
        TextView t = txt(0);
        click(iv_txt_size_jia);
        assertEquals(15, t.getTextSize(), 0);
        seek(sb_txt_size, 20);
        assertEquals(30, t.getTextSize(), 0);
        int[] align = {iv_txt_right, Gravity.END, iv_txt_center, Gravity.CENTER_HORIZONTAL, iv_txt_left, Gravity.START};
        for (int i = 0; i < 6; i += 2) {
            v(align[i]).performClick();
            // Masking keeps only horizontal gravity, so START and END compare directly.
            assertEquals(align[i + 1], t.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
        }
        Object face = t.getTypeface();
        tap(rlv_txt_font, 1);
        assertNotSame(face, t.getTypeface());
        tap(rlv_txt_color, 1);
        assertEquals(0xFF5FAEFF, t.getCurrentTextColor());
        seek(sb_txt_color, 25);
        assertEquals(0xFFFFBF00, t.getCurrentTextColor());
        seek(sb_txt_alpha, 30);
        // Alpha progress 30 gives 0.7, and 40 gives 0.6 in a later test, so the bar sets
        // transparency rather than opacity.
        assertEquals(.7f, t.getAlpha(), .001);
    }

    @Test
    public void stickersByCategory() {
        editor(-1);
        click(tv_edit_sc);
        // Material category 2 lists kt2 as its second item; category 7 lists pf1 first, and
        // tapping its second item adds a pf2 sticker box.
        tap(rlv_material_type, 2);
        sees("icon/kt2.png", () -> at(rlv_material, 1));
        tap(rlv_material_type, 7);
        sees("icon/pf1.png", () -> at(rlv_material, 0));
        tap(rlv_material, 1);
        sees("icon/pf2.png", () -> in(0));
    }

    @Test
    public void albumPhoto() {
        editor(-1);
        click(tv_edit_sc);
        // Asserting READ_MEDIA_IMAGES matches what mediaReadPermissions returns from Android 13
        // on.
        String read = android.Manifest.permission.READ_MEDIA_IMAGES;
        ShadowApplication app = shadowOf(edit.getApplication());
        ShadowActivity e = shadowOf(edit);
        app.denyPermissions(read);
        tap(rlv_material_type, 0);
        // The denied tap shows the reason toast and requests the permission instead of opening the
        // picker.
        assertEquals("该操作需要存储权限，用于获取本地图片", ShadowToast.getTextOfLatestToast());
        assertEquals(read, e.getLastRequestedPermission().requestedPermissions[0]);
        e.getNextStartedActivity();
        assertNull(e.peekNextStartedActivity());
        app.grantPermissions(read);
        // Inserts bg2 into MediaStore so the picker's gallery query returns at least one row.
        File10Util.savePhotoAlbum("src/main/assets/bg/bg2.png");
        tap(rlv_material_type, 0);
        Intent ask = e.peekNextStartedActivityForResult().intent;
        Activity picker = Robo.next();
        GridView grid = picker.findViewById(basis_gv_photo);
        waitFor(() -> grid.getChildCount() > 0);
        // One tap must end the picker, which SelectPhotoActivity does only when max is 1.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        // Robolectric does not route the picker's result itself, so it is delivered to the editor
        // here.
        e.receiveResult(ask, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        sees("bg/bg2.png", () -> in(0));
    }

    @Test
    public void dragResizeDelete() {
        editor(-1);
        tab(tv_edit_wz, tv_txt_add).performClick();
        View b = box(0);
        waitFor(() -> b.getWidth() > 0);
        int l = b.getLeft(), t = b.getTop(), w = b.getWidth(), h = b.getHeight();
        // Dragging from the centre moves the box by the drag distance: 30 right, 20 down.
        touch(b, w / 2, h / 2, 30, 20);
        waitFor(() -> b.getLeft() == l + 30 && b.getTop() == t + 20);
        // Dragging from 2 px inside the bottom-right corner resizes instead, adding 40 to width
        // and 10 to height.
        touch(b, w - 2, h - 2, 40, 10);
        waitFor(() -> b.getWidth() == w + 40 && b.getHeight() == h + 10);
        b.findViewWithTag("删除").performClick();
        // The deleted text box is hidden; since the sticker is later box 1, it remains child 0.
        assertFalse(b.isShown());
        click(tv_edit_sc);
        tap(rlv_material, 0);
        box(1).findViewWithTag("删除").performClick();
        assertEquals(1, icons.getChildCount());
    }

    @Test
    public void backAsks() {
        editor(-1);
        click(iv_edit_back);
        Dialog d = ShadowDialog.getLatestDialog();
        TextView desc = d.findViewById(basis_dialog_desc), keep = d.findViewById(basis_dialog_ok), drop = d.findViewById(basis_dialog_cancel);
        // Dialog text, keep label and drop label are joined into one string to check all three at
        // once.
        assertEquals("当前正在编辑，确认放弃编辑吗？保留放弃", "" + desc.getText() + keep.getText() + drop.getText());
        keep.performClick();
        assertFalse(d.isShowing() || edit.isFinishing());
        edit.onBackPressed();
        assertTrue(d.isShowing());
        drop.performClick();
        assertTrue(edit.isFinishing());
    }

    @Test
    public void preview() {
        editor(1);
        waitFor(() -> icons.getChildCount() == 2);
        tab(tv_edit_wz, tv_txt_add).performClick();
        View b = box(2);
        waitFor(() -> b.getWidth() > 0);
        click(tv_edit_yl);
        String path = shadowOf(edit).peekNextStartedActivity().getStringExtra("path");
        // The export lands in the image_cache2 folder, the same one cleared at app start.
        assertEquals(File10Util.getBasePath("image_cache2"), new File(path).getParent());
        assertTrue(path.endsWith(".png"));
        Bitmap png = file(path);
        assertEquals(icons.getWidth() + "x" + icons.getHeight(), png.getWidth() + "x" + png.getHeight());
        int y = b.getTop() + 6;
        // Pixels 24 to 53 px right of the new box's left, 6 px below its top, must match the
        // canvas pixel 2 px left of the box, so that stretch of the box draws like the surrounding
        // canvas in the export.
        for (int x = b.getLeft() + 24; x < b.getLeft() + 54; x++) assertTrue(near(png.getPixel(b.getLeft() - 2, y), png.getPixel(x, y)));
        View shown = Robo.next().findViewById(iv_poster_down_load);
        waitFor(() -> shows(shown, png, .04f));
    }

    @Test
    public void colourBarStopsAndBlends() {
        ColorPickGradientUtils u = new ColorPickGradientUtils();
        float[] p = PICKCOLORBAR_POSITIONS;
        // Each stop position must map exactly to its colour, and the three positions between stops
        // below pin the blending.
        for (int i = 0; i < p.length; i++) assertEquals(PICKCOLORBAR_COLORS[i], u.getColor(p[i]));
        assertEquals(0xFF400000, u.getColor(1 / 28f));
        assertEquals(0xFF00BFFF, u.getColor(17 / 28f));
        assertEquals(0xFFFFBFFF, u.getColor(27 / 28f));
    }

    String state(int i) {
        TextView t = txt(i);
        return t.getTextSize() + " " + t.getGravity() + t.getTypeface() + t.getCurrentTextColor() + t.getAlpha();
    }

    @Test
    public void settersActOnlyOnSelectedBox() {
        editor(-1);
        View add = tab(tv_edit_wz, tv_txt_add);
        add.performClick();
        // Two text boxes are added; the newest, box 1, is the one the colour swatch changes.
        add.performClick();
        String a = state(0);
        tap(rlv_txt_color, 1);
        assertEquals(0xFF5FAEFF, txt(1).getCurrentTextColor());
        assertEquals(a, state(0));
        touch(box(0), 20, 20, 0, 0);
        seek(sb_txt_alpha, 40);
        assertEquals(.6f, txt(0).getAlpha(), .001);
        assertEquals(1, txt(1).getAlpha(), 0);
        // Clicking the empty canvas clears the selection, after which every setter below must
        // leave both boxes unchanged.
        icons.performClick();
        a = state(0) + state(1);
        click(iv_txt_size_jia);
        click(iv_txt_right);
        tap(rlv_txt_font, 1);
        seek(sb_txt_color, 25);
        seek(sb_txt_alpha, 80);
        assertEquals(a, state(0) + state(1));
    }

    @Test
    public void templateTextPlacedByAlignment() {
        PosterEntity p = new PosterEntity();
        p.bg = "file:///android_asset/posters/p1_bg.png";
        for (int a = 0; a < 3; a++) {
            TxtEntity t = new TxtEntity();
            // The three texts differ only in alignment 0, 1 and 2, all with width 100, x 40 and y
            // 0.5.
            t.alignment = a; t.w = 100; t.h = 30; t.x = 40; t.y = .5f;
            p.txtList.add(t);
        }
        edit = Robo.open(new Intent(Robo.launch(), EditActivity.class).putExtra("PosterEntity", p));
        icons = v(fl_edit_icon);
        waitFor(() -> icons.getChildCount() == 3 && box(2).getWidth() > 0);
        int c = (icons.getWidth() - 100) / 2;
        // Alignment 0 gives left 20, 1 centres the box, 2 gives centre plus 20: on a 540 px wide
        // canvas that is 20, 220 and 240.
        int[] left = {20, c, c + 20};
        for (int i = 0; i < 3; i++) {
            assertEquals(left[i], box(i).getLeft());
            assertEquals((int) (.5f * icons.getHeight()), box(i).getTop());
        }
    }
}
