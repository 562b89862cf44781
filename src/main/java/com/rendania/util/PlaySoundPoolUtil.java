/*
 * Loads a fixed set of raw sound resources into a shared PlaySoundPool, each under an integer key,
 * and plays them by that key. Loading runs on a background thread started by the constructor, so
 * play may be called before loadSfx has run for the key it asks for. The pool sits in a static
 * field, so every construction replaces it for all instances and starts another full load; play
 * always uses the pool created last.
 */
package com.rendania.util;

import android.content.Context;

import com.rendania.jvdian.R;

public class PlaySoundPoolUtil {
    /**
     * Static and public, so it is shared by every instance and reachable without one.
     */
    public static PlaySoundPool playSoundPool;

    public PlaySoundPoolUtil(Context context) {
        playSoundPool = new PlaySoundPool(context);
        // Loading runs off the calling thread, so the constructor returns at once.
        new Thread() {
            public void run() {
                super.run();
                // The second argument is the key later given to play. Suffixed files combine their
                // numbers, e.g. call_back8_2 maps to 82 and call_back12_3 maps to 123.
                playSoundPool.loadSfx(R.raw.call_back1, 1);
                playSoundPool.loadSfx(R.raw.call_back3, 3);
                playSoundPool.loadSfx(R.raw.call_back8_0, 80);
                playSoundPool.loadSfx(R.raw.call_back8_1, 81);
                playSoundPool.loadSfx(R.raw.call_back8_2, 82);
                playSoundPool.loadSfx(R.raw.call_back8_3, 83);
                playSoundPool.loadSfx(R.raw.call_back8_4, 84);
                playSoundPool.loadSfx(R.raw.call_back9, 9);
                playSoundPool.loadSfx(R.raw.call_back10, 10);
                playSoundPool.loadSfx(R.raw.call_back11, 11);
                playSoundPool.loadSfx(R.raw.call_back12_0, 120);
                playSoundPool.loadSfx(R.raw.call_back12_1, 121);
                playSoundPool.loadSfx(R.raw.call_back12_2, 122);
                playSoundPool.loadSfx(R.raw.call_back12_3, 123);
                playSoundPool.loadSfx(R.raw.call_back12_4, 124);
                playSoundPool.loadSfx(R.raw.call_back13_0, 130);
                playSoundPool.loadSfx(R.raw.call_back13_1, 131);
                playSoundPool.loadSfx(R.raw.call_back13_2, 132);
                playSoundPool.loadSfx(R.raw.call_back13_3, 133);
                playSoundPool.loadSfx(R.raw.call_back13_4, 134);
                playSoundPool.loadSfx(R.raw.call_back17, 17);
                playSoundPool.loadSfx(R.raw.call_back18, 18);
                playSoundPool.loadSfx(R.raw.call_back22, 22);
                playSoundPool.loadSfx(R.raw.call_back23, 23);
                playSoundPool.loadSfx(R.raw.call_back27, 27);
                playSoundPool.loadSfx(R.raw.call_back42, 42);
                playSoundPool.loadSfx(R.raw.call_back43, 43);
                playSoundPool.loadSfx(R.raw.call_back44, 44);
                playSoundPool.loadSfx(R.raw.call_back45, 45);
                playSoundPool.loadSfx(R.raw.send_out61, 61);
                playSoundPool.loadSfx(R.raw.send_out62, 62);
                playSoundPool.loadSfx(R.raw.send_out63, 63);
                playSoundPool.loadSfx(R.raw.send_out64, 64);
                playSoundPool.loadSfx(R.raw.send_out65, 65);
                playSoundPool.loadSfx(R.raw.send_out66, 66);
                playSoundPool.loadSfx(R.raw.send_out67, 67);
                playSoundPool.loadSfx(R.raw.send_out68, 68);
                playSoundPool.loadSfx(R.raw.send_out69, 69);
                playSoundPool.loadSfx(R.raw.send_out70, 70);
                playSoundPool.loadSfx(R.raw.send_out71, 71);
                // These three resources continue the numbering after the send_out keys 61 to 71,
                // taking 72, 73 and 74.
                playSoundPool.loadSfx(R.raw.start, 72);
                playSoundPool.loadSfx(R.raw.carlocked, 73);
                playSoundPool.loadSfx(R.raw.unlocked, 74);

            }
        }.start();
    }

    /**
     * The key must match one passed to loadSfx, e.g. play(73) for the carlocked sound.
     */
    public void play(int sound) {
        playSoundPool.play(sound);
    }
}
