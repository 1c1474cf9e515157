/*
 * Runs whole hearing tests against the test calibration server, with a 1000 ms tone time and only
 * 500 and 1000 Hz. The tests drive them as a user would: miss moves the main looper's clock on by
 * one tone time so the tone times out, and hear calls save as a button press would. Events records
 * every callback as text, and assertUploaded compares the server's copy of the upload and the
 * final PureToneResult with the levels saved. Each miss or hear acts on whichever tone is playing
 * at that moment, so their order is the script of the test.
 */
package lorritro.hearing.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;

import lorritro.hearing.core.chart.ResultDataSet;
import lorritro.hearing.core.chart.ResultEntry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Jobs 3, 4 and 5: a whole test, fast or manual, paused and stopped. */
public class HearingRunTest extends StubServerTest {
    /**
     * The same value goes to the builder and to miss, so each miss lets exactly one tone run out.
     */
    private static final int DURATION = 1000;

    private final Events events = new Events();
    private TLBHearingTest test;

    private void begin(int type) throws Exception {
        // Limiting the test to 500 and 1000 Hz gives each ear two staircases.
        test = build(new TLBHearingTest.Builder(context).setType(type).setDuration(DURATION)
                .setFrequencyNeed(new float[]{Hearing.HZ_500, Hearing.HZ_1000})).test;
        // The listener is set before start so the first state change and the first tone are
        // recorded.
        test.setOnHearingListener(events);
        test.start();
    }

    /** The tone's time runs out unheard. */
    private static void miss(int times) {
        for (int i = 0; i < times; i++) {
            // Robolectric's main looper is paused, so only idleFor lets the tone's timeout run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DURATION));
        }
    }

    private void hear(int times) {
        for (int i = 0; i < times; i++) {
            // Each save marks the tone now playing as heard and moves the test on.
            test.save();
        }
    }

    /** The stand-in's copy of the uploaded result, checked against the four entries given. */
    private void assertUploaded(int right500, int right1000, int left500, int left1000) throws Exception {
        // The upload goes over the network on other threads, so the check waits until the server
        // holds one result.
        waitFor(() -> server.results().size() == 1);
        // Each stored result is the app key followed by the JSON body.
        assertEquals(APP_KEY, server.results().get(0)[0]);
        JsonObject sent = JsonParser.parseString(server.results().get(0)[1]).getAsJsonObject();
        assertEquals("Headset", sent.get("headset").getAsString());
        assertEquals(Hearing.getDeviceNameModel(), sent.get("correctName").getAsString());
        assertEquals(right500, sent.get("right500hz").getAsInt());
        assertEquals(right1000, sent.get("right1000hz").getAsInt());
        assertEquals(left500, sent.get("left500hz").getAsInt());
        assertEquals(left1000, sent.get("left1000hz").getAsInt());
        // Frequencies that were not tested are sent as -1.
        assertEquals(-1, sent.get("left125hz").getAsInt());
        assertEquals(-1, sent.get("right8000hz").getAsInt());

        List<String> sets = new ArrayList<>();
        for (ResultDataSet set : events.result.getDataSets()) {
            for (ResultEntry entry : set.getEntryList()) {
                sets.add((set.isRight() ? "R" : "L") + (int) entry.getValueX() + "/" + (int) entry.getValueY());
            }
        }
        // The result lists the left ear before the right, each ear sorted by frequency.
        assertEquals(Arrays.asList("L500/" + left500, "L1000/" + left1000, "R500/" + right500, "R1000/" + right1000), sets);
        // Once the result is delivered, the test is no longer playing.
        assertFalse(test.isPlaying());
    }

    @Test
    public void fastTestFollowsTheStaircaseOnBothEarsAndUploads() throws Exception {
        begin(TLBHearingTest.TEST_TYPE_FAST);
        hear(2);  // right 500 Hz: heard at 40 and 30
        miss(1);  // missed at 20
        hear(1);  // heard at 25
        miss(1);  // 1000 Hz: missed at 40
        hear(1);  // heard at 50
        miss(1);  // missed at 45
        miss(9);  // left 500 Hz: never heard
        hear(5);  // left 1000 Hz: heard down to 0

        // Each entry is frequency/level/channel, with channel 1 for the right ear and 0 for the
        // left. Heard tones step down 10 dB and missed ones up 10 until the answer turns, and one
        // 5 dB step then decides: 20 missed then 25 heard saves 25, and 50 heard then 45 missed
        // saves 50. At the edges, left 500 Hz climbs to 120 unheard and left 1000 Hz is heard down
        // to 0, and those edge levels are saved.
        assertEquals(Arrays.asList("500/40/1", "500/30/1", "500/20/1", "500/25/1", "1000/40/1", "1000/50/1",
                "1000/45/1", "500/40/0", "500/50/0", "500/60/0", "500/70/0", "500/80/0", "500/90/0", "500/100/0",
                "500/110/0", "500/120/0", "1000/40/0", "1000/30/0", "1000/20/0", "1000/10/0", "1000/0/0"), events.played);
        // One saved level per ear and frequency, in the order tested.
        assertEquals(Arrays.asList("500/25/1", "1000/50/1", "500/120/0", "1000/0/0"), events.saved);
        // The ear changes once, to the left, and the result arrives before playing stops.
        assertEquals(Arrays.asList("playing true", "channel 0", "result", "playing false"), events.other);
        // Progress never goes backwards and ends at 1.
        List<Float> sorted = new ArrayList<>(events.progress);
        Collections.sort(sorted);
        assertEquals(sorted, events.progress);
        assertEquals(1f, events.progress.get(events.progress.size() - 1), 0f);
        assertUploaded(25, 50, 120, 0);
        // After the result, more time on the looper plays no further tones.
        miss(3);
        assertEquals(21, events.played.size());
    }

    @Test
    public void manualTestSavesPlayedLevelsAndUploads() throws Exception {
        begin(TLBHearingTest.TEST_TYPE_MANUAL);
        // In manual mode the timer plays nothing by itself; tones come only from play.
        miss(3);
        assertTrue(events.played.isEmpty());
        // Each play picks frequency, level and ear, and the save that follows stores exactly that
        // level.
        test.play(500, 35, TLBHearingTest.CHANNEL_RIGHT);
        hear(1);
        test.play(1000, 45, TLBHearingTest.CHANNEL_RIGHT);
        hear(1);
        test.play(500, 20, TLBHearingTest.CHANNEL_LEFT);
        hear(1);
        test.play(1000, 60, TLBHearingTest.CHANNEL_LEFT);
        hear(1);

        assertEquals(Arrays.asList("500/35/1", "1000/45/1", "500/20/0", "1000/60/0"), events.saved);
        // Even with the ears chosen by hand, the switch to the left is reported once and the
        // fourth save finishes the test.
        assertEquals(Arrays.asList("playing true", "channel 0", "result", "playing false"), events.other);
        assertUploaded(35, 45, 20, 60);
    }

    @Test
    public void pauseAndStopEndTheToneAndTheTimer() throws Exception {
        // miss(1) moves the first staircase from 40 to 50, so 50 is the tone being paused.
        begin(TLBHearingTest.TEST_TYPE_FAST);
        miss(1);
        MediaPlayer tone = ReflectionHelpers.getField(test, "player");
        // pause releases the MediaPlayer, leaving it in END, and stops the timer.
        test.pause();
        assertFalse(test.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(tone).getState());
        // While paused, neither timeouts nor a save change anything.
        miss(5);
        hear(1);
        assertEquals(Arrays.asList("500/40/1", "500/50/1"), events.played);
        assertTrue(events.saved.isEmpty());

        // start plays the interrupted tone again, at 500 Hz and 50 dB.
        test.start();
        assertTrue(test.isPlaying());
        // stop ends the timer as well, so the five tone times after it play nothing.
        test.stop();
        miss(5);
        assertEquals(Arrays.asList("500/40/1", "500/50/1", "500/50/1"), events.played);
        // Each start, and each pause or stop, reports a state change.
        assertEquals(Arrays.asList("playing true", "playing false", "playing true", "playing false"), events.other);
    }
}
