package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the Unity engine's player view: the engine is not rebuilt here.
 * A plain view that only keeps whether the game is running.
 */
public class UnityPlayer extends FrameLayout {

    private boolean running = true ;

    public UnityPlayer(Context context) {
        super(context);
    }

    public void pause() {
        running = false ;
    }

    public void resume() {
        running = true ;
    }

    public void quit() {
        running = false ;
    }

    public boolean isRunning() {
        return running ;
    }
}
