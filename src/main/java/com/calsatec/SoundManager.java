/*
 * Wraps one SoundPool of up to six streams on the music stream; load returns the pool's sound id,
 * which play sounds only while soundOn, the flag setSoundOn sets.
 */
package com.calsatec;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

/**
 * Loads the raw sounds into a SoundPool and plays them while sound is on.
 */
public class SoundManager {

	SoundPool pool = new SoundPool(6, AudioManager.STREAM_MUSIC, 0);
	Context context;
	boolean soundOn = true;

	public SoundManager(Context context) {
		this.context = context;
	}

	public int load(int resId) {
		return pool.load(context, resId, 1);
	}

	public void play(int id) {
		if (soundOn) {
			pool.play(id, 1, 1, 1, 0, 1);
		}
	}

	public void setSoundOn(boolean on) {
		soundOn = on;
	}
}
