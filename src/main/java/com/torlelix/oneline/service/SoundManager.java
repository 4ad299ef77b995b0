/*
 * Plays looping background music through a MediaPlayer and short effects through a SoundPool, both
 * set up in the constructor. The sound and music switches live in PreferenceHelper and are checked
 * on each play call. Sound defaults to on and music to off.
 */
package com.torlelix.oneline.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Build;

import com.torlelix.oneline.R;
import com.torlelix.oneline.util.PreferenceHelper;

import java.io.IOException;

public class SoundManager {
    private MediaPlayer musicPlayer;
    private SoundPool soundPool;

    public SoundManager(Context context) {
        initSound(context);
        initMusic(context);
    }

    private void initMusic(Context context) {
        try {
            musicPlayer = new MediaPlayer();
            musicPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                // The raw resource descriptor is closed right after setDataSource. The player is
                // then prepared synchronously, looping at half volume.
                AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.homebgm);
                musicPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                musicPlayer.setVolume(0.5f, 0.5f);
                musicPlayer.prepare();
                musicPlayer.setLooping(true);
            } catch (IOException e) {
                // If the resource cannot be read, musicPlayer stays null.
                musicPlayer = null;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    private void initSound(Context context)
    {
        // API 21 and up use SoundPool.Builder with music-stream attributes. Older versions use the
        // deprecated constructor with the system stream. Both allow 10 concurrent streams.
        if(Build.VERSION.SDK_INT >= 21) {
            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(10);
            AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
            attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
            builder.setAudioAttributes(attrBuilder.build());
            soundPool = builder.build();
        }
        else {
            /**
             * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
             * 第二个参数：int streamType：AudioManager中描述的音频流类型
             *第三个参数：int srcQuality：采样率转换器的质量。
             */
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        }
//第一个参数：Context
//第二个参数：音频资源id
//第三个参数：优先级
        soundPool.load(context, R.raw.click, 1);
        // The play methods use sound ids 1, 2 and 3, matching the order of these three load calls.
        soundPool.load(context, R.raw.game_over, 1);
        soundPool.load(context, R.raw.onelineplay, 1);
    }

    public void playMusic() {
        if (isMusicOn())
            musicPlayer.start();
    }

    public void stopMusic() {
        musicPlayer.pause();
    }

    public void playClick() {
        if (isSoundOn())
            soundPool.play(1,0.5f,0.5f,0,0,1);
    }

    public void playGameOver() {
        if (isSoundOn())
            soundPool.play(2,0.5f,0.5f,0,0,1);
    }

    public void playOneLine()
    {
        if (isSoundOn())
            soundPool.play(3,0.5f,0.5f,0,0,1);
    }

    public Boolean isSoundOn() {
        return PreferenceHelper.getBoolean("SoundOn", true);
    }

    public void toggleSound() {
        PreferenceHelper.putBoolean("SoundOn", !isSoundOn());
    }

    public Boolean isMusicOn() {
        return PreferenceHelper.getBoolean("MusicOn", false);
    }

    public void toggleMusic() {
        // Reads the old value before flipping it. When music was off, it is turned on, and
        // playMusic then sees the new value and starts playback.
        Boolean isOn = isMusicOn();
        PreferenceHelper.putBoolean("MusicOn", !isOn);
        if (!isOn) {
            playMusic();
        } else {
            stopMusic();
        }
    }

}
