// Stand-in for the missing audio capture class a.a.a.b.a.b.
package a.a.a.b.a;

import android.media.projection.MediaProjection;
import android.os.Handler;

import com.lge.lib.mediacapture.iface.CaptureErrorListener;

public class b {
    private CaptureErrorListener listener;

    public b(int sampleRate, int channelCount) {
    }

    public void a(CaptureErrorListener listener) {
        this.listener = listener;
    }

    public void a(MediaProjection mediaProjection, Handler handler) {
        if (mediaProjection == null && listener != null) listener.onError();
    }

    public void a() {
    }
}
