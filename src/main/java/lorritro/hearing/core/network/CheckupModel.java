/*
 * Single shared entry point for the two checkup requests. The Retrofit service is built once, and
 * each call is enqueued asynchronously, with its result going to the caller's callback. Both
 * requests read Hearing.appKey at call time, so it must be set first.
 */
package lorritro.hearing.core.network;

import lorritro.hearing.core.Hearing;
import lorritro.hearing.core.RetrofitClient;
import lorritro.hearing.core.callback.MultiCallback;
import lorritro.hearing.core.callback.SimpleCallback;
import lorritro.hearing.core.entity.Calibration;
import lorritro.hearing.core.entity.MultiResponse;
import lorritro.hearing.core.entity.ResultPushInfo;
import lorritro.hearing.core.entity.SimpleResponse;

import java.util.List;

import retrofit2.Call;

public class CheckupModel {

    private CheckupService mService = RetrofitClient.create(CheckupService.class);

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance. The second null check, inside the lock, stops two threads from each creating one.
     */
    private static volatile CheckupModel mInstance;

    public static CheckupModel getInstance() {
        if (mInstance == null) {
            synchronized (CheckupModel.class) {
                if (mInstance == null) {
                    mInstance = new CheckupModel();
                }
            }
        }
        return mInstance;
    }

    public void findCalibration(String correctName, String mac, MultiCallback<List<Calibration>> callback) {
        Call<MultiResponse<List<Calibration>>> call = mService.findCalibration(correctName, mac, Hearing.appKey);
        call.enqueue(callback);
    }

    public void pushListenTest(ResultPushInfo info, SimpleCallback callback) {
        Call<SimpleResponse> call = mService.pushListenTest(info, Hearing.appKey);
        call.enqueue(callback);
    }
}
