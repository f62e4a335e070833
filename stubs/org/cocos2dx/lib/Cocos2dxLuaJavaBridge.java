/*
 * Stand-in for the cocos2d-x engine's Lua bridge, which is not rebuilt: there is no Lua VM, so
 * each call writes what Lua receives through android.util.Log under the tag "Lua".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

    private static final String TAG = "Lua";

    /**
     * Returns nothing here, where the engine's native method returns an int.
     */
    public static void callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i(TAG, "function " + luaFunctionId + ": " + value);
    }

    public static void releaseLuaFunction(int luaFunctionId) {
        Log.i(TAG, "release " + luaFunctionId);
    }

    public static void callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
        Log.i(TAG, "global " + luaFunctionName + ": " + value);
    }
}
