package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.stats.AdDispatcher;
import com.lorvevia.ergedd.ui.base.BaseActivity;

/**
 * The splash of the English build: shows what AdDispatcher puts into the splash image for a
 * moment, then opens the main screen and finishes.
 */
public class ESplashActivity extends BaseActivity {
    private static final long SPLASH_MILLIS = 2000;

    private final Handler handler = new Handler();
    private final Runnable openMain = new Runnable() {
        @Override
        public void run() {
            startActivity(new Intent(ESplashActivity.this, EMainActivity.class));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        new AdDispatcher().show(findViewById(R.id.splash_image), (ViewGroup) findViewById(R.id.splash_container), this, null);
    }

    /**
     * The main screen opens only while the splash is in front: after a tap on the promotion, once
     * the user comes back.
     */
    @Override
    protected void onResume() {
        super.onResume();
        handler.postDelayed(openMain, SPLASH_MILLIS);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(openMain);
        super.onPause();
    }
}
