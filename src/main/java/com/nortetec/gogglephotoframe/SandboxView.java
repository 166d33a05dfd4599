/*
 * Displays one bitmap through a Matrix that changes by post-multiplied steps. It is centre-fitted
 * once the view has a size, then translated on each one-finger move and scaled on each two-finger
 * move. lastX, lastY and lastSpan keep the previous touch, so each move applies only its own
 * change.
 */
package com.nortetec.gogglephotoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the chosen photo, first fitted into the view, then moved by a one-finger drag and scaled
 * by a two-finger pinch about the fingers' midpoint.
 */
public class SandboxView extends View {
    private final Bitmap bitmap;
    private final Matrix transform = new Matrix();
    private boolean fitted;
    private float lastX, lastY, lastSpan;

    public SandboxView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        // Fits only once, on the first draw that has a width, so a later redraw does not undo the
        // gestures. A 320 by 160 photo in a 320 by 480 view keeps scale 1 and starts 160 pixels
        // down.
        if (!fitted && getWidth() > 0) {
            transform.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            fitted = true;
        }
        canvas.drawBitmap(bitmap, transform, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The starting span of the pinch; without it the first ratio would use a stale
                // span.
                lastSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Drag on with the finger that stays down.
                int stays = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(stays);
                lastY = event.getY(stays);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    float span = span(event);
                    // A span that goes from 100 to 200 doubles the picture. The scale is about the
                    // fingers' midpoint, so the point between them stays in place.
                    transform.postScale(span / lastSpan, span / lastSpan,
                            (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    lastSpan = span;
                } else {
                    transform.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                }
                invalidate();
                break;
        }
        // Always true, so the view gets every event of the gesture, even touches outside the
        // picture.
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
