/*
 * Supplies the OperateCenter game key that initPlatform reads and the splash layout resource id.
 */
package com.game.platform;

import com.youdong.tankhd.m4399.R;

/**
 * Platform configuration.
 * 
 */
public class PlatformConfig {

    // 4399 game key
    public static String appKey = "YOUR_GAME_KEY";

    public static int getLayoutSplash()
    {
        return R.layout.splash;
    }

}
