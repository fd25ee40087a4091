/*
 * Tests the video preview screen against the sample server, with the metadata already loaded.
 * setUp takes the first item of the Clips listing. Each test opens the preview with a Resource in
 * the intent and uses the toolbar menu through performIdentifierAction, reading the icons back
 * through Robolectric's drawable shadow. The tests check playback and release over the lifecycle,
 * the expand toggle surviving recreation, and the info dialog that leads to an album.
 */
package com.brisaza.cutegirls

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.method.LinkMovementMethod
import android.view.Menu
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.brisaza.cutegirls.models.yandex.Resource
import com.brisaza.cutegirls.services.YandexClient
import com.brisaza.cutegirls.ui.AlbumActivity
import com.brisaza.cutegirls.ui.VideoPreviewActivity
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout.RESIZE_MODE_ZOOM
import com.google.android.exoplayer2.ui.PlayerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubserver.StubServer

/**
 * Throws as soon as an id is missing, so a wrong layout fails at the lookup rather than later.
 */
private fun <T : View> Activity.v(id: Int): T = findViewById(id)!!

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class VideoPreviewTest {
    private lateinit var server: StubServer
    private lateinit var clip: Resource

    @Before
    fun setUp() {
        server = startWithMetadata()
        // The !! fails if the listing comes back with no body or no items; the clip is simply the
        // first item returned for the "-modified" order.
        clip = YandexClient.getService().getAlbumList("Clips", "L", "-modified", 1000).execute().body()!!.items!![0]
    }

    @After
    fun tearDown() = stopSampleServer(server)

    private fun preview(resource: Resource) =
        Robolectric.buildActivity(VideoPreviewActivity::class.java, Intent().putExtra("resource", resource)).setup()
    private val Activity.menu: Menu get() = v<Toolbar>(R.id.toolbar).menu
    private fun Activity.tap(id: Int) = menu.performIdentifierAction(id, 0)
    /**
     * createdFromResId is the drawable resource the icon was loaded from, which lets the test tell
     * ic_expand from ic_collapse.
     */
    private fun Activity.icon(id: Int) = shadowOf(menu.findItem(id).icon).createdFromResId
    /**
     * Returns the view height, the resize mode and the expand icon as one list, so each assertion
     * checks all three together.
     */
    private fun Activity.expandState() = v<PlayerView>(R.id.playerViewVideo).let {
        listOf(it.layoutParams.height, it.resizeMode, icon(R.id.action_expand))
    }

    @Test
    fun previewPlaysTheClipWithItsItemsAndReleasesItOnFinish() {
        val c = preview(clip)
        val a = c.get()
        val view = a.v<PlayerView>(R.id.playerViewVideo)
        val player = view.player!!
        assertEquals("Clips", a.supportActionBar!!.title)
        // The player's media item must be exactly the clip's file URL.
        assertEquals(Uri.parse(clip.file), player.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(player.playWhenReady)
        assertNotEquals(Player.STATE_IDLE, player.playbackState)
        // This clip comes from the Clips listing, not from an album folder, so the info action
        // stays hidden. The third test moves the clip under albums/Anna to show it.
        assertFalse(a.menu.findItem(R.id.action_info).isVisible)

        assertEquals(listOf(WRAP_CONTENT, RESIZE_MODE_FIT, R.drawable.ic_expand), a.expandState())
        // Expanding switches WRAP_CONTENT to MATCH_PARENT and FIT to ZOOM, and swaps the icon to
        // ic_collapse.
        a.tap(R.id.action_expand)
        assertEquals(listOf(MATCH_PARENT, RESIZE_MODE_ZOOM, R.drawable.ic_collapse), a.expandState())
        // Each tap on sound flips the volume between 1 and 0, and the icon flips with it.
        a.tap(R.id.action_sound)
        assertEquals(0f to R.drawable.ic_volume_off, player.volume to a.icon(R.id.action_sound))
        a.tap(R.id.action_sound)
        assertEquals(1f to R.drawable.ic_volume_on, player.volume to a.icon(R.id.action_sound))

        c.pause()
        assertFalse(player.playWhenReady)
        c.resume()
        assertTrue(player.playWhenReady)
        // finish() comes before pause, stop and destroy, so those run on a finishing activity.
        // After them the view must have no player, and the old player must be back in STATE_IDLE.
        a.finish()
        c.pause().stop().destroy()
        assertNull(view.player)
        assertEquals(Player.STATE_IDLE, player.playbackState)
    }

    @Test
    fun expandStateAndItsIconSurviveRecreation() {
        val c = preview(clip)
        c.get().tap(R.id.action_expand)
        // The old player is kept so the test can check that recreation stopped it.
        val old = c.get().v<PlayerView>(R.id.playerViewVideo).player!!
        // recreate() saves the instance state and then builds a new activity. The expanded state
        // and its icon must come back through that saved state, and a second tap must collapse the
        // view.
        val a = c.recreate().get()
        assertEquals(Player.STATE_IDLE, old.playbackState) // the new screen has its own player
        assertEquals(listOf(MATCH_PARENT, RESIZE_MODE_ZOOM, R.drawable.ic_collapse), a.expandState())
        a.tap(R.id.action_expand)
        assertEquals(listOf(WRAP_CONTENT, RESIZE_MODE_FIT, R.drawable.ic_expand), a.expandState())
    }

    @Test
    fun infoOfAnAlbumWithAnInfoItemShowsItsDescAndOpensTheAlbum() {
        // Only the path changes, which puts the clip under the Anna album folder in the sample;
        // that album has an info item.
        val a = preview(clip.copy(path = "disk:/albums/Anna/" + clip.name)).get()
        assertTrue(a.menu.findItem(R.id.action_info).isVisible)
        a.tap(R.id.action_info)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        val message = dialog.findViewById<TextView>(android.R.id.message)!!
        assertEquals("Anna Álvarez (Annie)\ninstagram.com/anna", message.text.toString())
        assertEquals(listOf("http://instagram.com/anna"), message.urls.map { it.url })
        assertTrue(message.movementMethod is LinkMovementMethod)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // One idle pass lets the work posted by the button click run before the test reads the
        // started activity.
        idleUntil { true }
        val intent = shadowOf(a).nextStartedActivity
        assertEquals(AlbumActivity::class.java.name to "Anna", intent.component!!.className to intent.getStringExtra("name"))
        assertFalse(dialog.isShowing)
    }
}
