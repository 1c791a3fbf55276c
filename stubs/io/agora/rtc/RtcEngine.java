// Stand-in for Agora's voice engine (the real one loads Android native libraries): keeps its state, joins at once.
package io.agora.rtc;

import android.content.Context;

public class RtcEngine {

    //最近创建的引擎
    public static RtcEngine engine = null ;

    IRtcEngineEventHandler handler ;
    public boolean audioEnabled = true ;
    public String channel = null ;
    public boolean muted = false ;
    boolean speakerphone = false ;

    //app id 为空时创建失败
    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if(appId == null || appId.length() == 0){
            throw new Exception("RtcEngine: empty app id");
        }
        engine = new RtcEngine();
        engine.handler = handler ;
        return engine ;
    }

    public int setChannelProfile(int profile){ return 0; }

    public int enableAudio(){
        audioEnabled = true ;
        return 0;
    }

    public int disableAudio(){
        audioEnabled = false ;
        return 0;
    }

    public int setDefaultAudioRoutetoSpeakerphone(boolean defaultToSpeaker){
        speakerphone = defaultToSpeaker ;
        return 0;
    }

    //加入后马上告诉 handler
    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid){
        channel = channelName ;
        // Reports success at once on the caller's thread with the uid as given, unlike Agora,
        // which joins asynchronously and assigns a uid when 0 is passed.
        handler.onJoinChannelSuccess(channelName, optionalUid, 0);
        return 0;
    }

    public boolean isSpeakerphoneEnabled(){ return speakerphone; }

    public int muteLocalAudioStream(boolean muted){
        this.muted = muted ;
        return 0;
    }

    public int leaveChannel(){
        channel = null ;
        return 0;
    }
}
