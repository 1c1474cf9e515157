/*
 * Playback format for the player: sample rate, channel mask, PCM encoding and data size.
 */
package lorritro.hearing.core.player;

import android.media.AudioFormat;
import android.util.Log;

/**
 * 音频参数
 */

public class AudioParam {

    private static final String TAG = "AudioParam";
    public int mFrequency;
    public int mChannel;
    public int mSampleBit;
    public int mDataSize;

    /**
     * Turns raw header numbers into AudioFormat constants. A channel count of 1 gives mono and any
     * other count gives stereo; a sample width of 8 gives 8-bit PCM and any other width gives
     * 16-bit. After construction, mChannel and mSampleBit hold these constants rather than the
     * counts, and the setters expect constants too.
     */
    AudioParam(int channel, int frequency, int sampleBit, int dataSize) {
        if (channel == 1) {
            mChannel = AudioFormat.CHANNEL_OUT_MONO;
        } else {
            mChannel = AudioFormat.CHANNEL_OUT_STEREO;
        }

        if (sampleBit == 8) {
            mSampleBit = AudioFormat.ENCODING_PCM_8BIT;
        } else {
            mSampleBit = AudioFormat.ENCODING_PCM_16BIT;
        }

        mFrequency = frequency;
        mDataSize = dataSize;
        Log.e(TAG, "mChannel = " + mChannel + "||mFrequency = " + mFrequency + "||mSampleBit = " + mSampleBit + "||mDataSize = " + mDataSize);
    }

    public int getFrequency() {
        return mFrequency;
    }

    public void setFrequency(int frequency) {
        this.mFrequency = frequency;
    }

    public int getChannel() {
        return mChannel;
    }

    public void setChannel(int channel) {
        this.mChannel = channel;
    }

    public int getSampleBit() {
        return mSampleBit;
    }

    public void setSampleBit(int sampleBit) {
        this.mSampleBit = sampleBit;
    }

    public int getDataSize() {
        return mDataSize;
    }

    public void setDataSize(int dataSize) {
        this.mDataSize = dataSize;
    }
}
