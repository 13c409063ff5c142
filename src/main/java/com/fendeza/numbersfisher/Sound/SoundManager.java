/*
 * Plays short sound effects through a SoundPool that init creates once and that every other static
 * method reaches through the singleton me, so init must run before any of them. While sound is
 * enabled, a near-silent sample loops on its own stream. enable restarts that loop and mute stops
 * it. Both save the choice through StorageManager, so the next init restores it. playSound scales
 * effect volume to the device's current music-stream level.
 */
package com.fendeza.numbersfisher.Sound;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.fendeza.numbersfisher.NumbersFisherApp;
import com.fendeza.numbersfisher.R;
import com.fendeza.numbersfisher.Settings.StorageManager;

import java.util.HashMap;

public class SoundManager {
    /**
     * Keys into soundPoolMap, which maps each one to the sample ID returned by SoundPool.load.
     */
    public final static Integer SOUND_SUCCESS = 1;
    public final static Integer SOUND_MISS = 2;
    public final static Integer BG_MUSIC = 3;
    public final static Integer SOUND_SILENCE = 4;
    
	private static MediaPlayer mPlayer;
	private SoundPool soundPool;
    private HashMap<Integer, Integer> soundPoolMap;
	private int sndSuccess = -1;
	/**
	 * Stream of the looping silence sample; it stays -1 until that sample starts playing.
	 */
	protected int silenceStreamID = -1;
	protected boolean enabled = true;
	
    /** Stores the singleton instance */
	public static SoundManager me;

	public static void init() {
		// Repeated calls do nothing once the singleton exists.
		if (me == null) {
			Context ctx = NumbersFisherApp.getAppContext();
			
			me = new SoundManager();
			// Read before loading starts, so the load listener knows whether to start the silence
			// loop.
			me.enabled = StorageManager.getSoundState();
			
	        // Set up sound effects
	        me.soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
	        me.soundPoolMap = new HashMap<Integer, Integer>();
	        // load returns a sample ID at once, but the sample can only play after onLoadComplete
	        // fires for it.
	        me.soundPoolMap.put(SOUND_SUCCESS, me.soundPool.load(ctx, R.raw.success_click, 1));
	        me.soundPoolMap.put(SOUND_MISS, me.soundPool.load(ctx, R.raw.wrong_click, 1));
	        
	        me.soundPoolMap.put(SOUND_SILENCE, me.soundPool.load(ctx, R.raw.silence, 1));
	        me.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
				
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
					if (me.enabled) {
						// Only the silence sample starts playback here, looping forever (-1) at 1%
						// volume. The load status is not checked.
						if (sampleId == me.soundPoolMap.get(SOUND_SILENCE)) {
							me.silenceStreamID  = me.soundPool.play(sampleId, 0.01f, 0.01f, 1, -1, 1f);
						}
					}
				}
			});
		}
	}
	
	public static void enable() {
		me.enabled = true;
		// Stopping the previous stream first keeps repeated enable calls from stacking a second
		// silence loop.
		me.soundPool.stop(me.silenceStreamID);
		me.silenceStreamID = me.soundPool.play(me.soundPoolMap.get(SOUND_SILENCE), 0.01f, 0.01f, 1, -1, 1f);
		StorageManager.saveSoundState(true);
	}
	
	public static void mute() {
		me.enabled = false;
		me.soundPool.stop(me.silenceStreamID);
		StorageManager.saveSoundState(false);
	}
	
	public static void startBgMusic() {
	}
	
	public static void pause() {
	}
	
	public static void resume() {
	}
	
	public static void playSound(int sound){
        if (me.enabled) {
	        AudioManager mgr = (AudioManager)NumbersFisherApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
	        float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
	        float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // For example, current 7 of max 15 gives about 0.467. Current 15 of 15 gives 1, which
	        // the next check lowers to 0.99.
	        float volume = streamVolumeCurrent / streamVolumeMax;
	        
	        if (volume == 1) {
	        	volume = 0.99f;
	        }
	        
	        // Plays once (loop 0) at normal rate and priority 1. The sound argument must be a key
	        // that init put into soundPoolMap.
	        me.soundPool.play(me.soundPoolMap.get(sound), volume, volume, 1, 0, 1f);
        }
	}
}
