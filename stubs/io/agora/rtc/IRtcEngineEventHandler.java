// Stand-in for Agora's engine event handler (the real engine loads Android native libraries).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    public void onJoinChannelSuccess(String channel, int uid, int elapsed){ }
    public void onAudioRouteChanged(int routing){ }
    public void onWarning(int warn){ }
    public void onError(int err){ }
}
