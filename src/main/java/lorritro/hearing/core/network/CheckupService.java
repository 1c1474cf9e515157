/*
 * Retrofit declarations of the two checkup endpoints, with paths relative to the client's base
 * URL.
 */
package lorritro.hearing.core.network;

import lorritro.hearing.core.entity.Calibration;
import lorritro.hearing.core.entity.MultiResponse;
import lorritro.hearing.core.entity.ResultPushInfo;
import lorritro.hearing.core.entity.SimpleResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface CheckupService {

    /**
     * Sent as form fields. The app key travels as the appkey field here, but as a path segment in
     * pushListenTest.
     */
    @FormUrlEncoded
    @POST("user/findDeviceValue")
    Call<MultiResponse<List<Calibration>>> findCalibration(@Field("correct_name") String correctName, @Field("mac") String mac, @Field("appkey") String appkey);

    @POST("user/sdkJonDiagnose/{appKey}")
    Call<SimpleResponse> pushListenTest(@Body ResultPushInfo info, @Path("appKey") String appkey);
}
