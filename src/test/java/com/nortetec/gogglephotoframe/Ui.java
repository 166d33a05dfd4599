/*
 * Static helpers that let tests act and look as a user would on Robolectric's main looper. Waits
 * and gestures end by running the looper, so a test checks the screen only after queued work has
 * run; pixel and draw read what views show, and next reads what they started.
 */
package com.nortetec.gogglephotoframe;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What the tests do as a user would: wait for the screen, look at it, touch it. */
final class Ui {

    /** Runs the main looper, 50 ms of its clock at a time, until done holds; fails after 20 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time, while idle moves the looper's own clock, so the 10 ms
        // sleep gives background work such as HTTP downloads real time. The loop runs at least
        // once, and done is checked once more for the verdict.
        long end = System.currentTimeMillis() + 20000;
        do {
            idle();
            Thread.sleep(10);
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Lets the screen handle what is queued and lay itself out. */
    static void idle() {
        // idleFor moves the paused main looper's clock 50 ms ahead and runs every task due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static int pixel(ImageView view, int x, int y) {
        // Gives 0, transparent black, when the view holds no bitmap, so it never equals an opaque
        // colour; getPixel throws if (x, y) lies outside the bitmap.
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y) : 0;
    }

    static Bitmap solid(int width, int height, int color) {
        Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        return picture;
    }

    /** The class name of the screen that the activity started last. */
    static String next(Activity from) {
        // getNextStartedActivity removes the intent it returns, so each call sees the next start;
        // if nothing was started it gives null, and this line throws.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    static Bitmap draw(View view) {
        // The view must be laid out, since createBitmap rejects a width or height of 0.
        Bitmap picture = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        // After this, getActiveNetworkInfo returns null for the whole application.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Opens the editor on frame n, on a device with a camera. */
    static Edit_Activity editor(int n) {
        Context app = RuntimeEnvironment.getApplication();
        // Set before the activity is built, so the feature is present while it is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Intent intent = new Intent(app, Edit_Activity.class).putExtra("data", n);
        return Robolectric.buildActivity(Edit_Activity.class, intent).setup().get();
    }

    /** A finger put down at (x, y) of the window, moved by (dx, dy) and lifted. */
    static void drag(View window, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        // For drag(w, 100, 100, 40, 0) the finger's x goes 100, 120, 140 at t, t + 50 and t + 100,
        // and the finger lifts at t + 150.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
    }

    /** A touch event of one finger or two: x, y of the first, then of the second. */
    static MotionEvent touch(long t, int action, float... xy) {
        // n is the number of x, y pairs; an odd last value is ignored. Finger ids run from 0 to n
        // - 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            fingers[i] = new MotionEvent.PointerProperties();
            fingers[i].id = i;
            at[i] = new MotionEvent.PointerCoords();
            at[i].x = xy[2 * i];
            at[i].y = xy[2 * i + 1];
        }
        // The zeros are meta state, button state, device, edge flags, source and flags; the ones
        // are the x and y precision.
        return MotionEvent.obtain(t, t, action, n, fingers, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Two fingers put down spread apart on a horizontal line through (x, y), moved to spread to, and lifted. */
    static void pinch(View window, float x, float y, float spread, float to) {
        long t = SystemClock.uptimeMillis();
        // For x 200, spread 100 and to 40, the fingers start at 150 and 250 and end at 180 and
        // 220, a pinch inwards.
        float a = x - spread / 2, b = x + spread / 2, c = x - to / 2, d = x + to / 2;
        window.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, a, y));
        // Pointer index 1, shifted into the action, says the second finger went down; the
        // pointer-up below marks its lift the same way.
        window.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, a, y, b, y));
        window.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, c, y, d, y));
        window.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, c, y, d, y));
        // The last up carries only the first finger, the one still down.
        window.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, c, y));
        idle();
    }
}
