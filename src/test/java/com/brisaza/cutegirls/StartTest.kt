/*
 * Checks what a fresh start of the app does while the sample server is running. It expects exactly
 * one launch counted and one metadata job scheduled, and that job must run successfully through
 * the app's job creator. The splash screen must then hand over to the main screen, which shows
 * four pages. setUp and tearDown start and stop the server around each test, and tearDown also
 * cancels the jobs left behind.
 */
package com.brisaza.cutegirls

import android.os.Looper
import androidx.viewpager.widget.ViewPager
import com.brisaza.cutegirls.services.jobs.GetMetadataJob
import com.brisaza.cutegirls.ui.ContentFragment
import com.brisaza.cutegirls.ui.GirlsFragment
import com.brisaza.cutegirls.ui.MainActivity
import com.brisaza.cutegirls.ui.SplashActivity
import com.evernote.android.job.Job
import com.evernote.android.job.JobManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private lateinit var server: StubServer

    @Before
    fun setUp() {
        server = startSampleServer()
    }

    @After
    fun tearDown() = stopSampleServer(server)

    @Test
    fun splashOpensMainWithItsPagesAndTheAppSchedulesItsJob() {
        val app = RuntimeEnvironment.getApplication() as GlobalApp
        assertSame(app, GlobalApp.instance)
        // Robolectric builds a new application and new preferences for each test, so one launch
        // counted means that creating the app counted itself exactly once.
        assertEquals(1L, app.preferences.getLong("launchCount", 0L))
        // The scheduled metadata job runs through the app's job creator
        val request = JobManager.instance().getAllJobRequestsForTag("GetMetadataJob").single()
        assertEquals(listOf(Job.Result.SUCCESS), runJobs("GetMetadataJob"))
        // Looks up the job object that ran for this request id, so this checks that the job
        // creator mapped the tag to GetMetadataJob.
        assertTrue(JobManager.instance().getJob(request.jobId) is GetMetadataJob)

        Robolectric.buildActivity(SplashActivity::class.java).setup()
        // Advances the main looper's clock by 2 s so that work the splash posted with a delay
        // within that time runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component!!.className)

        // MainActivity is built from the very intent the splash started, so it receives any extras
        // the splash put in.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val pages = main.findViewById<ViewPager>(R.id.viewPager)!!.adapter!!
        assertEquals(4, pages.count)
        val fragments = main.supportFragmentManager.fragments
        // The first fragment must be the girls page, and exactly three fragments must be content
        // pages.
        assertTrue(fragments[0] is GirlsFragment)
        assertEquals(3, fragments.count { it is ContentFragment })
    }
}
