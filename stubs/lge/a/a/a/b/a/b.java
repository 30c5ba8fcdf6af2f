package a.a.a.b.a;

import android.media.projection.MediaProjection;
import android.os.Handler;

import com.lge.lib.mediacapture.iface.CaptureErrorListener;

// SKELETON stand-in for the missing audio capture class.
public class b {
    public b(int sampleRate, int channelCount) {
    }

    public void a(CaptureErrorListener listener) {
    }

    public void a(MediaProjection mediaProjection, Handler handler) {
    }

    public void a() {
    }
}
