/*
 * Adapter for a list of asset font paths. Each row shows the path as its text, drawn in the
 * typeface loaded from that asset.
 */
package com.nortetec.gogglephotoframe;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The rows of the font list: each font's name, shown in that font from the assets.
 */
public class ListAdapter extends BaseAdapter {
    private final Context context;
    private final String[] fonts;

    public ListAdapter(Context context, String[] fonts) {
        this.context = context;
        this.fonts = fonts;
    }

    public int getCount() {
        return fonts.length;
    }

    public Object getItem(int position) {
        return fonts[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = new TextView(context);
        // Padding is in pixels, while setTextSize with one argument is in sp.
        row.setPadding(16, 16, 16, 16);
        row.setTextSize(24);
        row.setTextColor(Color.BLACK);
        // A typeface is loaded from assets on every getView call. A path that does not name a font
        // asset makes createFromAsset throw.
        row.setTypeface(Typeface.createFromAsset(context.getAssets(), fonts[position]));
        row.setText(fonts[position]);
        return row;
    }
}
