/*
 * Holds shared configuration for the hearing test: the server base address, the decryption key,
 * status and calibration error codes, earphone model ids, test types, genders and the tested
 * frequencies. init stores the app key that later goes into each result, and two helpers return
 * the device name and a random id.
 */
package lorritro.hearing.core;

import android.content.Context;
import android.os.Build;

import java.util.UUID;

/**
 * 听力测试配置
 */
public class Hearing {
    /**
     * Passed to AESUtils.decode by the test builder to decrypt each calibration value fetched from
     * the server.
     */
    public static final String Key = "YOUR_AES_KEY";

    public static final String HOST_URL = "http://203.0.113.10:8080/tlyht/";


    public static final int STATUS_OK = 0;//返回状态

    /**
     * Upper limit on the linear amplitude in local playback; dividing it by 1,000,000,000 keeps
     * the player volume at about 1 or below.
     */
    public static final int MAX_VOLUME = 999999999;

    public static final int EARPLUG_MODEL_0 = 0;//耳机型号
    public static final int EARPLUG_MODEL_1 = 1;
    public static final int EARPLUG_MODEL_2 = 2;

    /**
     * Codes reported to the builder callback: ERROR_CODE_404 is sent on network failure, and
     * ERROR_CODE_20 from the server still yields a test, using the default calibration table.
     */
    public static final int ERROR_CODE_404 = 404;//校准错误码
    public static final int ERROR_CODE_100 = 100;
    public static final int ERROR_CODE_16 = 16;
    public static final int ERROR_CODE_20 = 20;

    public static final int PURE_TONE_TEST = 0;//测试类型
    public static final int SPEECH_TEST = 1;

    public static final int GENDER_MAN = 0;//性别
    public static final int GENDER_WOMAN = 1;

    public static final float HZ_125 = 125;//频率
    public static final float HZ_250 = 250;
    public static final float HZ_500 = 500;
    public static final float HZ_1000 = 1000;
    public static final float HZ_2000 = 2000;
    public static final float HZ_4000 = 4000;
    public static final float HZ_8000 = 8000;

    /**
     * Column order of every calibration row, sorted ascending so that Arrays.binarySearch can turn
     * a frequency into a column index.
     */
    public static final float[] ALL_HZ = {125, 250, 500, 1000, 2000, 4000, 8000};
    /**
     * Stays the literal string "null" until init runs; its value is copied into each
     * PureToneResult.
     */
    public static String appKey = "null";

    public static void init(Context context, String key) {
        RetrofitClient.init(context);
        appKey = key;
    }

    /**
     * 获取手机的厂商和型号
     */
    public static String getDeviceNameModel() {
        // This name is the key for the calibration lookup and is also uploaded with each result.
        return Build.MANUFACTURER + "_" + Build.MODEL;
    }

    /**
     * 随机uuid
     */
    public static String getStringUuid() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString();
    }
}
