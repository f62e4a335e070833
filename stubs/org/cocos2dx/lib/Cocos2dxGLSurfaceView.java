/*
 * Stand-in for the cocos2d-x engine's GL view, which is not rebuilt: nothing is rendered, and a
 * queued event runs at once, in place of the GL thread.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

/**
 * A plain View here, where the engine's class extends GLSurfaceView.
 */
public class Cocos2dxGLSurfaceView extends View {

    private static Cocos2dxGLSurfaceView instance;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        instance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return instance;
    }

    public void queueEvent(Runnable event) {
        event.run();
    }
}
