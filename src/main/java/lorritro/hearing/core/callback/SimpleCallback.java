package lorritro.hearing.core.callback;

import lorritro.hearing.core.entity.SimpleResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 网络数据请求回调处理
 */

public class SimpleCallback implements Callback<SimpleResponse> {

    /**
     * Handles a response that arrived; a non-zero rspCode is reported through codeError, not
     * netError.
     */
    @Override
    public void onResponse(Call<SimpleResponse> call, Response<SimpleResponse> response) {
        SimpleResponse netResp = response.body();
        if(netResp == null) {
            // An HTTP error status brings no body: its status code goes to codeError.
            codeError(response.code(), response.message());
        }else if(netResp.rspCode == 0) {
            // The whole response object is handed over on success, not a separate data field.
            onSuccess(netResp);
        }else {
            codeError(netResp.rspCode, netResp.rspDesc);
        }
        // onFinish runs after every outcome, so shared cleanup belongs there.
        onFinish();
    }

    @Override
    public void onFailure(Call<SimpleResponse> call, Throwable t) {
        netError(call, t);
        onFinish();
    }
    /**
     * 请求成功
     */
    public void onSuccess(SimpleResponse data){}

    /**
     * 服务器响应出错
     * @param code 错误码
     * @param msg 错误描述
     */
    public void codeError(int code, String msg){}

    /**
     * 网络出错
     */
    public void netError(Call<SimpleResponse> call, Throwable t){}

    /**
     * 结束
     */
    public void onFinish(){}
}
