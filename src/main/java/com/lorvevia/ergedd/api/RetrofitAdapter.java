/*
 * Lazily builds one Retrofit with a Gson converter and hands that same instance to every caller.
 */
package com.lorvevia.ergedd.api;

import android.os.Handler;
import android.os.Looper;

import com.lorvevia.ergedd.config.ApiUrls;

import java.util.concurrent.Executor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit for the app server's "/api/v1/" endpoints. Callbacks run on the main thread.
 */
public class RetrofitAdapter {

    private static Retrofit instance;

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public static synchronized Retrofit getInstance() {
        if (instance == null) {
            // Created once and captured by the executor below, so all callbacks share one
            // main-looper Handler.
            final Handler handler = new Handler(Looper.getMainLooper());
            instance = new Retrofit.Builder()
                    .baseUrl(ApiUrls.baseUrl + "/api/v1/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            // Posting each callback to the main looper lets listeners update views
                            // directly.
                            handler.post(command);
                        }
                    })
                    .build();
        }
        return instance;
    }
}
