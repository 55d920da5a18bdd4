/*
 * One delayed post drives this screen: after SPLASH_TIME it starts MainActivity with a slide
 * transition and finishes itself, so Back from home leaves the app instead of coming back here.
 */
package com.ixrivia.happy_birthday_wishes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the splash screen for a moment, then opens MainActivity and leaves the back stack.
 */
public class SplashActivity extends Activity {
    /**
     * Delay in milliseconds, as postDelayed takes it; the tests idle the main looper for 3 seconds
     * to get past it.
     */
    private static final int SPLASH_TIME = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plash);

        // A Handler built with no argument posts to the current thread's looper, which here is the
        // main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                // Must come right after startActivity to apply to that transition.
                overridePendingTransition(R.anim.right_in, R.anim.left_out);
                finish();
            }
        }, SPLASH_TIME);
    }
}
