package com.peldabex.remote

import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRun : TvTestSupport() {
    @Test
    fun start() {
        val tv = startTv("Android TV")
        val scenario = launch()
        connect(tv)
        rule.waitForIdle()
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // Native graphics mode makes draw produce real pixels; the bitmap matches the decor
            // view's laid-out size.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The path is relative to the working directory; the quality value 100 is ignored
            // because PNG is lossless.
            File("target/screenshot.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }
}
