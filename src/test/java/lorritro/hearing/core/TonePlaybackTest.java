/*
 * Checks the sound each kind of headset actually receives. Wired tones play through a MediaPlayer
 * whose data source and per-ear volumes come from Robolectric's shadow. Bluetooth tones go through
 * CustomPlayer to an AudioTrack; the PCM it writes is captured by a static audio-data listener and
 * compared with the raw file scaled by the calibrated factor. The remaining cases cover
 * SoundUtil's volume calls, the WAV reader on a hand-built file, CustomPlayer's states, and how
 * CustomPlayer ends its playback thread on pause, play and release.
 */
package lorritro.hearing.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.media.MediaPlayer;

import lorritro.hearing.core.player.AudioParam;
import lorritro.hearing.core.player.CustomPlayer;
import lorritro.hearing.core.player.WavUtils;
import lorritro.hearing.core.uils.Resources;
import lorritro.hearing.core.uils.SoundUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Jobs 6 and 7: calibrated tones on a wired and on a Bluetooth headset. */
public class TonePlaybackTest extends StubServerTest {

    /**
     * Builds the android.resource URI from the numeric id, the form in which a raw tone's data
     * source is compared; asserting a non-zero id makes a missing resource fail by name.
     */
    private DataSource raw(String name) {
        int id = context.getResources().getIdentifier(name, "raw", context.getPackageName());
        assertTrue(name, id != 0);
        return DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id);
    }

    @Test
    public void wiredToneTakesTheFileByLevelAndSoundsOnTheEarUnderTest() throws Exception {
        // Manual mode, so each tone comes only from an explicit play.
        TLBHearingTest test = build(new TLBHearingTest.Builder(context).setType(TLBHearingTest.TEST_TYPE_MANUAL)).test;
        test.start();

        test.play(500, 50, TLBHearingTest.CHANNEL_RIGHT);
        MediaPlayer first = ReflectionHelpers.getField(test, "player");
        ShadowMediaPlayer tone = shadowOf(first);
        // A right-ear tone at 50 dB uses the h_ file.
        assertEquals(raw("h_500"), tone.getDataSource());
        // With -96.0 for the right ear at 500 Hz: (50 + 96) / 20 = 7.3, and 10^7.3 / 1e9 is about
        // 0.01995.
        assertEquals((float) Math.pow(10, (50 + 96.0) / 20) / 1000000000, tone.getRightVolume(), 1e-9);
        assertEquals(0f, tone.getLeftVolume(), 0f);

        test.play(1000, 40, TLBHearingTest.CHANNEL_LEFT);
        tone = shadowOf((MediaPlayer) ReflectionHelpers.getField(test, "player"));
        // At 40 dB the left ear gets the l_ file, whose volume adds 40 to the exponent.
        assertEquals(raw("l_1000"), tone.getDataSource());
        // With -90.0 for the left ear at 1000 Hz: (40 + 90 + 40) / 20 = 8.5, and 10^8.5 / 1e9 is
        // about 0.316.
        assertEquals((float) Math.pow(10, (40 + 90.0 + 40) / 20) / 1000000000, tone.getLeftVolume(), 1e-7);
        assertEquals(0f, tone.getRightVolume(), 0f);
        // Playing the next tone leaves the previous player in END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void soundUtilSetsOnlyAStartedPlayersChosenEar() {
        MediaPlayer player = MediaPlayer.create(context, Resources.getHighAudioId(context, 250));
        player.setVolume(0.25f, 0.25f);
        // Before start, changeVolumn leaves the volume as it was.
        SoundUtil.changeVolumn(player, 0, 0.5);
        assertEquals(0.25f, shadowOf(player).getLeftVolume(), 0f);
        player.start();
        // Once the player has started, channel 0 sets the left ear to the given value and silences
        // the right.
        SoundUtil.changeVolumn(player, 0, 0.5);
        assertEquals(0.5f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(player).getRightVolume(), 0f);
        // Channel 2 sets both ears, and a value of 2e9 arrives as 1e9 on each.
        SoundUtil.changeVolumnBasic(player, 2, 2e9f);
        assertEquals(1e9f, shadowOf(player).getLeftVolume(), 0f);
        assertEquals(1e9f, shadowOf(player).getRightVolume(), 0f);
    }

    @Test
    public void bluetoothToneWritesTheScaledFileOnTheEarUnderTest() throws Exception {
        TLBHearingTest test = build(new TLBHearingTest.Builder(context).setDeviceMac(MAC)
                .setType(TLBHearingTest.TEST_TYPE_MANUAL)).test;
        // The listener runs on the player's thread, so the list is synchronized.
        List<byte[]> written = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> written.add(data);
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            test.start();
            test.play(500, 90, TLBHearingTest.CHANNEL_LEFT);
            waitFor(() -> !written.isEmpty());
        } finally {
            // stop ends the playback thread, and the static listener is removed, even when an
            // assertion fails.
            test.stop();
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
        // Left ear, 500 Hz: rows 2 - 0 + 4 of the calibration give 3.0 - 2.0 - 42.5.
        float times = (float) Math.pow(10, (90 + 41.5) / 20) / 10000000;
        // From the sum above, (90 + 41.5) / 20 = 6.575, so times is 10^6.575 / 1e7, about 0.376,
        // and no sample needs clamping. Only the first write is compared, against the same number
        // of bytes from the file.
        byte[] chunk = written.get(0);
        byte[] expected = new byte[chunk.length];
        try (InputStream in = context.getResources().openRawResource(Resources.getBleAudioId(context, 500))) {
            // Skips a 44-byte header, which fits a file holding only fmt and data chunks.
            in.skip(44);
            in.read(expected);
        }
        ByteBuffer pcm = ByteBuffer.wrap(expected).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; i < expected.length; i += 2) {
            // Same rounding as readWavPcm, over 16-bit little-endian samples.
            pcm.putShort(i, (short) Math.round(pcm.getShort(i) * times));
        }
        assertArrayEquals(expected, chunk);

        CustomPlayer player = ReflectionHelpers.getField(test, "mBluetoothPlayer");
        AudioTrack track = ReflectionHelpers.getField(player, "mAudioTrack");
        // The AudioTrack's own volume fields send the tone to the left ear only.
        assertEquals(1f, (float) ReflectionHelpers.getField(track, "mLeftVolume"), 0f);
        assertEquals(0f, (float) ReflectionHelpers.getField(track, "mRightVolume"), 0f);
    }

    @Test
    public void wavReaderSkipsOtherChunksAndScalesEightBitAroundTheMiddle() throws Exception {
        // 60 bytes in all: the 12-byte RIFF header, a 24-byte fmt chunk, a LIST chunk of odd size
        // 3 plus its pad byte, and a data chunk of 4 bytes.
        ByteBuffer wav = ByteBuffer.allocate(60).order(ByteOrder.LITTLE_ENDIAN);
        // The fmt chunk holds format 1, 2 channels, 8000 Hz, byte rate 16000, block align 2 and 8
        // bits.
        wav.put("RIFF".getBytes()).putInt(52).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 2).putInt(8000)
                .putInt(16000).putShort((short) 2).putShort((short) 8)
                .put("LIST".getBytes()).putInt(3).put(new byte[]{1, 2, 3, 0})
                .put("data".getBytes()).putInt(4).put(new byte[]{(byte) 228, 28, (byte) 128, (byte) 255});
        InputStream in = new java.io.ByteArrayInputStream(wav.array());
        // readHeader has to skip the LIST chunk, including its pad byte, to reach data.
        AudioParam param = WavUtils.readHeader(in);
        // The test expects 2 channels and 8 bits to come back as the AudioFormat constants.
        assertEquals(AudioFormat.CHANNEL_OUT_STEREO, param.getChannel());
        assertEquals(AudioFormat.ENCODING_PCM_8BIT, param.getSampleBit());
        assertEquals(8000, param.getFrequency());
        assertEquals(4, param.getDataSize());
        // 8-bit samples scale around 128 by 0.5: 228 gives 128 + 50 = 178, 28 gives 128 - 50 = 78,
        // 128 stays, and 255 gives 128 + round(63.5) = 192.
        assertArrayEquals(new byte[]{(byte) 178, 78, (byte) 128, (byte) 192}, WavUtils.readWavPcm(param, in, 0.5f));
    }

    @Test
    public void customPlayerStates() {
        CustomPlayer player = new CustomPlayer(context);
        // Resource id 0 fails to prepare, and play fails with no prepared file.
        assertFalse(player.prepare(0, 1f));
        assertFalse(player.play());
        assertTrue(player.prepare(Resources.getBleAudioId(context, 1000), 0.5f));
        assertEquals(CustomPlayer.MPS_PREPARE, player.getPlayState());
        assertTrue(player.play());
        assertEquals(CustomPlayer.MPS_PLAYING, player.getPlayState());
        assertTrue(player.pause());
        assertEquals(CustomPlayer.MPS_PAUSE, player.getPlayState());
        assertTrue(player.play());
        assertEquals(CustomPlayer.MPS_PLAYING, player.getPlayState());
        // stop goes back to PREPARE, from which play can start again; release goes to UNINIT,
        // after which play fails.
        assertTrue(player.stop());
        assertEquals(CustomPlayer.MPS_PREPARE, player.getPlayState());
        assertTrue(player.release());
        assertEquals(CustomPlayer.MPS_UNINIT, player.getPlayState());
        assertFalse(player.play());
    }

    @Test
    public void customPlayerEndsItsThreadBeforeANewOneOrTheRelease() throws Exception {
        CustomPlayer player = new CustomPlayer(context);
        player.prepare(Resources.getBleAudioId(context, 1000), 0.5f);
        // The next write after a gate is set holds its thread there until the gate opens or 500 ms pass.
        AtomicReference<CountDownLatch> gate = new AtomicReference<>();
        // Released from inside the write, so the test knows a thread is blocked there before it
        // acts.
        Semaphore held = new Semaphore(0);
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            // getAndSet(null) lets only one write block per gate.
            CountDownLatch open = gate.getAndSet(null);
            if (open == null) return;
            held.release();
            try {
                // The 500 ms bound keeps a blocked thread from hanging the run if the gate never
                // opens.
                open.await(500, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the player thread can still see it.
                Thread.currentThread().interrupt();
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            CountDownLatch first = new CountDownLatch(1);
            gate.set(first);
            player.play();
            // Read before pause and play can replace the field.
            Thread old = ReflectionHelpers.getField(player, "mPlayAudioThread");
            assertTrue(held.tryAcquire(5, TimeUnit.SECONDS));
            // Pause, then play, while the old thread is stuck in a write; once the gate opens it
            // must end rather than keep writing beside the new thread.
            player.pause();
            player.play();
            first.countDown();
            old.join(1000);
            assertFalse("the paused thread still writes", old.isAlive());

            CountDownLatch second = new CountDownLatch(1);
            gate.set(second);
            Thread playing = ReflectionHelpers.getField(player, "mPlayAudioThread");
            // Any uncaught exception on the new thread is collected instead of lost.
            playing.setUncaughtExceptionHandler((thread, e) -> crashes.add(e));
            assertTrue(held.tryAcquire(5, TimeUnit.SECONDS));
            // release runs while the thread is blocked in a write; when it resumes it must finish
            // without an exception, and the state must stay UNINIT.
            player.release();
            second.countDown();
            playing.join(1000);
            assertEquals(Collections.emptyList(), crashes);
            assertEquals(CustomPlayer.MPS_UNINIT, player.getPlayState());
        } finally {
            // In the normal path this is a second release; being in finally, it also frees the
            // track when an assertion fails.
            player.release();
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }
}
