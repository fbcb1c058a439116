/*
 * Splash screen with a white background that, when it stops, opens AndroidMir2Activity and
 * finishes itself so Back does not return to it.
 */
package com.game.android;

import android.content.Intent;
import android.graphics.Color;

import com.game.util.Log;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

public class MySplashActivity extends SFOnlineSplashActivity {

    @Override
    public int getBackgroundColor() {
        return Color.WHITE;
    }

    @Override
    public void onSplashStop() {
        Log.d(this + " onSplashStop() ");
        Intent intent = new Intent(this,AndroidMir2Activity.class);
        startActivity(intent);
        finish();
    }
}
