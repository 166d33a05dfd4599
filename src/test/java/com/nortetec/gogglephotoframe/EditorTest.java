/*
 * Drives Edit_Activity under Robolectric through gallery and camera results, taps, drags and
 * dialog input. Each test checks drawn pixels, toasts, saved files and started intents. A
 * FrameServer built on stubs/test/frames runs around every test. A fake media provider answers the
 * gallery's content query with the path of a PNG that the test writes, and the same file also
 * backs the URI's stream. Glob's static fields are shared by the tests, so each checks Glob.bmp
 * right after the step that sets it.
 */
package com.nortetec.gogglephotoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import frameserver.FrameServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4 to 12 in the editor: photo from the gallery or camera, moving it, text, effects, save, share. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * Built before every test and closed after it.
     */
    FrameServer server;
    Edit_Activity editor;

    /** The media store: each picture's row gives its file's path. */
    public static class Media extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Answers every query with one row whose DATA column is the path that pictureFile gives
         * for the URI, whatever the projection or selection.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.ImageColumns.DATA });
            cursor.addRow(new Object[] { pictureFile(uri).getPath() });
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/png";
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Maps a media URI to a PNG under external storage named by its last segment, so media/7
     * becomes 7.png.
     */
    static File pictureFile(Uri uri) {
        return new File(Environment.getExternalStorageDirectory(), uri.getLastPathSegment() + ".png");
    }

    @Before
    public void openEditor() throws Exception {
        server = new FrameServer(new File("stubs/test/frames"));
        Robolectric.setupContentProvider(Media.class, "media");
        editor = Ui.editor(1);
        // The condition compares ivupimg's pixel at (2, 2) with FrameListTest.RED.
        Ui.waitFor(() -> Ui.pixel(editor.ivupimg, 2, 2) == FrameListTest.RED);
    }

    @After
    public void stopServer() {
        server.close();
    }

    /** Photo, then Gallery, and the gallery answers with picture n. */
    void pickFromGallery(int n, Bitmap picture) throws Exception {
        // The Photo button opens a dialog whose gallery button starts the pick for a result.
        editor.ivmore.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bgallery111).performClick();
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        Uri uri = Uri.parse("content://media/external/images/media/" + n);
        // The picture is written to the path the provider reports and is also served as the URI's
        // stream. A read by path and a read through the content resolver therefore get the same
        // bytes.
        try (FileOutputStream out = new FileOutputStream(pictureFile(uri))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(editor.getContentResolver()).registerInputStreamSupplier(uri, () -> {
            try {
                return new FileInputStream(pictureFile(uri));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Delivers the pick as if the gallery had answered OK with the URI as data.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        Ui.idle();
    }

    @Test
    public void galleryPickShowsPhotoAndNewPickReplacesIt() throws Exception {
        pickFromGallery(1, Ui.solid(640, 320, Color.RED));
        assertEquals("sampled to the display's width", 320, Glob.bmp.getWidth());
        assertEquals(Color.RED, Glob.bmp.getPixel(10, 10));
        assertTrue(editor.rlchange.getChildAt(0) instanceof SandboxView);

        pickFromGallery(2, Ui.solid(200, 100, Color.GREEN));
        // The second pick must replace the SandboxView, not add another one beside it.
        assertEquals(1, editor.rlchange.getChildCount());
        assertEquals(Color.GREEN, Glob.bmp.getPixel(10, 10));
        Bitmap shown = Ui.draw(editor.rlchange.getChildAt(0));
        // The replacement is really drawn: its centre shows green.
        assertEquals(Color.GREEN, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }

    @Test
    public void cameraPhotoIsDecodedAtOneEighthAfterTheScreenTurns() throws Exception {
        // A controller on the same intent, so the activity can be recreated further down.
        ActivityController<Edit_Activity> screen = Robolectric.buildActivity(Edit_Activity.class, editor.getIntent()).setup();
        editor = screen.get();
        editor.ivmore.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.bcamera111).performClick();
        IntentForResult capture = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // EXTRA_OUTPUT names the file the camera is asked to write. The test writes a JPEG there
        // itself.
        File output = new File(((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("Hello Camera", output.getParentFile().getName());
        try (FileOutputStream out = new FileOutputStream(output)) {
            Ui.solid(800, 480, Color.BLUE).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result reaches a recreated activity, as after a rotation, and the decode must still
        // find the file.
        editor = screen.recreate().get();
        // Null data: the camera answer carries nothing but the OK code.
        shadowOf(editor).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // 800 / 8 = 100 and 480 / 8 = 60.
        assertEquals(100, Glob.bmp.getWidth());
        assertEquals(60, Glob.bmp.getHeight());
        assertTrue(editor.rlchange.getChildAt(0) instanceof SandboxView);
    }

    @Test
    public void deviceWithoutCameraClosesEditor() {
        // With the camera feature missing, a newly set-up editor must toast and finish.
        shadowOf(editor.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, false);
        Activity noCamera = Robolectric.setupActivity(Edit_Activity.class);
        assertEquals("Sorry! Your device doesn't support camera", ShadowToast.getTextOfLatestToast());
        assertTrue(noCamera.isFinishing());
    }

    /** The first row in which the view draws the colour. */
    static int topOf(View view, int color) {
        Bitmap drawn = Ui.draw(view);
        for (int y = 0; y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (drawn.getPixel(x, y) == color) {
                    return y;
                }
            }
        }
        // -1 when the colour is drawn nowhere in the view.
        return -1;
    }

    @Test
    public void dragMovesAndPinchScalesPhotoInsideFrame() throws Exception {
        pickFromGallery(1, Ui.solid(320, 160, Color.RED));
        View photo = editor.rlchange.getChildAt(0);
        int x = photo.getWidth() / 2, top = topOf(photo, Color.RED);
        int[] at = new int[2];
        photo.getLocationInWindow(at);
        Ui.drag(editor.getWindow().getDecorView(), at[0] + x, at[1] + top + 20, 0, 40);
        // The grab point lies 20 rows below the picture's top edge, on red. After the drag the top
        // row must be 40 lower.
        assertEquals(top + 40, topOf(photo, Color.RED));

        // Before the pinch, the fitted picture covers every column of the view.
        assertEquals(photo.getWidth(), columnsWith(photo, Color.RED));
        Ui.pinch(editor.getWindow().getDecorView(), at[0] + x, at[1] + top + 120, 200, 100);
        // After the pinch the red covers half the view's width, with 2 columns allowed for
        // rounding.
        assertEquals(photo.getWidth() / 2, columnsWith(photo, Color.RED), 2);
    }

    /** Text, then the typed text in font row n. */
    Dialog addText(String text, int n) {
        editor.ivtext.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtText)).setText(text);
        ListView fonts = dialog.findViewById(R.id.list);
        // Clicks with the adapter's real row view, as a tap on row n would.
        fonts.performItemClick(fonts.getAdapter().getView(n, null, fonts), n, n);
        Ui.idle();
        return dialog;
    }

    /** Columns of the text layer in which the colour is drawn. */
    static int columnsWith(View view, int color) {
        Bitmap drawn = Ui.draw(view);
        int count = 0;
        for (int x = 0; x < drawn.getWidth(); x++) {
            for (int y = 0; y < drawn.getHeight(); y++) {
                if (drawn.getPixel(x, y) == color) {
                    count++;
                    // break counts a column once, however many of its pixels match.
                    break;
                }
            }
        }
        return count;
    }

    @Test
    public void textIsDrawnInChosenFontDraggedAndRemoved() throws Exception {
        pickFromGallery(1, Ui.solid(320, 160, Color.RED));
        // Empty text adds nothing and only toasts.
        addText("", 0);
        assertEquals("Add Text", ShadowToast.getTextOfLatestToast());

        View layer = editor.photoSorter;
        addText("iiii", 0);
        assertEquals(View.VISIBLE, layer.getVisibility());
        int sans = columnsWith(layer, Color.BLUE);
        // The remove button clears the layer entirely.
        editor.findViewById(R.id.ivtextremove).performClick();
        assertEquals(0, columnsWith(layer, Color.BLUE));
        addText("iiii", 2);
        int mono = columnsWith(layer, Color.BLUE);
        // The same four narrow letters must cover more than twice as many columns in row 2's font
        // as in row 0's, which tells the two fonts apart.
        assertTrue(sans + " columns in a.ttf, " + mono + " in c.ttf", sans > 0 && mono > 2 * sans);

        int top = topOf(layer, Color.BLUE);
        int[] at = new int[2];
        layer.getLocationInWindow(at);
        Ui.drag(editor.getWindow().getDecorView(), at[0] + layer.getWidth() / 2, at[1] + top + 50, 0, 30);
        // The grab point lies 50 rows below the text's top, and the text must follow the finger 30
        // rows down.
        assertEquals("the text is dragged", top + 30, topOf(layer, Color.BLUE));
    }

    static List<SeekBar> sliders(View view, List<SeekBar> found) {
        // Walks the views depth first, so the sliders come in layout order. pickColour relies on
        // the first three being red, green and blue.
        if (view instanceof SeekBar) {
            found.add((SeekBar) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sliders(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Colour in the text dialog, the sliders set to r, g, b, then OK or Cancel. */
    void pickColour(Dialog textDialog, int r, int g, int b, int button) {
        textDialog.findViewById(R.id.bcolor).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        List<SeekBar> rgb = sliders(picker.getWindow().getDecorView(), new ArrayList<SeekBar>());
        rgb.get(0).setProgress(r);
        rgb.get(1).setProgress(g);
        rgb.get(2).setProgress(b);
        // The positive button applies the sliders' colour, and the negative one must leave the
        // previous colour.
        picker.getButton(button).performClick();
        Ui.idle();
    }

    @Test
    public void pickedColourColoursTheNextTextAndCancelKeepsIt() throws Exception {
        pickFromGallery(1, Ui.solid(320, 160, Color.RED));
        editor.ivtext.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.edtText);
        // The text starts blue before any colour is picked.
        assertEquals(Color.BLUE, field.getCurrentTextColor());
        pickColour(dialog, 0, 160, 0, AlertDialog.BUTTON_POSITIVE);
        int green = Color.rgb(0, 160, 0);
        assertEquals(green, field.getCurrentTextColor());
        pickColour(dialog, 200, 0, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(green, field.getCurrentTextColor());

        field.setText("Hello");
        ListView fonts = dialog.findViewById(R.id.list);
        // A null view is enough here, because only row 1's position is used.
        fonts.performItemClick(null, 1, 1);
        Ui.idle();
        // More than 20 green columns and no blue ones show that the text took the picked colour,
        // not the default.
        assertTrue(columnsWith(editor.photoSorter, green) > 20);
        assertEquals(0, columnsWith(editor.photoSorter, Color.BLUE));
    }

    @Test
    public void withoutPhotoEffectTextAndSaveAskForOne() {
        // The editor has no photo here, since none was picked. Effect, Text, Save and Share must
        // each ask for one.
        for (int button : new int[] { R.id.iveffect, R.id.ivtext, R.id.ivSave, R.id.ivShare }) {
            ShadowToast.reset();
            editor.findViewById(button).performClick();
            assertEquals("Choose Image", ShadowToast.getTextOfLatestToast());
        }
        // The strip stays hidden.
        assertNotEquals(View.VISIBLE, editor.traka.getVisibility());
    }

    /** Taps effect k on the strip; gives the snapshot that it filters. */
    Bitmap tapEffect(int k) throws Exception {
        // Kept so that the change can be detected by reference, as each result is a new bitmap.
        Bitmap before = editor.filteredBitmap;
        editor.traka.performItemClick(null, k, k);
        // Copied right after the tap, so it is the input that the effect filters.
        Bitmap snapshot = editor.bmp.copy(Bitmap.Config.ARGB_8888, false);
        // Done once filteredBitmap is a different object and the progress dialog is closed.
        Ui.waitFor(() -> editor.filteredBitmap != before && !editor.pDialog.isShowing());
        // The image shown must be the filtered result itself.
        assertEquals(editor.filteredBitmap, ((android.graphics.drawable.BitmapDrawable) editor.ivup.getDrawable()).getBitmap());
        return snapshot;
    }

    @Test
    public void effectsFilterTheComposedPicture() throws Exception {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // the filter may start before the tap's handler returns
        pickFromGallery(1, Ui.solid(320, 160, Color.rgb(200, 100, 50)));
        editor.findViewById(R.id.iveffect).performClick();
        assertEquals(View.VISIBLE, editor.traka.getVisibility());
        // Ten strip items, one per ImageAdapter name.
        assertEquals(10, editor.traka.getAdapter().getCount());

        // Position 2 is Invert, so each sampled pixel must be 255 minus its input channel.
        Bitmap snapshot = tapEffect(2);
        Bitmap inverted = editor.filteredBitmap;
        for (int[] p : new int[][] { { 2, 2 }, { 160, 150 }, { 100, 100 } }) {
            int in = snapshot.getPixel(p[0], p[1]);
            assertEquals(Color.rgb(255 - Color.red(in), 255 - Color.green(in), 255 - Color.blue(in)),
                    inverted.getPixel(p[0], p[1]));
        }
        // Position 3, Cyan, shades with a colour whose red is 0, which drops red and keeps green
        // and blue.
        snapshot = tapEffect(3);
        int in = snapshot.getPixel(160, 150);
        assertEquals("cyan shading drops red", Color.rgb(0, Color.green(in), Color.blue(in)),
                editor.filteredBitmap.getPixel(160, 150));

        editor.ivmore.performClick();
        // After an effect, the Photo button refuses a new photo with this toast.
        assertEquals("Effect is Done So Try New frame", ShadowToast.getTextOfLatestToast());
    }

    static File[] saved() {
        File[] files = new File(Environment.getExternalStorageDirectory(), "Goggle Photo Frame").listFiles();
        // A missing folder counts as no files, as in the grid.
        return files == null ? new File[0] : files;
    }

    @Test
    public void saveWritesPictureBeforeAndAfterEffect() throws Exception {
        pickFromGallery(1, Ui.solid(320, 160, Color.RED));
        editor.findViewById(R.id.ivSave).performClick();
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(1, saved().length);
        // The name is Goggle, then digits, then .jpg, and the picture's width is savelayout's
        // width.
        assertTrue(saved()[0].getName().matches("Goggle \\d+\\.jpg"));
        Bitmap picture = BitmapFactory.decodeFile(saved()[0].getPath());
        assertEquals(editor.savelayout.getWidth(), picture.getWidth());
        assertEquals(FrameListTest.RED, picture.getPixel(2, 2));

        tapEffect(2);
        File folder = new File("/sdcard/Goggle Photo Frame");
        long since = System.currentTimeMillis();
        editor.findViewById(R.id.ivSave).performClick();
        // Keeps only names whose digits, read as a number, are not earlier than the time taken
        // just before this save. The first save's file is left out this way.
        File[] after = folder.listFiles((dir, name) -> name.matches("Goggle \\d+\\.jpg")
                && Long.parseLong(name.replaceAll("\\D", "")) >= since);
        assertEquals(1, after.length);
        Bitmap filtered = BitmapFactory.decodeFile(after[0].getPath());
        // Deleted once decoded, so later tests do not see it.
        after[0].delete();
        // The saved picture carries the filtered pixels.
        assertEquals(editor.filteredBitmap.getPixel(2, 2), filtered.getPixel(2, 2));
    }

    @Test
    public void saveAndShareSayWhenThePictureCannotBeWritten() throws Exception {
        pickFromGallery(1, Ui.solid(320, 160, Color.RED));
        // A plain file in the place of the folder makes writing fail, for save and share alike.
        new File(Environment.getExternalStorageDirectory(), "Goggle Photo Frame").createNewFile();
        editor.findViewById(R.id.ivSave).performClick();
        assertEquals("Save Failed", ShadowToast.getTextOfLatestToast());
        // Cleared first, so the null below proves that share started nothing.
        shadowOf(editor).clearNextStartedActivities();
        editor.findViewById(R.id.ivShare).performClick();
        assertEquals("Share Failed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void shareSendsTheWrittenPicture() throws Exception {
        pickFromGallery(1, Ui.solid(320, 160, Color.RED));
        editor.findViewById(R.id.ivShare).performClick();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The text carries the app's package id.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.nortetec.gogglephotoframe"));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("file", stream.getScheme());
        File sent = new File(stream.getPath());
        // Share writes a file into the same saved-picture folder and sends that file.
        assertEquals(new File(saved()[0].getPath()), sent);
        // Named with no digits, unlike the pictures that save writes.
        assertEquals("Goggle .jpg", sent.getName());
        assertNotNull(BitmapFactory.decodeFile(sent.getPath()));
        // Sharing leaves the editor open.
        assertFalse(editor.isFinishing());
    }
}
