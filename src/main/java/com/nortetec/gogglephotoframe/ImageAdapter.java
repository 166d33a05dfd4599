/*
 * Feeds the effect strip one coloured square per name in EFFECTS. The position that the strip's
 * click listener receives is the index into this array.
 */
package com.nortetec.gogglephotoframe;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

/**
 * The items of the effect strip, in the order of Edit_Activity's click handler: each a square in
 * its own colour with the effect's word.
 */
@SuppressWarnings("deprecation")
public class ImageAdapter extends BaseAdapter {
    /**
     * Adding or moving a name shifts the position at which every later effect is tapped.
     */
    static final String[] EFFECTS = { "Bright", "Contrast", "Invert", "Cyan", "Yellow", "Boost",
            "Filter", "Flea", "Depth", "Tint" };
    private final Context context;

    public ImageAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return EFFECTS.length;
    }

    public Object getItem(int position) {
        return EFFECTS[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView item = new TextView(context);
        // The squares are 64 dp on each side, which is 96 pixels at density 1.5.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        item.setLayoutParams(new Gallery.LayoutParams(size, size));
        item.setGravity(Gravity.CENTER);
        item.setTextColor(Color.WHITE);
        // The hue steps 36 degrees per item, so the ten items go round the colour circle once.
        // Position 0 is red at 0 degrees and position 5 is cyan at 180.
        item.setBackgroundColor(Color.HSVToColor(new float[] { position * 36, 0.7f, 0.6f }));
        item.setText(EFFECTS[position]);
        return item;
    }
}
