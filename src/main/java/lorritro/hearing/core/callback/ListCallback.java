package lorritro.hearing.core.callback;

import lorritro.hearing.core.entity.ListResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * desc: 列表结果响应处理
 */

public class ListCallback<T> implements Callback<ListResponse<T>> {

    /**
     * Handles a response that arrived; transport failures go to onFailure instead.
     */
    @Override
    public void onResponse(Call<ListResponse<T>> call, Response<ListResponse<T>> response) {
        ListResponse<T> listData = response.body();
        // A null or empty list goes to emptyError, so onSuccess only ever receives a list with at
        // least one item. An HTTP error status brings no body and goes to netError.
        if(null == listData) {
            netError(call, new HttpException(response));
        }else if(null != listData.data && listData.data.size() > 0) {
            onSuccess(listData.data);
        }else {
            emptyError();
        }
        // onFinish runs after every outcome, including network errors, so shared cleanup belongs
        // there.
        onFinish();
    }

    @Override
    public void onFailure(Call<ListResponse<T>> call, Throwable t) {
        netError(call, t);
        onFinish();
    }
    /**
     * 请求成功
     * @param data 列表数据
     */
    public void onSuccess(List<T> data){}

    /**
     * 空数据
     */
    public void emptyError(){}

    /**
     * 网络出错
     */
    public void netError(Call<ListResponse<T>> call, Throwable t){}

    /**
     * 结束
     */
    public void onFinish(){}
}
