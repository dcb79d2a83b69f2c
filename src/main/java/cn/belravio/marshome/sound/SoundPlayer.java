/*
 * Plays the raw msg sound once: load starts asynchronous loading, and the completion callback
 * plays the sample.
 */
package cn.belravio.marshome.sound;

import android.media.AudioManager;
import android.media.SoundPool;

import cn.belravio.marshome.R;
import cn.belravio.marshome.util.AppContext;

public class SoundPlayer implements SoundPool.OnLoadCompleteListener {

    private SoundPool soundPool;

    public SoundPlayer() {
        // Allows up to 10 simultaneous streams on the ring stream.
        soundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);
        soundPool.setOnLoadCompleteListener(this);
    }

    public void load() {
        soundPool.load(AppContext.getApplication(), R.raw.msg, 0);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // Status 0 means the sample loaded; it then plays at volume 2 on both sides, with no loop
        // and at normal rate.
        if (status == 0 && sampleId > 0) {
            soundPool.play(sampleId, 2, 2, 0, 0, 1);
        }
    }
}
