/*
 * Home screen with two buttons: bstart opens Main_Activity and bmywork opens the saved-picture
 * grid. Each tap starts a new activity on top of this one, which stays below it in the task.
 */
package com.nortetec.gogglephotoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The home screen: one button opens the frame list, the other the saved pictures.
 */
public class Splash extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        findViewById(R.id.bstart).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Splash.this, Main_Activity.class));
            }
        });
        findViewById(R.id.bmywork).setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                startActivity(new Intent(Splash.this, Gridview_Folder_Activity.class));
            }
        });
    }
}
