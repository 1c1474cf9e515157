/*
 * Contract for keeping OkHttp cookies keyed by request URL, with lookup, listing and removal of
 * one cookie or all of them.
 */
package lorritro.hearing.core.network.cookie;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {
    void add(HttpUrl url, List<Cookie> cookies);

    List<Cookie> get(HttpUrl url);

    List<Cookie> getCookies();

    boolean remove(HttpUrl url, Cookie cookie);

    boolean removeAll();
}
