/*
 * Runs the game. The engine sets up first, then the splash layout covers its view and the platform
 * starts. Resume, pause and destroy go to Platform after the base class has handled each.
 */
package com.youdong.tankhd.m4399;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;

import com.game.platform.Platform;
import com.game.platform.PlatformConfig;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: shows the splash over the engine's view and starts the platform.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // addContentView adds rather than replaces, so the engine view stays the content's first
        // child and the full-screen splash sits on top as the second.
        addContentView(View.inflate(this, PlatformConfig.getLayoutSplash(), null),
            new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Platform.initPlatform(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Platform.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Platform.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Platform.onDestroy();
    }
}
