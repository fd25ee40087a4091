/*
 * Runs the metadata job, opens SplashActivity and then follows the activity it starts into
 * MainActivity. It prints each album row with its badge and draws the whole window into a PNG. The
 * server is stopped in finally even when a step throws. Native graphics mode and the fixed
 * 360x640dp xhdpi qualifiers make the drawing a real rendered bitmap of a phone-sized window.
 */
package com.brisaza.cutegirls

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.brisaza.cutegirls.ui.MainActivity
import com.brisaza.cutegirls.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * Starts the app on its launcher activity in Robolectric against the server stand-in over a sample
 * folder, prints what the albums page shows and writes target/app-run.png (README: "Start the
 * app"). Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppRun {
    @Test
    fun run() {
        val server = startSampleServer()
        try {
            println("server stand-in at ${server.url()}")
            println("metadata job: ${runJobs("GetMetadataJob")}")
            Robolectric.buildActivity(SplashActivity::class.java).setup()
            // Advances the main looper by two seconds so the splash screen has started its next
            // activity, which is then read from the application.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            val app = GlobalApp.instance
            // MainActivity is built from the intent the splash screen started, so it gets the same
            // extras.
            val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
            val albums = main.findViewById<RecyclerView>(R.id.rvGirls)!!
            idleUntil { albums.childCount > 0 }
            println("album count job: ${runJobs("GetAlbumCountJob")}")
            idleUntil { albums.adapter!!.itemCount > 0 }
            // Gives background image loads a real second, then lets their results post to the main
            // thread before the rows are read.
            Thread.sleep(1000)
            idleUntil { true }
            println("MainActivity's first page shows:")
            for (i in 0 until albums.childCount) {
                val item = albums.getChildAt(i)
                // Each bound row shows the album name and its badge text.
                println("  " + item.findViewById<TextView>(R.id.tvName)!!.text + " (" + item.findViewById<TextView>(R.id.tvBadge)!!.text + ")")
            }
            val screen = main.window.decorView
            // The bitmap takes the decor view's laid-out size; PNG is lossless, so the quality
            // value of 100 has no effect.
            val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
            screen.draw(Canvas(bitmap))
            val png = File("target/app-run.png")
            png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen written to ${png.absolutePath}")
        } finally {
            server.stop()
        }
    }
}
