/*
 * Launcher step that initialises LaunchHelper with the base context in attachBaseContext, which
 * runs before onCreate. onCreate then starts ESplashActivity and finishes this activity at once.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import ph.sdk.launcher.LaunchHelper;

public class EntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, ESplashActivity.class);
        startActivity(intent);
        finish();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        LaunchHelper.init(newBase);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        int keyCode = event.getKeyCode();
        // Only the first down event of a back press reaches LaunchHelper; repeats and the up event
        // do not. Returning true also blocks the framework's default back handling, so the back
        // key does not close this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            LaunchHelper.onBackKey(getApplicationContext(), this, 5);
        }
        // every key event is consumed here
        return true;
    }
}
