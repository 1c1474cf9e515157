/*
 * Marks an object that exposes the CookieStore it uses.
 */
package lorritro.hearing.core.network.cookie;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
