/*
 * Wraps an Agora RtcEngine for voice chat. init builds the engine on the UI thread with audio off;
 * joinChannel enables audio, routes it to the speakerphone, joins, then toasts which output plays;
 * startTalk and stopTalk unmute and mute the local stream; leaveChannel leaves and turns audio off
 * again. The other methods check for a null engine first.
 */
package com.dalsatec.sdk.agroa;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.lidashuconfig.Ini;
import com.dalsatec.sdk.otherCall.OtherCallCallBack;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

public class Agroa {
	/**
	 * Written by init's UI-thread runnable and read by the other methods from whichever thread
	 * calls them.
	 */
	RtcEngine rtcEngine = null;
	public Activity context = null;

	public Agroa(Activity context) {
		this.context = context;
	}

	/**
	 * The engine is created later, on the UI thread. Until then rtcEngine is null, and the other
	 * methods do nothing. If create throws, the error is only printed and rtcEngine stays null.
	 */
	public void init() {
		this.context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The handler only logs, and onJoinChannelSuccess just defers to the base class.
				IRtcEngineEventHandler iRtcEngineEventHandler = new IRtcEngineEventHandler() {
					@Override
					public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
						super.onJoinChannelSuccess(channel, uid, elapsed);
					}

					@Override
					public void onAudioRouteChanged(int routing) {
						Log.e("Agroa", "onAudioRouteChanged   " + routing);
					}

					@Override
					public void onWarning(int warn) {
						Log.e("Agroa", "onWarning   " + warn);
					}

					@Override
					public void onError(int err) {
						Log.e("Agroa", "onError   " + err);
					}

				};

				try {
					rtcEngine = RtcEngine.create(context, Ini.agroaKey, iRtcEngineEventHandler);
					rtcEngine.setChannelProfile(2);
					// Audio stays off until joinChannel turns it on, and leaveChannel turns it off
					// again.
					rtcEngine.disableAudio();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	public void joinChannel(final String channel, String optionalInfo) {
		if (rtcEngine == null) return;
		rtcEngine.enableAudio();
		rtcEngine.setDefaultAudioRoutetoSpeakerphone(true);
		// A null token and uid 0 let the engine assign the user id.
		rtcEngine.joinChannel(null, channel, optionalInfo, 0);
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Runs after the join call, so the toast reflects the routing set just above.
				if (rtcEngine.isSpeakerphoneEnabled()) {
					Toast.makeText(context, "正在通过扬声器播放语音", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(context, "正在通过非扬声器播放语音", Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	public void startTalk() {
		if (rtcEngine == null) return;
		// Unmuting sends the local microphone stream; stopTalk mutes it without leaving the
		// channel.
		rtcEngine.muteLocalAudioStream(false);
	}

	public void stopTalk() {
		if (rtcEngine == null) return;
		rtcEngine.muteLocalAudioStream(true);
	}

	public void isOpenMicPhone(OtherCallCallBack callback) {
		// Reports speakerphone routing, not the microphone, as "true" or "false", and gives
		// "false" before the engine exists.
		callback.onReturn((rtcEngine != null && rtcEngine.isSpeakerphoneEnabled()) + "");
	}

	public void leaveChannel() {
		if (rtcEngine == null) return;
		rtcEngine.leaveChannel();
		// Restores the audio-off state from init so the next joinChannel starts clean.
		rtcEngine.disableAudio();
	}
}
