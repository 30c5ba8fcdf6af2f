package a.a.a.b.a;

import android.media.projection.MediaProjection;
import android.os.Handler;

import com.lge.lib.mediacapture.iface.CaptureErrorListener;

// SKELETON stand-in for the missing video capture class.
public class c {
    public c(String desc) {
    }

    public int a() {
        return 0;
    }

    public void a(CaptureErrorListener listener) {
    }

    public void a(int width, int height, int dpi, MediaProjection mediaProjection, Handler handler) {
    }

    public void c() {
    }

    public void d() {
    }

    public void e() {
    }
}
