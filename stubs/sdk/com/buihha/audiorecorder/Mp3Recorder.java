// Stand-in for the Mp3Recorder audio library: no microphone here, it records silence as MP3 frames for the time it ran.
package com.buihha.audiorecorder;

import java.io.FileOutputStream;
import java.io.IOException;

public class Mp3Recorder {

    // One MPEG-1 Layer III frame, 32 kbit/s, 44.1 kHz, mono, no CRC: 144 * 32000 / 44100 = 104 bytes, 1152 samples.
    private static final byte[] FRAME_HEADER = {(byte) 0xFF, (byte) 0xFB, (byte) 0x10, (byte) 0xC0};
    private static final int FRAME_LENGTH = 104;
    private static final int SAMPLES_PER_FRAME = 1152;
    private static final int SAMPLE_RATE = 44100;

    private final String mFilePath;
    private FileOutputStream mOut;
    private long mStartTime;

    public Mp3Recorder(String filePath) {
        mFilePath = filePath;
    }

    public void startRecording() throws IOException {
        mOut = new FileOutputStream(mFilePath);
        mStartTime = System.currentTimeMillis();
    }

    /** Writes silent frames (all-zero side info and data) covering the time since startRecording, at least one. */
    public void stopRecording() throws IOException {
        if (mOut == null) {
            return;
        }
        long elapsed = System.currentTimeMillis() - mStartTime;
        long frames = Math.max(1, elapsed * SAMPLE_RATE / SAMPLES_PER_FRAME / 1000);
        byte[] frame = new byte[FRAME_LENGTH];
        System.arraycopy(FRAME_HEADER, 0, frame, 0, FRAME_HEADER.length);
        try {
            for (long i = 0; i < frames; i++) {
                mOut.write(frame);
            }
        } finally {
            mOut.close();
            mOut = null;
        }
    }

    public String getAudioFilePath() {
        return mFilePath;
    }
}
