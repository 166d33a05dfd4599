/*
 * Keeps a list of text drawables and draws them in the order they were added, so later ones cover
 * earlier ones. A touch down picks the topmost drawable under the finger. Each later move shifts
 * that drawable's bounds by how far the finger moved since the previous event. The list and the
 * dragged reference are shared by drawing and touch handling.
 */
package com.nortetec.gogglephotoframe;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The text layer over the frame: draws each added text picture and lets the user drag it. A touch
 * that hits no text is left to the photo below.
 */
public class PhotoSortrView extends View {
    private final ArrayList<Drawable> texts = new ArrayList<Drawable>();
    private Drawable dragged;
    /**
     * The finger position of the previous event. It is updated on every event, so each move adds
     * only its own change.
     */
    private int lastX, lastY;

    public PhotoSortrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds a text picture, centred in the parent, which this view fills once it is shown. */
    public void loadText(Context context, Drawable d) {
        View parent = (View) getParent();
        int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
        // For a 400 by 300 parent and a 100 by 50 drawable, the bounds run from (150, 125) to
        // (250, 175). The view must already be attached and laid out, or getParent gives null or
        // the sizes are 0.
        int left = (parent.getWidth() - w) / 2, top = (parent.getHeight() - h) / 2;
        d.setBounds(left, top, left + w, top + h);
        texts.add(d);
        invalidate();
    }

    public void removeImages() {
        texts.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Drawable d : texts) {
            d.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX(), y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragged = null;
                // The text drawn last lies on top, so it is hit first.
                for (int i = texts.size() - 1; i >= 0 && dragged == null; i--) {
                    if (texts.get(i).getBounds().contains(x, y)) {
                        dragged = texts.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragged != null) {
                    Rect r = dragged.copyBounds();
                    r.offset(x - lastX, y - lastY);
                    dragged.setBounds(r);
                    invalidate();
                }
                break;
        }
        lastX = x;
        lastY = y;
        // False on a down that hits no text means the rest of that gesture is not delivered here.
        return dragged != null;
    }
}
