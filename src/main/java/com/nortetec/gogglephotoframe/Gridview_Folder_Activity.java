/*
 * Lists the saved-picture folder on external storage, sorted, as a grid of sampled thumbnails. A
 * tap decodes the full picture and stores it, with its path, in Glob before opening
 * Fullview_Activity. Back returns to Splash and clears the screens above it.
 */
package com.nortetec.gogglephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.util.Arrays;

/**
 * Grid of the pictures saved in the "Goggle Photo Frame" folder. A tap hands the picture and its
 * path to Fullview_Activity through Glob.
 */
public class Gridview_Folder_Activity extends Activity {
    File[] files;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_folder);

        // listFiles gives null when the folder is missing or unreadable. The empty array keeps
        // getCount and the sort working in that case.
        files = new File(Environment.getExternalStorageDirectory(), "Goggle Photo Frame").listFiles();
        if (files == null) {
            files = new File[0];
        }
        // File compares by path name, so the grid shows the same order on every visit.
        Arrays.sort(files);

        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(new BaseAdapter() {
            public int getCount() {
                return files.length;
            }

            public Object getItem(int position) {
                return files[position];
            }

            public long getItemId(int position) {
                return position;
            }

            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumb = new ImageView(Gridview_Folder_Activity.this);
                // This is 100 dp in pixels, so at density 2 each cell is 200 by 200.
                int size = (int) (100 * getResources().getDisplayMetrics().density);
                thumb.setLayoutParams(new AbsListView.LayoutParams(size, size));
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Decodes at a quarter of each side. A 4000 by 3000 picture gives a 1000 by 750
                // thumbnail, sixteen times fewer pixels.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(files[position].getPath(), options));
                return thumb;
            }
        });
        grid.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Glob.pass_st = files[position].getPath();
                // Decoded at full size, unlike the thumbnails, on the UI thread before the next
                // screen starts.
                Glob.pass_bm = BitmapFactory.decodeFile(Glob.pass_st);
                startActivity(new Intent(Gridview_Folder_Activity.this, Fullview_Activity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(getApplicationContext(), Splash.class);
        // CLEAR_TOP closes every screen above an existing Splash in the task before that Splash is
        // shown, so back does not stack up home screens.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finish();
        startActivity(i);
    }
}
