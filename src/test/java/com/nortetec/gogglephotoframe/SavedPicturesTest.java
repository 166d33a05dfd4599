/*
 * Tests of the saved-pictures grid and the full view, using solid-colour pictures that save writes
 * into the folder "Goggle Photo Frame" under external storage. The grid hands its choice to the
 * full view through Glob.pass_st and Glob.pass_bm; fullView sets those two fields itself, so a
 * test can open the full view without going through the grid.
 */
package com.nortetec.gogglephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14 and 15: the grid of saved pictures and the full view. */
@RunWith(RobolectricTestRunner.class)
public class SavedPicturesTest {

    /**
     * Writes a 60 by 40 picture of one colour and returns its file; the content is PNG even though
     * the names end in .jpg, and PNG ignores the quality 10.
     */
    static File save(String name, int color) throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Goggle Photo Frame");
        // mkdirs returns false when the folder already exists, which is harmless here.
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Ui.solid(60, 40, color).compress(Bitmap.CompressFormat.PNG, 10, out);
        }
        return file;
    }

    @Test
    public void gridShowsSavedPicturesAndTapOpensFullView() throws Exception {
        save("Goggle 1.jpg", Color.RED);
        File green = save("Goggle 2.jpg", Color.GREEN);
        Gridview_Folder_Activity grid = Robolectric.setupActivity(Gridview_Folder_Activity.class);
        GridView pictures = grid.findViewById(R.id.grid);
        // A GridView creates its child views only during layout, so the looper must run before the
        // children are counted.
        Ui.idle();
        assertEquals(2, pictures.getChildCount());
        assertEquals(Color.GREEN, Ui.pixel((ImageView) pictures.getChildAt(1), 1, 1));

        // Clicks position 1 with row id 1, the second saved picture.
        pictures.performItemClick(pictures.getChildAt(1), 1, 1);
        assertEquals(green.getPath(), Glob.pass_st);
        assertEquals(Color.GREEN, Glob.pass_bm.getPixel(0, 0));
        // A width of 60 shows that the whole saved file was decoded, not a smaller copy.
        assertEquals(60, Glob.pass_bm.getWidth());
        assertEquals(Fullview_Activity.class.getName(), Ui.next(grid));
    }

    @Test
    public void emptyGridAndBackGoesHome() {
        Gridview_Folder_Activity grid = Robolectric.setupActivity(Gridview_Folder_Activity.class);
        assertEquals(0, ((GridView) grid.findViewById(R.id.grid)).getAdapter().getCount());
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
        assertEquals(Splash.class.getName(), Ui.next(grid));
    }

    static Fullview_Activity fullView(File picture) {
        // Sets what the grid would set before it opens the full view.
        Glob.pass_st = picture.getPath();
        Glob.pass_bm = BitmapFactory.decodeFile(Glob.pass_st);
        return Robolectric.setupActivity(Fullview_Activity.class);
    }

    @Test
    public void deleteAsksThenRemovesFileAndCancelKeepsIt() throws Exception {
        File picture = save("Goggle 1.jpg", Color.RED);
        Fullview_Activity full = fullView(picture);
        assertEquals(Color.RED, Ui.pixel((ImageView) full.findViewById(R.id.ivfull), 1, 1));

        full.findViewById(R.id.bdelete).performClick();
        // The latest dialog is the delete question opened by the click above; its buttons are
        // looked up on it, not on the activity.
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.bcancelll).performClick();
        assertFalse(ask.isShowing());
        assertTrue(picture.exists());

        // Cancel closed the first question, so deleting needs a second one.
        full.findViewById(R.id.bdelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bdoneee).performClick();
        assertFalse(picture.exists());
        assertEquals(Gridview_Folder_Activity.class.getName(), Ui.next(full));
    }

    @Test
    public void shareSendsFileAndBackOrHomeLeave() throws Exception {
        File picture = save("Goggle 1.jpg", Color.RED);
        Fullview_Activity full = fullView(picture);
        full.findViewById(R.id.bshare).performClick();
        // The share click starts a chooser, and its EXTRA_INTENT carries the ACTION_SEND intent
        // checked here.
        Intent send = shadowOf(full).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The picture goes out as a file Uri of its saved path.
        assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));

        full.findViewById(R.id.bback_fullview).performClick();
        assertTrue(full.isFinishing());
        assertEquals(Gridview_Folder_Activity.class.getName(), Ui.next(full));
        // A new full view for each way out, since the one before is finishing; each Ui.next reads
        // only that activity's own starts.
        full = fullView(picture);
        full.onBackPressed();
        assertEquals(Gridview_Folder_Activity.class.getName(), Ui.next(full));
        full = fullView(picture);
        full.findViewById(R.id.bhome_fullview).performClick();
        assertEquals(Splash.class.getName(), Ui.next(full));
    }
}
