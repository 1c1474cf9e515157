/*
 * Builds hearing tests through TLBHearingTest.Builder against the test calibration server and
 * checks which calibration each one ends up with. Every case goes through build, which blocks
 * until the builder's callback has run. It then reads the fail code, the calibrated flag or, by
 * reflection, the private player and bluetoothFix fields. Wired cases judge calibration by the
 * right-ear volume of the first tone, Bluetooth cases by the correction rows, and failing cases by
 * the code passed to onFail.
 */
package lorritro.hearing.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import lorritro.hearing.core.uils.AESUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1 and 2: building a test with the server's calibration. */
public class CalibrationTest extends StubServerTest {

    /** Volume of the first tone: 500 Hz at 40 dB on the right ear, from the l_ file. */
    private static void assertFirstToneVolume(TLBHearingTest test, double rightEar500Hz) {
        test.start();
        MediaPlayer player = ReflectionHelpers.getField(test, "player");
        // Worked for -96.0: 40 + 96 + 40 = 176, 176 / 20 = 8.8, and 10^8.8 / 1e9 is about 0.631;
        // the 1e-6 tolerance absorbs float rounding.
        float expected = (float) Math.pow(10, (40 - rightEar500Hz + 40) / 20) / 1000000000;
        assertEquals(expected, shadowOf(player).getRightVolume(), 1e-6);
        // The tone goes to the right ear only, so the left volume must be exactly zero.
        assertEquals(0f, shadowOf(player).getLeftVolume(), 0f);
    }

    @Test
    public void wiredHeadsetUsesTheServersValues() throws Exception {
        // The device model Robolectric reports by default has a record on the server, so the build
        // succeeds with calibrated true and -96.0 as the right-ear 500 Hz value.
        Built built = build(new TLBHearingTest.Builder(context));
        assertNull(built.failCode);
        assertTrue(built.calibrated);
        assertFirstToneVolume(built.test, -96.0);
    }

    @Test
    public void wiredHeadsetWithoutRecordKeepsBuiltInValues() throws Exception {
        // A model the server has no record for still builds a wired test, but uncalibrated, so the
        // built-in -97.058939033 sets the volume instead.
        ShadowBuild.setModel("unknown-model");
        Built built = build(new TLBHearingTest.Builder(context));
        assertFalse(built.calibrated);
        assertFirstToneVolume(built.test, -97.058939033);
    }

    @Test
    public void serverRefusalAndUnreachableServerFail() throws Exception {
        // An empty app key is refused with code 100 on both the wired and the Bluetooth path.
        Hearing.init(context, "");
        assertEquals(Integer.valueOf(100), build(new TLBHearingTest.Builder(context)).failCode);
        assertEquals(Integer.valueOf(100), build(new TLBHearingTest.Builder(context).setDeviceMac(MAC)).failCode);

        // With the server stopped, both paths report 404; init first restores the real key, so the
        // failure can only come from the unreachable server.
        server.stop();
        Hearing.init(context, APP_KEY);
        assertEquals(Integer.valueOf(404), build(new TLBHearingTest.Builder(context)).failCode);
        assertEquals(Integer.valueOf(404), build(new TLBHearingTest.Builder(context).setDeviceMac(MAC)).failCode);
    }

    @Test
    public void bluetoothHeadsetFillsRowsByModelAndEar() throws Exception {
        // setDeviceMac selects the Bluetooth path, which fills bluetoothFix with six rows of seven
        // values from the server's record.
        Built built = build(new TLBHearingTest.Builder(context).setDeviceMac(MAC));
        assertTrue(built.calibrated);
        double[][] fix = ReflectionHelpers.getField(built.test, "bluetoothFix");
        assertArrayEquals(new double[]{1.0, 1.5, 2.0, 2.5, 3.0, 3.5, 4.0}, fix[0], 0);
        assertArrayEquals(new double[]{-1.0, -1.5, -2.0, -2.5, -3.0, -3.5, -4.0}, fix[1], 0);
        assertArrayEquals(new double[]{5.0, 4.0, 3.0, 2.0, 1.0, 0.5, 0.0}, fix[2], 0);
        assertArrayEquals(new double[]{6.0, 5.0, 4.0, 3.0, 2.0, 1.5, 1.0}, fix[3], 0);
        // Rows 4 and 5 hold the large negative values; the Bluetooth tone case in TonePlaybackTest
        // combines rows 2, 0 and 4 at column 2 for a left-ear 500 Hz tone.
        assertArrayEquals(new double[]{-78.4, -61.5, -42.5, -49.0, -49.1, -42.5, -50.2}, fix[4], 0);
        assertArrayEquals(new double[]{-77.9, -60.8, -43.0, -48.2, -50.0, -41.7, -51.0}, fix[5], 0);
    }

    @Test
    public void bluetoothHeadsetWithUnknownMacFails() throws Exception {
        // Unlike an unknown wired model, which still builds uncalibrated, a MAC with no record
        // ends in onFail with code 20.
        assertEquals(Integer.valueOf(20), build(new TLBHearingTest.Builder(context).setDeviceMac("66:66:66:66:66:66")).failCode);
    }

    /**
     * The expected plain text is -96.0, the same right-ear 500 Hz value the wired calibration case
     * relies on.
     */
    @Test
    public void aesDecodePadsTheKeyToSixteenBytes() {
        // AES-128-ECB, PKCS#7 padding, key "YOUR_AES_KEY" zero-padded to 16 bytes.
        assertEquals("-96.0", AESUtils.decode("QOSF06oY3cnQgnxUzpGt+g==", Hearing.Key));
    }
}
