package lorritro.hearing.core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import lorritro.hearing.core.callback.BuilderCallback;
import lorritro.hearing.core.callback.HearingCallback;
import lorritro.hearing.core.callback.MultiCallback;
import lorritro.hearing.core.callback.SimpleCallback;
import lorritro.hearing.core.chart.PointDraw;
import lorritro.hearing.core.chart.PureToneResult;
import lorritro.hearing.core.chart.ResultDataSet;
import lorritro.hearing.core.chart.ResultEntry;
import lorritro.hearing.core.entity.Calibration;
import lorritro.hearing.core.entity.MultiResponse;
import lorritro.hearing.core.entity.ResultPushInfo;
import lorritro.hearing.core.entity.SimpleResponse;
import lorritro.hearing.core.network.CheckupModel;
import lorritro.hearing.core.player.CustomPlayer;
import lorritro.hearing.core.uils.AESUtils;
import lorritro.hearing.core.uils.Resources;
import lorritro.hearing.core.uils.SoundUtil;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class TLBHearingTest {
    private final MyHandler handler;
    /**
     * Sentinel for "no level recorded yet". It lies above any level the walk reaches (it stops at
     * 120), so atStimulus > firstStimulus is false while firstStimulus is unset.
     */
    private static final float NULL_STIMULUS = 404;

    private static final int TODO_NEXT = 501;
    private static final int TODO_PAUSE = 502;

    public static final int CHANNEL_LEFT = 0;
    public static final int CHANNEL_RIGHT = 1;
    public static final int CHANNEL_FULL = 2;
    public static final int TEST_TYPE_FAST = 1;
    public static final int TEST_TYPE_NORMAL = 2;
    public static final int TEST_TYPE_MANUAL = 3;
    private HearingCallback mListener;

    /**
     * Current tone state: an index into mFrequencyNeed, the ear being tested, and the level in dB
     * that startMusic plays.
     */
    private int atFrequencyIndex = 0;
    private int atChannel;
    private float atStimulus;
    private boolean isPlaying = false;
    private boolean isBluetoothPlayer = false;

    //发送Entry待确认的首值和二值
    private float firstStimulus = NULL_STIMULUS;
    /**
     * Candidate thresholds for the current frequency. typeFastSaveEntry records secondStimulus if
     * it is set, otherwise firstStimulus, and both are reset to NULL_STIMULUS after each entry.
     */
    private float secondStimulus = NULL_STIMULUS;

    private int mType;
    private Context mContext;
    private float initialStimulus;//初始刺激值
    private int mDuration;//声音播放时长
    private float[] mFrequencyNeed;//需要测试的频率
    /**
     * headsetFix has row 0 for the left ear and row 1 for the right; bluetoothFix has six rows,
     * described in the Builder. Columns follow Hearing.ALL_HZ. These are the same arrays the
     * Builder filled in.
     */
    private double[][] headsetFix;
    private double[][] bluetoothFix;
    private CustomPlayer mBluetoothPlayer;
    private int userGender;
    private int userAge;
    private MediaPlayer player;
    private String bluetoothMac;

    /**
     * Each ear's set stays null until that ear starts, and atDataSet points at the set being
     * filled.
     */
    private ResultDataSet rightDataSet;
    private ResultDataSet leftDataSet;
    private ResultDataSet atDataSet;

    private static class MyHandler extends Handler {
        private final WeakReference<TLBHearingTest> mTarget;

        private MyHandler(TLBHearingTest target) {
            mTarget = new WeakReference<>(target);
        }

        @Override
        public void handleMessage(Message msg) {
            TLBHearingTest target = mTarget.get();
            if (target != null) {
                switch (msg.what) {
                    case TODO_NEXT:
                        target.toDoNext();
                        break;
                }
            }
        }
    }

    /**
     * Private; instances come only from Builder.build once the calibration lookup finishes.
     */
    private TLBHearingTest(Builder builder) {
        this.handler = new MyHandler(this);

        this.mContext = builder.mContext;
        this.mType = builder.mType;
        this.mDuration = builder.mDuration;
        this.initialStimulus = builder.initialStimulus;
        this.mFrequencyNeed = builder.mFrequencyNeed;
        this.atChannel = builder.atChannel;
        this.isBluetoothPlayer = builder.isBluetoothPlayer;
        this.headsetFix = builder.headsetFix;
        this.bluetoothFix = builder.bluetoothFix;
        this.userGender = builder.userGender;
        this.userAge = builder.userAge;
        if (this.isBluetoothPlayer) this.bluetoothMac = builder.bluetoothMac;

        // Only the starting ear gets a data set. The other one stays null, which is how changeEar
        // tells that an ear is still to be tested. Any channel other than right, including
        // CHANNEL_FULL, starts on the left set.
        if (atChannel == CHANNEL_RIGHT) {
            atDataSet = rightDataSet = new ResultDataSet(true);
        } else {
            atDataSet = leftDataSet = new ResultDataSet(false);
        }
        atStimulus = initialStimulus;
    }

    /**
     * 开始测试
     */
    public void start() {
        // Ignores a repeated start, so no second timer message is queued.
        if (isPlaying) return;
        this.isPlaying = true;
        if (mType != TEST_TYPE_MANUAL) {
            startMusic();
            handler.sendEmptyMessageDelayed(TODO_NEXT, mDuration);
        }

        if (mListener != null) mListener.onStateChange(isPlaying);
    }

    /**
     * 播放一段音乐
     */
    public void play(float freq, float stimulus, int channel) {
        // Manual-mode playback; it does not touch the timer.
        stopMusic();
        // binarySearch requires mFrequencyNeed to be sorted ascending and to contain freq;
        // otherwise the index is negative and startMusic fails on it.
        atFrequencyIndex = Arrays.binarySearch(mFrequencyNeed, freq);
        atStimulus = stimulus;
        atChannel = channel;
        startMusic();
    }

    /**
     * 暂停播放测试
     */
    public void pause() {
        stopMusic();
        isPlaying = false;
        // Removes the pending step so no tone restarts after the pause; start() can resume from
        // the same frequency and level.
        handler.removeMessages(TODO_NEXT);
        if (mListener != null) mListener.onStateChange(isPlaying);
    }

    /**
     * 结束测试
     */
    public void stop() {
        this.isPlaying = false;
        stopMusic();
        handler.removeMessages(TODO_NEXT);

        if (mListener != null) mListener.onStateChange(isPlaying);
    }

    /**
     * 保存测试
     */
    public void save() {
        // Only counts while a test is running; types other than fast and manual ignore it.
        if (!isPlaying) return;
        switch (mType) {
            case TEST_TYPE_FAST:
                // Cancels the timer so the step below runs once now instead of again when the
                // timer fires.
                handler.removeMessages(TODO_NEXT);
                // Heard at or below the start level. Example with initial 40: heard at 40 sets
                // firstStimulus to 40 (40 > 404 is false). A later response above a level stored
                // by the ascending step becomes secondStimulus.
                if (atStimulus <= initialStimulus) {
                    if (atStimulus > firstStimulus) {
                        secondStimulus = atStimulus;
                    } else {
                        firstStimulus = atStimulus;
                    }
                } else {
                    // Heard above the start level: the first response (e.g. 60 after 40→50→60) is
                    // firstStimulus, and a response after the 5 dB drop becomes secondStimulus.
                    if (firstStimulus == NULL_STIMULUS) {
                        firstStimulus = atStimulus;
                    } else {
                        secondStimulus = atStimulus;
                    }
                }
                toDoNext();
                break;
            case TEST_TYPE_MANUAL:
                // Manual mode records the level currently set by play() as the threshold for that
                // frequency.
                firstStimulus = atStimulus;
                typeManualSaveEntry();
                break;
        }
    }

    public void setOnHearingListener(HearingCallback listener) {
        this.mListener = listener;
    }

    /**
     * 接下来做的事情
     */
    private void toDoNext() {
        // Manual mode returns here, so it never replays or reschedules; normal mode replays the
        // same level.
        switch (mType) {
            case TEST_TYPE_FAST:
                typeFastNextStimulus();
                break;
            case TEST_TYPE_NORMAL:
                break;
            default:
                return;
        }


        // typeFastNextStimulus can finish the test through changeEar → stop, which clears
        // isPlaying, so no tone or timer is started after the end.
        if (isPlaying) {
            startMusic();
            handler.sendEmptyMessageDelayed(TODO_NEXT, mDuration);
        }
        updateProgress();
    }

    /**
     * 接下来刺激值 快速测试
     */
    private void typeFastNextStimulus() {
        // Limits: a level at or below 0 is recorded as 0, and one at or above 120 as 120, then the
        // test moves on.
        if (atStimulus <= 0) {
            firstStimulus = 0;
            secondStimulus = 0;
            typeFastSaveEntry();
        } else if (atStimulus >= 120) {
            firstStimulus = 120;
            secondStimulus = 120;
            typeFastSaveEntry();
        } else {
            // Nothing heard yet: rise 10 dB per step, e.g. 40 → 50 → 60.
            if (firstStimulus == NULL_STIMULUS) {
                atStimulus += 10;
            } else if (firstStimulus <= initialStimulus) {
                if (atStimulus == firstStimulus) {
                    atStimulus -= 10;
                } else if (secondStimulus == NULL_STIMULUS) {
                    if (atStimulus > firstStimulus) {
                        secondStimulus = atStimulus + 5;
                        typeFastSaveEntry();
                    } else {
                        firstStimulus = atStimulus;
                        atStimulus += 5;
                    }
                } else {
                    typeFastSaveEntry();
                }
            } else if (firstStimulus > initialStimulus) {
                if (atStimulus == firstStimulus && secondStimulus == NULL_STIMULUS) {
                    atStimulus -= 5;
                } else {
                    typeFastSaveEntry();
                }
            }
        }
    }

    /**
     * 保存结果 快速测试
     */
    private void typeFastSaveEntry() {
        // Point type 1 marks the right ear and type 2 the left, so the chart can tell the ears
        // apart.
        ResultEntry resultEntry = new ResultEntry();
        //右耳用点类型1，左耳用点类型2
        if (atChannel == CHANNEL_RIGHT) {
            resultEntry.setPointType(PointDraw.POINT_TYPE_1);
        } else {
            resultEntry.setPointType(PointDraw.POINT_TYPE_2);
        }
        //第一个位置放频率
        resultEntry.setValueX(mFrequencyNeed[atFrequencyIndex]);
        //第二个位置放刺激值
        if (secondStimulus != NULL_STIMULUS)
            resultEntry.setValueY(secondStimulus);
        else
            resultEntry.setValueY(firstStimulus);
        // Stores the entry and then notifies the listener with the same frequency, level and
        // channel.
        atDataSet.saveEntry(resultEntry);
        if (mListener != null) mListener.onSaveEntry(resultEntry.getValueX(), resultEntry.getValueY(), atChannel);

        // Must be reset before moving on, or the next frequency would start from the old
        // thresholds.
        firstStimulus = NULL_STIMULUS;
        secondStimulus = NULL_STIMULUS;
        toNextFrequency();
    }

    /**
     * 保存结果 手动测试
     */
    private void typeManualSaveEntry() {
        // Stops the tone so the next play() starts fresh.
        stopMusic();

        ResultEntry resultEntry = new ResultEntry();
        //右耳用点类型1，左耳用点类型2
        if (atChannel == CHANNEL_RIGHT) {
            resultEntry.setPointType(PointDraw.POINT_TYPE_1);
        } else {
            resultEntry.setPointType(PointDraw.POINT_TYPE_2);
        }
        //第一个位置放频率
        resultEntry.setValueX(mFrequencyNeed[atFrequencyIndex]);
        //第二个位置放刺激值
        resultEntry.setValueY(firstStimulus);
        atDataSet.saveEntry(resultEntry);
        if (mListener != null) mListener.onSaveEntry(resultEntry.getValueX(), resultEntry.getValueY(), atChannel);

        firstStimulus = NULL_STIMULUS;
        secondStimulus = NULL_STIMULUS;
        // Switches ears once this ear holds as many entries as there are frequencies; a single
        // entry per frequency is not checked here.
        if (atDataSet.getEntryList().size() >= mFrequencyNeed.length) {
            changeEar();
        }
    }

    /**
     * 下一个频率
     */
    private void toNextFrequency() {
        // Example with the default four frequencies: after the fourth entry the ear changes;
        // before that the level is reset to the initial value and the next frequency is chosen.
        if (atDataSet.getEntryList().size() >= mFrequencyNeed.length) {
            changeEar();
        } else {
            atStimulus = initialStimulus;
            atFrequencyIndex++;
            // Wraps to the first frequency, so the index never goes past the end of the array.
            if (atFrequencyIndex >= mFrequencyNeed.length)
                atFrequencyIndex = 0;
        }
    }

    /**
     * 切换到另一只耳朵，两耳都测完则上传结果并结束
     */
    private void changeEar() {
        // Moves to the ear whose data set is still null, starting again from the first frequency
        // at the initial level. When both sets exist, the results are uploaded and the test stops.
        if (atChannel == CHANNEL_RIGHT && leftDataSet == null) {
            atDataSet = leftDataSet = new ResultDataSet(false);
            atChannel = CHANNEL_LEFT;
            atStimulus = initialStimulus;
            atFrequencyIndex = 0;
            if (mListener != null) mListener.onChangeChannel(atChannel);
        } else if (atChannel == CHANNEL_LEFT && rightDataSet == null) {
            atDataSet = rightDataSet = new ResultDataSet(true);
            atChannel = CHANNEL_RIGHT;
            atStimulus = initialStimulus;
            atFrequencyIndex = 0;
            if (mListener != null) mListener.onChangeChannel(atChannel);
        } else {
            // Upload runs before stop(), so onTestResult reaches the listener before the final
            // onStateChange(false).
            uploadResult();
            stop();
        }
    }

    /**
     * 上传结果
     */
    private void uploadResult() {
        // Uploads both ears with the device name and the headset id (the Bluetooth MAC, or
        // "Headset"), then builds the local result.
        ResultPushInfo model = new ResultPushInfo();

        model.setCorrectName(Hearing.getDeviceNameModel());

        if (isBluetoothPlayer) {
            model.setHeadset(bluetoothMac);
        } else {
            model.setHeadset("Headset");
        }
        // The base model sent is always EARPLUG_MODEL_0, for both local and Bluetooth playback.
        model.setBase(Hearing.EARPLUG_MODEL_0);
        model.setLeftData(leftDataSet);
        model.setRightData(rightDataSet);
        // The server response is not used beyond the default handling in SimpleCallback.
        CheckupModel.getInstance().pushListenTest(model, new SimpleCallback() {
            @Override
            public void onSuccess(SimpleResponse data) {
                super.onSuccess(data);
            }
        });

        // The result carries the key stored by Hearing.init and a fresh random id, so each
        // completed test gets a new id.
        PureToneResult result = new PureToneResult(Hearing.appKey);
        result.addDataSet(leftDataSet);
        result.addDataSet(rightDataSet);
        result.setTestType(Hearing.PURE_TONE_TEST);
        result.setId(Hearing.getStringUuid());

        if (mListener != null) mListener.onTestResult(result);
    }

    /**
     * 更新进度
     */
    private void updateProgress() {
        // Fraction of the whole test done. Example with 4 frequencies: right has 2 entries, left
        // is null and firstStimulus is set, giving 2/8 + 0 + 0.5/8 = 0.3125.
        float leftValue = 0, rightValue = 0, atValue = 0;
        if (leftDataSet != null)
            leftValue = ((float) leftDataSet.getEntryList().size()) / (mFrequencyNeed.length * 2);
        if (rightDataSet != null)
            rightValue = ((float) rightDataSet.getEntryList().size()) / (mFrequencyNeed.length * 2);
        if (firstStimulus != NULL_STIMULUS)
            atValue = 0.5f / (mFrequencyNeed.length * 2);

        if (mListener != null) mListener.onProgress(leftValue + rightValue + atValue);

    }

    /**
     * 开始播放声音
     */
    private void startMusic() {
        // Reports the frequency, level and ear before any audio starts.
        if (mListener != null)
            mListener.onPlay(mFrequencyNeed[atFrequencyIndex], atStimulus, atChannel);

        if (isBluetoothPlayer) {
            startMusicFromBluetooth();
        } else {
            startMusicFromLocal();
        }
    }

    /**
     * 初始化并播放音频FromBluetooth
     */
    private void startMusicFromBluetooth() {
        int audioId = Resources.getBleAudioId(mContext, mFrequencyNeed[atFrequencyIndex]);

        // Column into the calibration rows; the frequency must be one of Hearing.ALL_HZ.
        int indexId = Arrays.binarySearch(Hearing.ALL_HZ, mFrequencyNeed[atFrequencyIndex]);
        //第2、3行（型号2的基准值）中当前声道的补偿值
        double gainModel2Base = bluetoothFix[atChannel + 2][indexId];
        //第0、1行（非基准值）中当前声道的补偿值
        double gainBase = bluetoothFix[atChannel][indexId];
        //第4、5行（型号1的基准值）中当前声道的补偿值
        double gainModel1Base = bluetoothFix[atChannel + 4][indexId];
        //蓝牙的总补偿值
        double gainAll = gainModel2Base - gainBase + gainModel1Base;

        // Gain in dB becomes a linear factor. Example with defaults, left ear at 1 kHz: gainAll =
        // 0 − 0 + (−49.0) = −49; at level 40, 10^((40+49)/20) ≈ 28184, giving a volume of about
        // 0.0028.
        double amplitude = Math.pow(10, ((atStimulus - gainAll) / 20));
        float volume = (float) amplitude / 10000000;
        // Keeps the volume just under 1.
        if (volume >= 1) volume = 0.9999999f;

        // Created once and then reused for every tone, and stopMusic only stops it.
        if (mBluetoothPlayer == null) {
            mBluetoothPlayer = new CustomPlayer(mContext);
        }
        mBluetoothPlayer.prepare(audioId, volume);
        // Mutes the opposite side so only the ear under test hears the tone; any other channel
        // plays on both sides.
        switch (atChannel) {
            case CHANNEL_LEFT:
                mBluetoothPlayer.setStereoVolume(1, 0);
                break;
            case CHANNEL_RIGHT:
                mBluetoothPlayer.setStereoVolume(0, 1);
                break;
            default:
                mBluetoothPlayer.setStereoVolume(1, 1);
                break;
        }
        mBluetoothPlayer.play();
    }

    /**
     * 初始化并播放音频FromLocal
     */
    private void startMusicFromLocal() {
        // A channel other than left or right keeps earFix at 0.
        double earFix = 0;
        int indexId = Arrays.binarySearch(Hearing.ALL_HZ, mFrequencyNeed[atFrequencyIndex]);
        if (atChannel == CHANNEL_LEFT) {
            earFix = headsetFix[0][indexId];
        } else if (atChannel == CHANNEL_RIGHT) {
            earFix = headsetFix[1][indexId];
        }

        //40及以下使用低音量音频，需补偿40
        double amplitude;
        // Example, left ear at 1 kHz with the default earFix of about −94.0: level 40 uses the low
        // clip with +40, 10^((40+94+40)/20) ≈ 5.0e8, giving a volume of about 0.50; level 60 uses
        // the high clip, ≈ 5.0e7, giving about 0.050.
        if (atStimulus <= 40) {
            amplitude = Math.pow(10, ((atStimulus - earFix + 40) / 20));
        } else {
            amplitude = Math.pow(10, ((atStimulus - earFix) / 20));
        }

        // Caps loud levels so the division below gives a volume of at most about 1.
        if (amplitude > Hearing.MAX_VOLUME) {
            amplitude = Hearing.MAX_VOLUME;
        }
        float volume = (float) amplitude / 1000000000;

        int audioId;
        if (atStimulus <= 40) {
            audioId = Resources.getLowAudioId(mContext, mFrequencyNeed[atFrequencyIndex]);
        } else {
            audioId = Resources.getHighAudioId(mContext, mFrequencyNeed[atFrequencyIndex]);
        }

        // Releases the previous MediaPlayer before creating a new one.
        stopMusic();
        player = MediaPlayer.create(mContext, audioId);
        // Starts silent; SoundUtil.changeVolumn then sets the level for the chosen channel.
        player.setVolume(0, 0);
        player.start();
        SoundUtil.changeVolumn(player, atChannel, volume);
    }

    /**
     * 停止播放音频
     */
    private void stopMusic() {
        // The Bluetooth player is only stopped and kept for reuse, while the local MediaPlayer is
        // released and nulled, so it is created again for each tone.
        if (isBluetoothPlayer) {
            if (mBluetoothPlayer != null) {
                mBluetoothPlayer.stop();
            }
        } else {
            if (player != null)
                try {
                    if (player != null && player.isPlaying()) {
                        player.pause();
                        player.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Release runs even if stopping threw, and each failure is printed rather than
                    // thrown.
                    if (player != null) {
                        try {
                            player.release();
                            player = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * Collects the test settings, fetches calibration for this phone or for the Bluetooth device,
     * and delivers the test through build().
     */
    public static final class Builder {
        private int mType;
        private Context mContext;
        private int mDuration;//声音播放时长
        private float initialStimulus;//初始刺激值
        private float[] mFrequencyNeed;//需要测试的频率
        private String bluetoothMac;
        private int atChannel;
        private boolean isBluetoothPlayer;
        private double[][] headsetFix;
        private double[][] bluetoothFix;
        private int userGender;
        private int userAge;

        /**
         * Defaults: fast mode, 3000 ms tones, start at 40 dB, 500 Hz to 4 kHz, right ear first,
         * local playback, and the built-in calibration tables.
         */
        public Builder(Context mContext) {
            this.mContext = mContext;
            this.mType = TEST_TYPE_FAST;
            this.mDuration = 3000;
            this.initialStimulus = 40;
            this.mFrequencyNeed = new float[]{Hearing.HZ_500, Hearing.HZ_1000, Hearing.HZ_2000, Hearing.HZ_4000};
            this.atChannel = CHANNEL_RIGHT;
            this.isBluetoothPlayer = false;
            // Default earphone calibration, left row then right, with columns in Hearing.ALL_HZ
            // order; setValue overwrites these values when the server returns data for model 0.
            this.headsetFix = new double[][]{
                    //HEADSET 左耳
                    {
                            -106.332810147,// 125Hz
                            -99.985641917,// 250Hz
                            -96.778347539,// 500Hz
                            -93.995919916,// 1KHz
                            -88.308882297,// 2KHz
                            -93.332810147,// 4KHz
                            -105.722947216,// 8KHz
                    },
                    //HEADSET 右耳
                    {
                            -107.39644032,// 125Hz
                            -100.067778601,// 250Hz
                            -97.058939033,// 500Hz
                            -93.058939033,// 1KHz
                            -87.433303805,// 2KHz
                            -87.144199393,// 4KHz
                            -105.482610826,// 8KHz
                    }
            };
            // Bluetooth rows: 0 and 1 are device-specific, 2 and 3 are the model-2 base, and 4 and
            // 5 are the model-1 base, each pair being left then right. Rows 0–3 stay 0 until
            // server data fills them.
            this.bluetoothFix = new double[][]{
                    //0.蓝牙左耳
                    {
                            0,//125Hz
                            0,//250Hz
                            0,//500Hz
                            0,//1KHz
                            0,//2KHz
                            0,//4KHz
                            0,//8KHz
                    },
                    //1.蓝牙右耳
                    {
                            0,//125Hz
                            0,//250Hz
                            0,//500Hz
                            0,//1KHz
                            0,//2KHz
                            0,//4KHz
                            0,//8KHz
                    },
                    //2.型号2基准 左耳
                    {
                            0,//125Hz
                            0,//250Hz
                            0,//500Hz
                            0,//1KHz
                            0,//2KHz
                            0,//4KHz
                            0,//8KHz
                    },
                    //3.型号2基准 右耳
                    {
                            0,//125Hz
                            0,//250Hz
                            0,//500Hz
                            0,//1KHz
                            0,//2KHz
                            0,//4KHz
                            0,//8KHz
                    },
                    //4.型号1基准 左耳
                    {
                            -78.4,//125Hz
                            -61.5,//250Hz
                            -42.5,//500Hz
                            -49.0,//1KHz
                            -49.1,//2KHz
                            -42.5,//4KHz
                            -50.2,//8KHz
                    },
                    //5.型号1基准 右耳
                    {
                            -78.4,//125Hz
                            -61.5,//250Hz
                            -42.5,//500Hz
                            -49.0,//1KHz
                            -49.1,//2KHz
                            -42.5,//4KHz
                            -50.2,//8KHz
                    }
            };
            this.userGender = Hearing.GENDER_MAN;
            this.userAge = 28;
        }

        /**
         * 设置蓝牙的地址
         */
        public Builder setDeviceMac(String macName) {
            this.bluetoothMac = macName;
            return this;
        }

        public Builder setType(int mType) {
            this.mType = mType;
            return this;
        }

        public Builder setDuration(int mDuration) {
            this.mDuration = mDuration;
            return this;
        }

        public Builder setInitialStimulus(float initialStimulus) {
            this.initialStimulus = initialStimulus;
            return this;
        }

        public Builder setFrequencyNeed(float[] mFrequencyNeed) {
            this.mFrequencyNeed = mFrequencyNeed;
            return this;
        }

        public Builder setFirstChannel(int atChannel) {
            this.atChannel = atChannel;
            return this;
        }

        public Builder setTester(int userGender, int userAge) {
            this.userGender = userGender;
            this.userAge = userAge;
            return this;
        }

        //设置最大音量
        public void initAudioManager() {
            // Sets the music stream to its maximum with no flags, so that the per-tone volume
            // alone sets the level.
            AudioManager mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
        }

        /**
         * Asynchronous: the test is created only in a callback. onSuccess's boolean says whether
         * server calibration was applied.
         */
        public void build(BuilderCallback callback) {
            initAudioManager();

            // With no MAC set, calibration is looked up by device name for local playback;
            // otherwise it is looked up by MAC.
            if (TextUtils.isEmpty(bluetoothMac)) {
                CheckupModel.getInstance().findCalibration(Hearing.getDeviceNameModel(), null, new MultiCallback<List<Calibration>>() {
                    @Override
                    public void onSuccess(List<Calibration> data) {
                        super.onSuccess(data);
                        Builder.this.setValue(data);
                        callback.onSuccess(new TLBHearingTest(Builder.this), true);
                    }

                    @Override
                    public void codeError(int code, String msg) {
                        super.codeError(code, msg);
                        // ERROR_CODE_20 still yields a test, using the built-in headsetFix,
                        // flagged with false.
                        if (code == Hearing.ERROR_CODE_20) {
                            callback.onSuccess(new TLBHearingTest(Builder.this), false);
                        } else {
                            callback.onFail(code);
                        }
                    }

                    @Override
                    public void netError(Call<MultiResponse<List<Calibration>>> call, Throwable t) {
                        super.netError(call, t);
                        // Any network failure is reported as ERROR_CODE_404.
                        callback.onFail(Hearing.ERROR_CODE_404);
                    }
                });
            } else {
                CheckupModel.getInstance().findCalibration(null, bluetoothMac, new MultiCallback<List<Calibration>>() {
                    @Override
                    public void onSuccess(List<Calibration> data) {
                        super.onSuccess(data);
                        Builder.this.setBluetoothValue(data);
                        // Bluetooth playback is switched on only after calibration loads, so the
                        // constructor also copies the MAC.
                        Builder.this.isBluetoothPlayer = true;
                        callback.onSuccess(new TLBHearingTest(Builder.this), true);
                    }

                    @Override
                    public void codeError(int code, String msg) {
                        super.codeError(code, msg);
                        callback.onFail(code);
                    }

                    @Override
                    public void netError(Call<MultiResponse<List<Calibration>>> call, Throwable t) {
                        super.netError(call, t);
                        callback.onFail(Hearing.ERROR_CODE_404);
                    }
                });
            }
        }

        /**
         * Only EARPLUG_MODEL_0 entries are used: ear 1 fills row 0 and ear 2 fills row 1. Other
         * models and ear values are ignored.
         */
        private void setValue(List<Calibration> data) {
            for (Calibration model : data) {
                switch (model.getEarplug_model()) {//耳机型号
                    case Hearing.EARPLUG_MODEL_0:
                        switch (model.getEar()) {//1.左耳 2.右耳
                            case 1:
                                headsetFix[0][0] = decodeValue(model.getS125());
                                headsetFix[0][1] = decodeValue(model.getS250());
                                headsetFix[0][2] = decodeValue(model.getS500());
                                headsetFix[0][3] = decodeValue(model.getS1000());
                                headsetFix[0][4] = decodeValue(model.getS2000());
                                headsetFix[0][5] = decodeValue(model.getS4000());
                                headsetFix[0][6] = decodeValue(model.getS8000());
                                break;
                            case 2:
                                headsetFix[1][0] = decodeValue(model.getS125());
                                headsetFix[1][1] = decodeValue(model.getS250());
                                headsetFix[1][2] = decodeValue(model.getS500());
                                headsetFix[1][3] = decodeValue(model.getS1000());
                                headsetFix[1][4] = decodeValue(model.getS2000());
                                headsetFix[1][5] = decodeValue(model.getS4000());
                                headsetFix[1][6] = decodeValue(model.getS8000());
                                break;
                        }
                        break;
                }
            }
        }

        /**
         * Maps ear 1/2 to rows: model-1 base entries go to rows 4/5 (ear + 3), model-2 base
         * entries to rows 2/3 (ear + 1), and non-base entries to rows 0/1 (ear − 1). This matches
         * the rows read in startMusicFromBluetooth.
         */
        private void setBluetoothValue(List<Calibration> data) {
            for (Calibration model : data) {
                if (model.isBase()) {
                    switch (model.getEarplug_model()) {//耳机型号
                        case Hearing.EARPLUG_MODEL_1:
                            bluetoothFix[model.getEar() + 3][0] = decodeValue(model.getS125());
                            bluetoothFix[model.getEar() + 3][1] = decodeValue(model.getS250());
                            bluetoothFix[model.getEar() + 3][2] = decodeValue(model.getS500());
                            bluetoothFix[model.getEar() + 3][3] = decodeValue(model.getS1000());
                            bluetoothFix[model.getEar() + 3][4] = decodeValue(model.getS2000());
                            bluetoothFix[model.getEar() + 3][5] = decodeValue(model.getS4000());
                            bluetoothFix[model.getEar() + 3][6] = decodeValue(model.getS8000());
                            break;
                        case Hearing.EARPLUG_MODEL_2:
                            bluetoothFix[model.getEar() + 1][0] = decodeValue(model.getS125());
                            bluetoothFix[model.getEar() + 1][1] = decodeValue(model.getS250());
                            bluetoothFix[model.getEar() + 1][2] = decodeValue(model.getS500());
                            bluetoothFix[model.getEar() + 1][3] = decodeValue(model.getS1000());
                            bluetoothFix[model.getEar() + 1][4] = decodeValue(model.getS2000());
                            bluetoothFix[model.getEar() + 1][5] = decodeValue(model.getS4000());
                            bluetoothFix[model.getEar() + 1][6] = decodeValue(model.getS8000());
                            break;
                    }
                } else {
                    bluetoothFix[model.getEar() - 1][0] = decodeValue(model.getS125());
                    bluetoothFix[model.getEar() - 1][1] = decodeValue(model.getS250());
                    bluetoothFix[model.getEar() - 1][2] = decodeValue(model.getS500());
                    bluetoothFix[model.getEar() - 1][3] = decodeValue(model.getS1000());
                    bluetoothFix[model.getEar() - 1][4] = decodeValue(model.getS2000());
                    bluetoothFix[model.getEar() - 1][5] = decodeValue(model.getS4000());
                    bluetoothFix[model.getEar() - 1][6] = decodeValue(model.getS8000());
                }
            }

        }

        /**
         * 数据解密
         */
        private double decodeValue(String info) {
            // Strips line breaks from the encrypted text, decrypts it with Hearing.Key and parses
            // a double. A non-numeric result throws NumberFormatException.
            return Double.parseDouble(AESUtils.decode(info.replace("\n", ""), Hearing.Key));
        }
    }
}
