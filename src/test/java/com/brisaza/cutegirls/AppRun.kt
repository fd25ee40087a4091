package com.brisaza.cutegirls

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.brisaza.cutegirls.ui.MainActivity
import com.brisaza.cutegirls.ui.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app on its launcher activity in Robolectric and follows it to MainActivity
 * (README: "Start the app"). Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner::class)
class AppRun {
    @Test
    fun run() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val pager = main.findViewById<ViewPager>(R.id.viewPager)!!
        println("MainActivity shows ${pager.adapter!!.count} pages: " + main.supportFragmentManager.fragments.joinToString { it.javaClass.simpleName })
    }
}
