/*
 * Visualizer listener that turns each FFT capture into normalized magnitudes in the shared
 * VisualizerHolder.buffer, then hands that buffer to the SpectrumListeners. Captures are ignored
 * unless VisualizerHolder's supported and enabled flags are both set. The buffer's monitor is held
 * while writing, and dispatchSpectrum takes the same monitor when reading.
 */
package app.audioeffect;

import android.media.audiofx.Visualizer;

import java.util.Arrays;

import app.media.scan.MediaHelper;

public final class FftDataCollector implements Visualizer.OnDataCaptureListener {

    @Override
    public final void onFftDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
        if (!VisualizerHolder.supported || !VisualizerHolder.enabled) return;
        if (!VisualizerHolder.silent) {
            Arrays.fill(bytes, (byte) 0);
        }
        MediaHelper allocator = VisualizerHolder.buffer;
        synchronized (allocator) {
            // Fewer than 4 bytes clears the spectrum.
            if (bytes == null || bytes.length < 4) {
                allocator.first = null;
            } else {
                // Android FFT layout: bytes 0 and 1 are the real DC and Nyquist values, then
                // real/imaginary pairs follow. For example, 1024 bytes give 513 magnitudes.
                int length = bytes.length / 2 + 1;
                if (allocator.first == null || ((float[]) allocator.first).length != length) {
                    // The array is reused when the length matches, so readers may see it
                    // overwritten.
                    allocator.first = new float[length];
                }

                ((float[]) allocator.first)[0] = Math.max(0.0F, (float) bytes[0] / 128.0F);
                int rfk;
                byte imgk;

                // 181.02 is about 128 * sqrt(2), the largest magnitude of a byte pair
                for (int i = 1; i < length - 1; ++i) {
                    rfk = bytes[i * 2];
                    imgk = bytes[i * 2 + 1];
                    ((float[]) allocator.first)[i] = (float) Math.hypot(rfk, imgk) / 181.02F;
                }

                ((float[]) allocator.first)[length - 1] = Math.max(0.0F, (float) bytes[1] / 128.0F);

                // second gets bins from index 3 onward, boosted by 1.2 and capped at 1.
                for (int i = 0; i < ((float[]) allocator.second).length; ++i) {
                    ((float[]) allocator.second)[i] = Math.min(1.0F, (((float[]) allocator.first)[i + 2 + 1] * 1.2F));
                }
            }
        }
        VisualizerHolder.dispatchSpectrum(VisualizerHolder.buffer);
    }

    @Override
    public final void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int samplingRate) {
    }
}
