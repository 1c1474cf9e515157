/*
 * Base class for the Robolectric tests that need the calibration server. Before each test it
 * starts a CalibrationServer, points the hearing.host property at it, clears CheckupModel's cached
 * instance and calls Hearing.init; afterwards it stops the server and clears the property. Network
 * replies arrive on other threads but are posted to the main looper, so waitFor idles that looper
 * until a condition holds. build, Built and Events turn the SDK's callbacks into fields and string
 * lists that subclasses assert on.
 */
package lorritro.hearing.core;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import lorritro.hearing.core.callback.BuilderCallback;
import lorritro.hearing.core.callback.HearingCallback;
import lorritro.hearing.core.chart.PureToneResult;
import lorritro.hearing.core.network.CheckupModel;
import lorritro.hearing.stub.CalibrationServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh calibration server stand-in, reached through hearing.host, with
 * the SDK initialised as an app does it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StubServerTest {
    /**
     * The key each upload must carry, checked in HearingRunTest against what the server stored.
     */
    protected static final String APP_KEY = "app-1";
    /**
     * A Bluetooth address the server has calibration for; other addresses fail the build with code
     * 20.
     */
    protected static final String MAC = "00:11:22:33:44:55";

    protected Context context;
    protected CalibrationServer server;

    @Before
    public void startServer() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Each test gets its own server, built from the same data file.
        server = new CalibrationServer(0, Paths.get("stubs/calibrations.json"), CalibrationServer.DEFAULT_KEY);
        // RetrofitClient reads hearing.host only in its init, so the property has to be in place
        // before Hearing.init runs.
        System.setProperty("hearing.host", server.url());
        // CheckupModel is a singleton holding the service of the first init; each test has its own server.
        ReflectionHelpers.setStaticField(CheckupModel.class, "mInstance", null);
        // Tests that need another key, such as an empty one, call init again themselves.
        Hearing.init(context, APP_KEY);
        // The host's part: Robolectric's MediaPlayer needs media info for every data source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopServer() {
        // Clearing the property lets a later RetrofitClient init fall back to Hearing.HOST_URL.
        server.stop();
        System.clearProperty("hearing.host");
    }

    /** Runs the main looper until done holds, as the network answers on other threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Ten seconds is the limit, after which the test fails with "timed out".
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // idle runs the callbacks already posted, and the short sleep gives the network
            // threads time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    protected static Built build(TLBHearingTest.Builder builder) throws InterruptedException {
        // The same Built object serves as the callback and as the result holder.
        Built built = new Built();
        builder.build(built);
        // Both hooks set done, so the wait ends on success or failure alike.
        waitFor(() -> built.done);
        return built;
    }

    /**
     * Fields left by the hook that did not run keep their defaults: test stays null after a
     * failure, and failCode stays null after a success.
     */
    protected static class Built implements BuilderCallback {
        TLBHearingTest test;
        boolean calibrated;
        Integer failCode;
        boolean done;

        @Override
        public void onSuccess(TLBHearingTest test, boolean debug) {
            this.test = test;
            // The debug flag is stored as calibrated; CalibrationTest sees it true when the server
            // had a record and false when it had none.
            this.calibrated = debug;
            done = true;
        }

        @Override
        public void onFail(int code) {
            failCode = code;
            done = true;
        }
    }

    /** Records the listener's events as text, in order. */
    protected static class Events extends HearingCallback {
        /**
         * played and saved use frequency/level/channel, truncated to whole numbers.
         */
        final List<String> played = new ArrayList<>();
        final List<String> saved = new ArrayList<>();
        /**
         * Channel changes, state changes and the result share one list, so their relative order is
         * checked.
         */
        final List<String> other = new ArrayList<>();
        final List<Float> progress = new ArrayList<>();
        /**
         * Kept so the final data sets can be compared with what was uploaded.
         */
        PureToneResult result;

        @Override
        public void onPlay(float frequency, float stimulus, int channel) {
            played.add((int) frequency + "/" + (int) stimulus + "/" + channel);
        }

        @Override
        public void onSaveEntry(float frequency, float stimulus, int channel) {
            saved.add((int) frequency + "/" + (int) stimulus + "/" + channel);
        }

        @Override
        public void onChangeChannel(int newChannel) {
            other.add("channel " + newChannel);
        }

        @Override
        public void onStateChange(boolean isPlaying) {
            other.add("playing " + isPlaying);
        }

        @Override
        public void onProgress(float value) {
            progress.add(value);
        }

        @Override
        public void onTestResult(PureToneResult result) {
            this.result = result;
            other.add("result");
        }
    }
}
