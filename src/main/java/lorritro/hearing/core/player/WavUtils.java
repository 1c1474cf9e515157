package lorritro.hearing.core.player;

import android.media.AudioFormat;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Reads RIFF/WAVE files: the header into an AudioParam, then the PCM data scaled by a factor.
 */
public class WavUtils {

    /**
     * Reads the RIFF header and chunks up to the data chunk, leaving the stream at the PCM data.
     */
    public static AudioParam readHeader(InputStream inputStream) throws IOException {
        DataInputStream in = new DataInputStream(inputStream);
        byte[] riff = readBytes(in, 12);
        if (!"RIFF".equals(new String(riff, 0, 4, "US-ASCII")) || !"WAVE".equals(new String(riff, 8, 4, "US-ASCII"))) {
            throw new IOException("not a RIFF/WAVE file");
        }
        int channels = 0, sampleRate = 0, bitsPerSample = 0;
        while (true) {
            String id = new String(readBytes(in, 4), "US-ASCII");
            int size = ByteBuffer.wrap(readBytes(in, 4)).order(ByteOrder.LITTLE_ENDIAN).getInt();
            if ("data".equals(id)) {
                return new AudioParam(channels, sampleRate, bitsPerSample, size);
            }
            byte[] chunk = readBytes(in, size + (size & 1));
            if ("fmt ".equals(id)) {
                ByteBuffer fmt = ByteBuffer.wrap(chunk).order(ByteOrder.LITTLE_ENDIAN);
                channels = fmt.getShort(2);
                sampleRate = fmt.getInt(4);
                bitsPerSample = fmt.getShort(14);
            }
        }
    }

    /**
     * Reads the PCM data and multiplies every sample by times: 16-bit little-endian signed, 8-bit
     * unsigned around 128.
     */
    public static byte[] readWavPcm(AudioParam param, InputStream inputStream, float times) throws IOException {
        byte[] data = readBytes(new DataInputStream(inputStream), param.mDataSize);
        if (param.mSampleBit == AudioFormat.ENCODING_PCM_8BIT) {
            for (int i = 0; i < data.length; i++) {
                int sample = Math.round(((data[i] & 0xff) - 128) * times);
                data[i] = (byte) (Math.max(-128, Math.min(127, sample)) + 128);
            }
        } else {
            ByteBuffer pcm = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
            for (int i = 0; i + 1 < data.length; i += 2) {
                int sample = Math.round(pcm.getShort(i) * times);
                pcm.putShort(i, (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, sample)));
            }
        }
        return data;
    }

    private static byte[] readBytes(DataInputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        in.readFully(bytes);
        return bytes;
    }
}
