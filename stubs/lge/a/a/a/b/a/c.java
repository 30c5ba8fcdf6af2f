// Stand-in for the missing video capture class a.a.a.b.a.c.
package a.a.a.b.a;

import android.media.projection.MediaProjection;
import android.os.Handler;

import com.lge.lib.mediacapture.iface.CaptureErrorListener;

public class c {
    static final int IDLE = 0, PREPARED = 1, STARTED = 2, PAUSED = 3, STOPPED = 4;
    private int status = IDLE;
    private CaptureErrorListener listener;
    private MediaProjection mediaProjection;

    public c(String desc) {
    }

    public int a() {
        return status;
    }

    public void a(CaptureErrorListener listener) {
        this.listener = listener;
    }

    public void a(int width, int height, int dpi, MediaProjection mediaProjection, Handler handler) {
        this.mediaProjection = mediaProjection;
        status = PREPARED;
    }

    public void c() {
        status = PAUSED;
    }

    public void d() {
        if (mediaProjection != null) status = STARTED;
        else if (listener != null) listener.onError();
    }

    public void e() {
        status = STOPPED;
    }
}
