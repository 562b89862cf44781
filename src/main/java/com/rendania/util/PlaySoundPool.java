/*
 * Short-sound player. loadSfx loads a raw resource into a SoundPool and maps a caller key to the
 * returned sound id, and play looks the key up and plays that sound once at full volume. Map
 * access is synchronized so loading and playing can run on different threads.
 */
package com.rendania.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

/**
 * 提示音：loadSfx 把 raw 里的声音按自定的编号载入 SoundPool，play 按编号播放
 */
public class PlaySoundPool {
	private static final int MAX_STREAMS = 4;

	private final Context context;
	private final SoundPool soundPool;
	/** 自定编号 -> SoundPool 的声音 id；载入在后台线程，播放在主线程 */
	private final Map<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	@SuppressWarnings("deprecation")
	public PlaySoundPool(Context context) {
		// Keeps the application context so the pool does not hold on to an activity.
		this.context = context.getApplicationContext();
		// At most four sounds play at once, on the music stream.
		soundPool = new SoundPool(MAX_STREAMS, AudioManager.STREAM_MUSIC, 0);
	}

	/**
	 * 载入声音资源 resId，之后用 key 播放
	 */
	public void loadSfx(int resId, int key) {
		// load returns an id at once while decoding continues, so a play right after it may be
		// silent.
		int soundId = soundPool.load(context, resId, 1);
		synchronized (soundMap) {
			soundMap.put(key, soundId);
		}
	}

	/**
	 * 播放编号为 key 的声音；没有载入的编号不响
	 */
	public void play(int key) {
		Integer soundId;
		synchronized (soundMap) {
			soundId = soundMap.get(key);
		}
		// An unknown key gives null from the map and is skipped silently.
		if (soundId != null) {
			soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
		}
	}
}
