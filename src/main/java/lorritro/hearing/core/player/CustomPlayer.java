/*
 * Plays a raw WAV resource in an endless loop through a streaming AudioTrack that a background
 * thread feeds. prepare reads the header and the PCM bytes, builds the track on first use and
 * moves to the prepared state. play starts or resumes the feeding thread, pause and stop end it,
 * and release also frees the track. The caller's thread and the feeding thread share mData,
 * mPlayOffset, the exit flag and the track.
 */
package lorritro.hearing.core.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.io.IOException;
import java.io.InputStream;

public class CustomPlayer {
    private static final String TAG = "CustomPlayer";

    public static final int MPS_UNINIT = 0;
    public static final int MPS_PREPARE = 0x1;
    public static final int MPS_PLAYING = 0x2;
    public static final int MPS_PAUSE = 0x3;
    private AudioParam mAudioParam;
    private AudioTrack mAudioTrack;
    private byte[] mData;
    /**
     * True only between a successful prepare and release. While it is false, play, pause and stop
     * do nothing and return false.
     */
    private boolean mBReady = false;
    private PlayAudioThread mPlayAudioThread;
    private Context mContext;
    private int mPlayingRes;


    public CustomPlayer(Context context) {
        this(context, null);
    }

    public CustomPlayer(Context context, AudioParam audioParam) {
        mContext = context;
        setAudioParam(audioParam);
    }

    //设置音频参数
    public void setAudioParam(AudioParam audioParam) {
        mAudioParam = audioParam;
    }


    public void setDataSource(byte[] wavPcmData) {
        mData = wavPcmData;
    }

    /**
     * Runs while playing or paused. It swaps in the new clip's format and bytes under the running
     * thread without touching the state or mPlayOffset, so the loop goes on from the same byte
     * offset in the new data; failures are only logged.
     */
    private void notifyData(int playingRes, float times) {
        InputStream inputStream = null;
        try {
            inputStream = getInputStream(playingRes);
            AudioParam param = WavUtils.readHeader(inputStream);
            setAudioParam(param);
            if (mAudioTrack == null) {
                createAudioTrack();
            }
            byte[] wavPcmData = WavUtils.readWavPcm(param, inputStream, times);
            setDataSource(wavPcmData);
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Returns true at once when playing or paused, whatever notifyData manages. Otherwise any read
     * or track error gives false. The track is built from the first prepared clip's header and is
     * reused by later clips until release.
     */
    public boolean prepare(int playingRes, float times) {
        if (mPlayState == MPS_PLAYING || mPlayState == MPS_PAUSE) {
            notifyData(playingRes, times);
            return true;
        }
        InputStream inputStream = null;
        try {
            inputStream = getInputStream(playingRes);
            AudioParam param = WavUtils.readHeader(inputStream);
            setAudioParam(param);
            if (mAudioTrack == null) {
                createAudioTrack();
            }
            byte[] wavPcmData = WavUtils.readWavPcm(param, inputStream, times);
            setDataSource(wavPcmData);
        } catch (Exception e) {
            e.printStackTrace();
           return false;

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        if(mData == null || mAudioParam == null){
            return false;
        }
        mBReady = true;
        setPlayState(MPS_PREPARE);
       return true;
    }

    //释放播放器
    public boolean release() {
        // stop() returns false when not ready, but the track is still freed and the state reset.
        stop();
        releaseAudioTrack();

        mBReady = false;
        setPlayState(MPS_UNINIT);
        return true;
    }

    //播放
    public boolean play() {
        if (!mBReady) {
            return false;
        }

        switch (mPlayState) {
            // A fresh start rewinds to byte 0. Resuming from pause keeps the offset where the
            // thread stopped.
            case MPS_PREPARE:
                mPlayOffset = 0;
                setPlayState(MPS_PLAYING);
                startThread();
                break;
            case MPS_PAUSE:
                setPlayState(MPS_PLAYING);
                startThread();
                break;
            case MPS_PLAYING:
                break;
            default:
                break;
        }

        return true;
    }

    //暂停
    public boolean pause() {
        if (!mBReady) {
            return false;
        }

        if (mPlayState == MPS_PLAYING) {
            setPlayState(MPS_PAUSE);
            stopThread();
        }

        return true;
    }

    //停止
    public boolean stop() {
        if (!mBReady) {
            return false;
        }
        mPlayingRes = 0;
        // The prepared state makes the next play rewind to offset 0.
        setPlayState(MPS_PREPARE);
        stopThread();

        return true;
    }


    public void setStereoVolume(float left, float right) {
        // Ignored before a track exists, and the volume is not stored for a later track.
        if (mAudioTrack != null) {
            mAudioTrack.setStereoVolume(left, right);
        }
    }

    public static final int STATE_MSG_ID = 0x0010;

    //线程同步 保证播放状态修改的原子性
    private synchronized void setPlayState(int state) {
        mPlayState = state;
    }

    //获取当前播放状态
    public int getPlayState() {
        return mPlayState;
    }

    /**
     * mPrimePlaySize is both the track buffer size and the most bytes of each write in the play
     * loop; the last write of the clip takes what is left.
     */
    private void createAudioTrack() throws Exception {

        //获得构建对象的最小缓冲区大小
        mPrimePlaySize = AudioTrack.getMinBufferSize(mAudioParam.mFrequency,
                mAudioParam.mChannel,
                mAudioParam.mSampleBit);

        // Reads mAudioParam, so setAudioParam must run first. For an unsupported format,
        // getMinBufferSize returns a negative error code and the constructor then throws, which
        // prepare reports as false.
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                mAudioParam.mFrequency,
                mAudioParam.mChannel,
                mAudioParam.mSampleBit,
                mPrimePlaySize,
                AudioTrack.MODE_STREAM);
    }


    private void releaseAudioTrack() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            mAudioTrack = null;
        }
    }

    private void startThread() {
        if (mPlayAudioThread == null) {
            // Cleared before the new thread starts; otherwise the thread would exit on its first
            // check.
            mThreadExitFlag = false;
            mPlayAudioThread = new PlayAudioThread();
            mPlayAudioThread.start();
        }
    }


    private void stopThread() {
        if (mPlayAudioThread != null) {
            // The old thread checks the flag only at the top of its loop, so this waits for it to
            // end before a new thread may start or the track be released. Assumes mAudioTrack is
            // non-null.
            PlayAudioThread thread = mPlayAudioThread;
            mThreadExitFlag = true;
            // Cleared before the join so that a later startThread creates a fresh thread. If the
            // join is interrupted, the interrupt status is restored and the old thread may still
            // be running.
            mPlayAudioThread = null;

            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudioTrack.stop();
            }
            try {
                thread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    private InputStream getInputStream(int playingRes) {
        // An id that is not a raw resource throws Resources.NotFoundException, which prepare
        // catches and turns into false.
        return mContext.getResources().openRawResource(playingRes);
    }

    private volatile boolean mThreadExitFlag = false;
    private int mPrimePlaySize = 0;
    private int mPlayOffset = 0;
    private int mPlayState = 0;

    class PlayAudioThread extends Thread {

        @Override
        public void run() {
            mAudioTrack.play();//开始播放pcm数据
            while (true) {
                // Checked once per chunk, so a stop waits for the current write to return.
                if (mThreadExitFlag) {
                    break;//结束线程
                }

                try {
                    // With a 4096-byte chunk and a 10000-byte clip, the thread writes 4096, 4096
                    // and then 1808 bytes, reaches 10000 and wraps to 0, so the clip repeats until
                    // stopped.
                    int size = Math.min(mPrimePlaySize, mData.length - mPlayOffset);
                    mAudioTrack.write(mData, mPlayOffset, size);
                    mPlayOffset += size;
                } catch (Exception e) {
                    e.printStackTrace();
                    // The state drops to prepared unless paused, and mBReady stays true, so a
                    // later play restarts from offset 0.
                    onPlayComplete();
                    break;
                }

                if (mPlayOffset >= mData.length) {
                    mPlayOffset = 0;  //播放到末尾，从头循环
                }
            }
            if (mAudioTrack.getPlayState() != AudioTrack.PLAYSTATE_STOPPED) {
                mAudioTrack.stop();
            }
        }
    }

    /**
     * Called from the feeding thread when a write throws. Clearing the field lets the next play
     * start a new thread.
     */
    public void onPlayComplete() {
        mPlayAudioThread = null;
        if (mPlayState != MPS_PAUSE) {
            setPlayState(MPS_PREPARE);
        }
    }
}
