/*
 * Records microphone audio to a fixed AAC/MPEG-4 file and plays sound from a URL or path.
 * startRecord must come before stopRecord, which stops and releases the recorder and hands the
 * path to the listener saved at start. playSoundUrl keeps one player and releases the old one
 * before building a new one.
 */
package com.dalsatec.sdk.yuyin;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;

/**
 * 语音：录音存到app自己的目录，播放url或本地路径
 */
public class YuYin {
    Activity activity ;
    MediaRecorder recorder ;
    MediaPlayer player ;
    YuYinListener listener ;
    String path ;
    public YuYin(Activity activity){ this.activity = activity ; }

    //开始录音
    public void startRecord(YuYinListener listener){
        this.listener = listener ;
        // The file name is fixed, so each recording replaces the previous one.
        path = new File(activity.getFilesDir(), "yuyin.m4a").getAbsolutePath();
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, then format, then encoder and output file, then
        // prepare.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(path);
        try{
            recorder.prepare();
            recorder.start();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //停止录音，把文件路径交回去
    public void stopRecord(){
        try{
            // stop throws when nothing valid was recorded, for example right after start; the
            // catch lets release and the callback still run.
            recorder.stop();
        }catch (Exception e){
            e.printStackTrace();
        }
        recorder.release();
        listener.onRecordOver(path);
    }

    //播放网络或本地的声音，上一个没播完就停掉
    public void playSoundUrl(String url){
        if(player != null){
            player.release();
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
            }
        });
        try{
            player.setDataSource(url);
            // Prepares off the calling thread; the prepared listener starts playback when it is
            // ready.
            player.prepareAsync();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
