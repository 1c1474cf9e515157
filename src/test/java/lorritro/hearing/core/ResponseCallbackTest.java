/*
 * Calls SimpleCallback, MultiCallback and ListCallback directly, with no network, using the
 * outcomes Retrofit can hand a callback: a good reply, a reply whose code is rejected, an HTTP
 * error status and a transport failure. Each anonymous subclass writes every hook it receives into
 * the shared log. One list comparison then checks both which hook ran and that onFinish followed
 * it each time. The Call argument is null in every case.
 */
package lorritro.hearing.core;

import static org.junit.Assert.assertEquals;

import lorritro.hearing.core.callback.ListCallback;
import lorritro.hearing.core.callback.MultiCallback;
import lorritro.hearing.core.callback.SimpleCallback;
import lorritro.hearing.core.entity.ListResponse;
import lorritro.hearing.core.entity.MultiResponse;
import lorritro.hearing.core.entity.SimpleResponse;

import org.junit.Test;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

/** Job 9: each response callback's outcomes, each followed by onFinish. */
public class ResponseCallbackTest {
    /**
     * JUnit builds a new instance per test method, so each case starts with an empty log.
     */
    private final List<String> log = new ArrayList<>();

    @Test
    public void simpleCallback() {
        SimpleCallback callback = new SimpleCallback() {
            @Override public void onSuccess(SimpleResponse data) { log.add("success " + data.rspDesc); }
            @Override public void codeError(int code, String msg) { log.add("code " + code + " " + msg); }
            @Override public void netError(Call<SimpleResponse> call, Throwable t) { log.add("net " + t.getMessage()); }
            @Override public void onFinish() { log.add("finish"); }
        };
        // rspCode 0 counts as success; any other code, here 16, goes to codeError with rspDesc as
        // the message.
        callback.onResponse(null, Response.success(simple(0, "ok")));
        callback.onResponse(null, Response.success(simple(16, "bad key")));
        // A status error carries no parsed body, so SimpleCallback reports the HTTP code 500 and
        // the response message instead of a server code.
        callback.onResponse(null, httpError());
        // A transport failure reaches netError with the same throwable, whose message is logged
        // unchanged.
        callback.onFailure(null, new IOException("refused"));
        assertEquals(Arrays.asList("success ok", "finish", "code 16 bad key", "finish",
                "code 500 Response.error()", "finish", "net refused", "finish"), log);
    }

    @Test
    public void multiCallback() {
        MultiCallback<String> callback = new MultiCallback<String>() {
            @Override public void onSuccess(String data) { log.add("success " + data); }
            @Override public void codeError(int code, String msg) { log.add("code " + code + " " + msg); }
            @Override public void netError(Call<MultiResponse<String>> call, Throwable t) { log.add("net " + t.getMessage()); }
            @Override public void onFinish() { log.add("finish"); }
        };
        MultiResponse<String> ok = new MultiResponse<>();
        ok.rspCode = 0;
        ok.data = "rows";
        // MultiCallback passes only the data field to onSuccess, not the whole reply.
        callback.onResponse(null, Response.success(ok));
        // A reply without rspCode keeps -1 and counts as a code error.
        callback.onResponse(null, Response.success(new MultiResponse<>()));
        // As with SimpleCallback, an HTTP status goes to codeError with 500.
        callback.onResponse(null, httpError());
        callback.onFailure(null, new IOException("refused"));
        assertEquals(Arrays.asList("success rows", "finish", "code -1 unKnow", "finish",
                "code 500 Response.error()", "finish", "net refused", "finish"), log);
    }

    @Test
    public void listCallback() {
        ListCallback<String> callback = new ListCallback<String>() {
            // ListCallback has no codeError hook; its failures are an empty list or netError.
            @Override public void onSuccess(List<String> data) { log.add("success " + data); }
            @Override public void emptyError() { log.add("empty"); }
            @Override public void netError(Call<ListResponse<String>> call, Throwable t) { log.add("net " + t.getMessage()); }
            @Override public void onFinish() { log.add("finish"); }
        };
        callback.onResponse(null, Response.success(list(Arrays.asList("a", "b"))));
        // An empty list and a null list both end in emptyError.
        callback.onResponse(null, Response.success(list(Collections.emptyList())));
        callback.onResponse(null, Response.success(list(null)));
        // Here the HTTP status becomes a netError whose message takes the form Retrofit's
        // HttpException uses: HTTP, then the code and the message.
        callback.onResponse(null, httpError());
        callback.onFailure(null, new IOException("refused"));
        assertEquals(Arrays.asList("success [a, b]", "finish", "empty", "finish", "empty", "finish",
                "net HTTP 500 Response.error()", "finish", "net refused", "finish"), log);
    }

    /** An HTTP error status: the client library hands over a response with no body. */
    private static <T> Response<T> httpError() {
        // Retrofit gives a Response.error the message "Response.error()", the text the logs above
        // expect; the body text never appears in them.
        return Response.error(500, ResponseBody.create(null, "down"));
    }

    /**
     * Builds a reply with both fields set, as the server's JSON would fill them.
     */
    private static SimpleResponse simple(int code, String desc) {
        SimpleResponse response = new SimpleResponse();
        response.rspCode = code;
        response.rspDesc = desc;
        return response;
    }

    /**
     * data may be null, as for a reply whose JSON lacks the key.
     */
    private static ListResponse<String> list(List<String> data) {
        ListResponse<String> response = new ListResponse<>();
        response.data = data;
        return response;
    }
}
