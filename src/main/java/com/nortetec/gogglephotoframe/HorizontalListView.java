/*
 * A Gallery under its own name, which lets layouts place the strip. Layout inflation calls the
 * constructor that takes attributes.
 */
package com.nortetec.gogglephotoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * The effect strip: its items in one scrolling row; a tap on an item calls the
 * OnItemClickListener with that item's position.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
