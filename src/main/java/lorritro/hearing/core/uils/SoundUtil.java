/*
 * Sets MediaPlayer volume so a tone plays in the left ear, the right ear or both, keyed by
 * TLBHearingTest channel constants. The two methods differ only in rate type and bounding.
 */
package lorritro.hearing.core.uils;

import android.media.MediaPlayer;

import lorritro.hearing.core.TLBHearingTest;

public class SoundUtil {

    public static void changeVolumn(MediaPlayer mp, int side, double rate) {
        // A null or stopped player is left untouched, so the volume must be set after playback
        // starts.
        if (mp == null || !mp.isPlaying()) {
            return;
        }

        float volume = (float) rate;
        switch (side) {
            case TLBHearingTest.CHANNEL_LEFT: // 左耳控制
                mp.setVolume(volume, 0f);
                break;
            case TLBHearingTest.CHANNEL_RIGHT: // 右耳控制
                mp.setVolume(0f, volume);
                break;
            case TLBHearingTest.CHANNEL_FULL: // 两耳控制
                mp.setVolume(volume, volume);
                break;
        }

    }

    public static void changeVolumnBasic(MediaPlayer mp, int side, float rate) {
        if (mp == null || !mp.isPlaying()) {
            return;
        }

        // Rates above 1000000000 are capped at that value, and smaller ones pass through
        // unchanged.
        float volume = rate > 1000000000 ? 1000000000 : rate;
        switch (side) {
            case TLBHearingTest.CHANNEL_LEFT: // 左耳控制
                mp.setVolume(volume, 0f);
                break;
            case TLBHearingTest.CHANNEL_RIGHT: // 右耳控制
                mp.setVolume(0f, volume);
                break;
            case TLBHearingTest.CHANNEL_FULL: // 两耳控制
                mp.setVolume(volume, volume);
                break;
        }

    }

}
