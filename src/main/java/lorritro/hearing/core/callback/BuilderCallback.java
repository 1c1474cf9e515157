/*
 * Reports a build outcome: a built TLBHearingTest with a debug flag, or an integer failure code.
 */
package lorritro.hearing.core.callback;

import lorritro.hearing.core.TLBHearingTest;

public interface BuilderCallback {

    void onSuccess(TLBHearingTest test, boolean debug);

    void onFail(int code);
}
