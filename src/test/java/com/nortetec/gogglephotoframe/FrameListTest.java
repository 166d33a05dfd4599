/*
 * Robolectric tests that drive the home screen, the frame list and the editor as a user would, and
 * check which screen each action starts. Every test runs against a FrameServer built in
 * startServer and closed in stopServer, so the app's frame requests reach a local folder and the
 * proxy settings are undone afterwards. Frames arrive asynchronously, so tests poll pixel colours
 * through Ui.waitFor rather than asserting at once.
 */
package com.nortetec.gogglephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;

import frameserver.FrameServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 1, 2, 3, 13 and 16: home, the frame list, choosing a frame, leaving the editor, ads. */
@RunWith(RobolectricTestRunner.class)
public class FrameListTest {
    /**
     * Opaque ARGB colours expected at pixel (2, 2): RED, GREEN and BLUE for the three served
     * frames in sorted file order, GREY for the placeholder of a slot left unfilled.
     */
    static final int RED = 0xFFD32F2F, GREEN = 0xFF388E3C, BLUE = 0xFF1976D2, GREY = 0xFF9E9E9E;
    FrameServer server;

    @Before
    public void startServer() throws Exception {
        // The relative path resolves against the JVM's working directory, so the tests must run
        // from the project root.
        server = new FrameServer(new File("stubs/test/frames"));
    }

    @After
    public void stopServer() {
        server.close();
    }

    @Test
    public void homeLeadsToFramesAndPictures() {
        Splash home = Robolectric.setupActivity(Splash.class);
        home.findViewById(R.id.bstart).performClick();
        assertEquals(Main_Activity.class.getName(), Ui.next(home));
        // Ui.next takes the intent off the activity's queue, so this call sees the second click's
        // start and not the first one again.
        home.findViewById(R.id.bmywork).performClick();
        assertEquals(Gridview_Folder_Activity.class.getName(), Ui.next(home));
    }

    @Test
    public void frameListLoadsEachFrameAndTapOpensEditorOnIt() throws Exception {
        Main_Activity list = Robolectric.setupActivity(Main_Activity.class);
        assertEquals(list.pDialog, ShadowDialog.getLatestDialog());
        ImageView i1 = list.findViewById(R.id.i1), i2 = list.findViewById(R.id.i2),
                i3 = list.findViewById(R.id.i3), i4 = list.findViewById(R.id.i4);
        // pixel gives 0 while a slot holds no bitmap, so an unfilled slot keeps the wait going
        // until all three colours show or 20 s pass.
        Ui.waitFor(() -> Ui.pixel(i1, 2, 2) == RED && Ui.pixel(i2, 2, 2) == GREEN && Ui.pixel(i3, 2, 2) == BLUE);
        assertEquals("three frames on the server, the fourth slot keeps its placeholder", GREY, Ui.pixel(i4, 2, 2));
        assertFalse(list.pDialog.isShowing());

        i2.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        // Tapping the second slot must pass 2; the default 0 would mean the extra was missing.
        assertEquals(2, open.getIntExtra("data", 0));
        // Robolectric only records the intent, so the editor is built by hand on the same frame
        // number.
        Edit_Activity editor = Ui.editor(open.getIntExtra("data", 0));
        Ui.waitFor(() -> Ui.pixel(editor.ivupimg, 2, 2) == GREEN);
    }

    @Test
    public void emptyListOrBrokenFrameStillClosesProgressDialogs() throws Exception {
        File folder = Files.createTempDirectory("frames").toFile();
        // Round 0 serves the empty folder, giving an empty post array; round 1 serves frame1.png,
        // which holds text and cannot be decoded. The server lists its folder only when built,
        // hence a new server at the start of each round.
        for (int round = 0; round < 2; round++) {
            server.close();
            server = new FrameServer(folder);
            Main_Activity list = Robolectric.setupActivity(Main_Activity.class);
            Edit_Activity editor = Ui.editor(1);
            Ui.waitFor(() -> !list.pDialog.isShowing() && !editor.pDialog.isShowing());
            Files.write(new File(folder, "frame1.png").toPath(), "not a picture".getBytes());
        }
    }

    @Test
    public void offlineFrameListSaysSoAndHidesBanner() {
        Ui.offline();
        Main_Activity list = Robolectric.setupActivity(Main_Activity.class);
        assertEquals("Please start internet connection", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, list.findViewById(R.id.adView).getVisibility());
        // Offline, no progress dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backFromFrameListGoesHome() {
        Main_Activity list = Robolectric.setupActivity(Main_Activity.class);
        list.onBackPressed();
        assertTrue(list.isFinishing());
        assertEquals(Splash.class.getName(), Ui.next(list));
    }

    @Test
    public void leavingEditorReturnsToFrameListOrHome() {
        // 0 stands for the back key rather than a view id.
        for (int button : new int[] { R.id.ivframe, R.id.ivhome_edit, 0 }) {
            Edit_Activity editor = Ui.editor(1);
            // A non-null bitmap, so the check below can see whether leaving the editor clears
            // Glob.bmp.
            Glob.bmp = Ui.draw(editor.ivmore);
            if (button == 0) {
                editor.onBackPressed();
            } else {
                editor.findViewById(button).performClick();
            }
            assertTrue(editor.isFinishing());
            assertEquals(button == R.id.ivhome_edit ? Splash.class.getName() : Main_Activity.class.getName(), Ui.next(editor));
            // Only the frame button and back must clear Glob.bmp; going home leaves it unchecked.
            if (button != R.id.ivhome_edit) {
                assertNull(Glob.bmp);
            }
        }
    }

    @Test
    public void screensShowBannerSlotAndStayUsable() {
        for (Class<? extends Activity> screen : new Class[] { Main_Activity.class, Edit_Activity.class, Fullview_Activity.class }) {
            // The editor needs a frame number and a camera, which Ui.editor supplies.
            Activity activity = screen == Edit_Activity.class ? Ui.editor(1) : Robolectric.setupActivity(screen);
            RelativeLayout banner = activity.findViewById(R.id.adView);
            // Checks only that the slot's first child is an AdView.
            assertTrue(banner.getChildAt(0) instanceof AdView);
            assertFalse(activity.isFinishing());
        }
    }
}
