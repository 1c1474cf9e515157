package lorritro.hearing.core.callback;

import lorritro.hearing.core.entity.MultiResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * desc: 结果响应处理
 */

public class MultiCallback<T> implements Callback<MultiResponse<T>> {

    /**
     * Handles a response that arrived; a non-zero rspCode is still a response and is not routed to
     * netError.
     */
    @Override
    public void onResponse(Call<MultiResponse<T>> call, Response<MultiResponse<T>> response) {
        MultiResponse<T> netResp = response.body();
        // Only rspCode 0 counts as success. Any other code goes to codeError with rspDesc, and
        // data is not passed on. An HTTP error status brings no body: its status code goes to
        // codeError.
        if(netResp == null) {
            codeError(response.code(), response.message());
        }else if(netResp.rspCode == 0) {
            onSuccess(netResp.data);
        }else {
            codeError(netResp.rspCode, netResp.rspDesc);
        }
        // onFinish runs after success, code error and network error alike.
        onFinish();
    }

    @Override
    public void onFailure(Call<MultiResponse<T>> call, Throwable t) {
        netError(call, t);
        onFinish();
    }
    /**
     * 请求成功
     */
    public void onSuccess(T data){}

    /**
     * 服务器响应出错
     * @param code 错误码
     * @param msg 错误描述
     */
    public void codeError(int code, String msg){}

    /**
     * 网络出错
     */
    public void netError(Call<MultiResponse<T>> call, Throwable t){}

    /**
     * 结束
     */
    public void onFinish(){}
}
