/*
 * Checks how photos and videos are downloaded into the gallery, set as wallpaper and guarded by
 * the storage permission. Media is registered under the media store authority "media", so the
 * app's gallery inserts reach it, and it backs each row with a cache file that can be compared
 * byte for byte with the download. Robolectric's shadow DownloadManager only records requests.
 * complete does the transfer itself and broadcasts completion, after which the app copies the file
 * in. tapFirst opens an album and its first item, and permissionFlow answers permission requests
 * and dialogs as a user would.
 */
package com.brisaza.cutegirls

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.AlertDialog
import android.app.DownloadManager
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brisaza.cutegirls.data.AlbumRepository
import com.brisaza.cutegirls.models.DownloadInfo
import com.brisaza.cutegirls.services.DownloadEnqueuer
import com.brisaza.cutegirls.ui.AlbumActivity
import com.brisaza.cutegirls.ui.DetailActivity
import com.brisaza.cutegirls.ui.MainActivity
import com.brisaza.cutegirls.ui.VideoPreviewActivity
import com.calsato.runtime.PermissionFragment
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
class DownloadTest {
    /** The platform's media store as far as the app uses it: rows by collection, each with its file. */
    class Media : ContentProvider() {
        /**
         * Each insert appends its collection uri and a copy of its values, so a row's index serves
         * as its id.
         */
        val rows = mutableListOf<Pair<Uri, ContentValues>>()
        /**
         * Row n's bytes live in the cache file media followed by n, so a test can read what the
         * app wrote.
         */
        fun file(row: Int) = File(context!!.cacheDir, "media$row")
        override fun insert(uri: Uri, values: ContentValues?): Uri {
            rows += uri to ContentValues(values)
            // Returns the collection uri with the row index appended, e.g. index 0 for the first
            // insert, which openFile turns back into that row's file.
            return Uri.withAppendedPath(uri, "${rows.size - 1}")
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(uri.lastPathSegment!!.toInt()), ParcelFileDescriptor.parseMode(mode))
        override fun onCreate() = true
        /**
         * Queries return null, and deletes and updates change nothing; only insert and openFile do
         * any work here.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private lateinit var server: StubServer
    private lateinit var media: Media
    private val app get() = GlobalApp.instance
    /**
     * Robolectric's shadow of the download service, which keeps the enqueued requests by id.
     */
    private val manager get() = shadowOf(app.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)

    @Before
    fun setUp() {
        server = startWithMetadata()
        media = Robolectric.setupContentProvider(Media::class.java, "media")
    }

    @After
    fun tearDown() = stopSampleServer(server)

    // Opens the album's grid and taps its first item, as the app does
    private fun <T : Activity> tapFirst(album: String, type: Class<T>): T {
        val grid = Robolectric.buildActivity(AlbumActivity::class.java, Intent(app, AlbumActivity::class.java).putExtra("name", album))
            .setup().get()
        val list = grid.findViewById<RecyclerView>(R.id.rvContent)!!
        // Waits until the grid has bound a row, then builds the activity the tap started from that
        // intent, so it gets the album's extras.
        idleUntil { list.childCount > 0 }
        list.getChildAt(0).performClick()
        return Robolectric.buildActivity(type, shadowOf(grid).nextStartedActivity).setup().get()
    }

    private fun broadcast(action: String, id: Long) {
        // The package is set so the broadcast reaches only this app's receivers.
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
        idleUntil { true }
    }

    // Does DownloadManager's part: fetches the file to the request's destination and reports completion
    private fun complete(): DownloadManager.Request {
        // Exactly one download may be pending in app.downloads; single throws otherwise.
        val id = app.downloads.keys.single()
        val request = manager.getRequest(id)
        // Reads the request's source url from the sample server and writes the bytes to its
        // destination path.
        File(shadowOf(request).destination.path!!).writeBytes(URL(shadowOf(request).uri.toString()).readBytes())
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, id)
        return request
    }

    // Checks the request for the item's file and the one gallery row holding its bytes
    private fun assertDownloaded(url: String, name: String, collection: Uri, mime: String) {
        val request = shadowOf(complete())
        // The download lands under the app's external files folder "Cute Girls", with the item's
        // name used as both file name and title.
        val file = File(app.getExternalFilesDir("Cute Girls"), name)
        assertEquals(listOf(url, Uri.fromFile(file).toString(), name), listOf(request.uri.toString(), request.destination.toString(), request.title))
        // Exactly one gallery row is expected, in the image or video collection with the item's
        // name and mime type, and row 0's file must hold the downloaded bytes.
        val (uri, values) = media.rows.single()
        assertEquals(listOf(collection, name, mime), listOf(uri, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME), values.getAsString(MediaStore.MediaColumns.MIME_TYPE)))
        assertArrayEquals(file.readBytes(), media.file(0).readBytes())
    }

    @Test
    fun detailDownloadsThePhotoIntoTheGallery() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val detail = tapFirst("Anna", DetailActivity::class.java)
        shadowOf(detail).clickMenuItem(R.id.action_download)
        // With the permission already granted, no request is made.
        assertNull(shadowOf(detail).lastRequestedPermission)
        // The photo expected is the one on the pager's current page.
        val photo = detail.list[detail.findViewById<ViewPager>(R.id.viewPager)!!.currentItem]
        assertDownloaded(photo.file!!, photo.name, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg")
    }

    @Test
    fun videoPreviewDownloadsTheVideoIntoTheGallery() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val preview = tapFirst("Clips", VideoPreviewActivity::class.java)
        shadowOf(preview).clickMenuItem(R.id.action_download)
        // The toast is shown when the download is enqueued, before complete runs.
        assertEquals("Download started", ShadowToast.getTextOfLatestToast())
        val video = VideoPreviewActivity.getResource(preview)
        assertDownloaded(video.file!!, video.name, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/mp4")
    }

    @Test
    fun detailSetsThePhotoAsWallpaper() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        val detail = tapFirst("Anna", DetailActivity::class.java)
        shadowOf(detail).clickMenuItem(R.id.action_wallpaper)
        // The completed file becomes the system wallpaper, which must decode to the same
        // 120-pixel-wide image.
        val photo = BitmapFactory.decodeFile(shadowOf(complete()).destination.path)
        WallpaperManager.getInstance(app).getWallpaperFile(WallpaperManager.FLAG_SYSTEM)!!.use {
            assertTrue(photo.width == 120 && BitmapFactory.decodeFileDescriptor(it.fileDescriptor).sameAs(photo))
        }
        assertEquals("Enjoy your wallpaper", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun detailWithNoPhotosDownloadsAndSetsNothing() {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // With the repository empty the detail screen has no photo, so neither action enqueues
        // anything.
        AlbumRepository.clear()
        val detail = Robolectric.buildActivity(DetailActivity::class.java).setup().get()
        shadowOf(detail).clickMenuItem(R.id.action_download)
        shadowOf(detail).clickMenuItem(R.id.action_wallpaper)
        idleUntil { true }
        assertTrue(app.downloads.isEmpty())
    }

    // Answers the pending request as the user would, and returns the dialog that follows
    private fun answer(activity: Activity, granted: Boolean, rationale: Boolean): AlertDialog? {
        // The permission request only reaches the activity after posted work has run.
        idleUntil { true }
        val request = shadowOf(activity).lastRequestedPermission!!
        assertArrayEquals(arrayOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions)
        // The rationale flag picks the dialog shown after a denial: the explanation when true, the
        // settings one when false.
        shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, rationale)
        if (granted) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // Clearing earlier dialogs makes getLatestAlertDialog return null unless this answer
        // produced one.
        ShadowAlertDialog.reset()
        // Delivers the result through the activity-result channel keyed
        // "@android:requestPermissions:", with the requested names and grant results as extras.
        shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK,
            Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, intArrayOf(if (granted) PERMISSION_GRANTED else PERMISSION_DENIED)))
        idleUntil { true }
        return ShadowAlertDialog.getLatestAlertDialog()
    }

    private fun click(dialog: AlertDialog, button: Int) {
        dialog.getButton(button).performClick()
        idleUntil { true }
    }

    // Rationale: go ahead asks again, cancel drops; denied for good: app settings, cancel drops; granted runs
    private fun permissionFlow(activity: FragmentActivity, item: Int) {
        // A dropped action leaves no PermissionFragment behind and enqueues no download.
        val dropped = { assertTrue(activity.supportFragmentManager.fragments.none { it is PermissionFragment } && app.downloads.isEmpty()) }
        shadowOf(activity).clickMenuItem(item)
        var dialog = answer(activity, granted = false, rationale = true)!!
        assertEquals(app.getString(R.string.permission_explain), shadowOf(dialog).message)
        // Kept to prove that the positive button issues a new request rather than reusing the old
        // one.
        val first = shadowOf(activity).lastRequestedPermission
        click(dialog, AlertDialog.BUTTON_POSITIVE)
        assertNotSame(first, shadowOf(activity).lastRequestedPermission)
        // Denying the second request and cancelling its explanation drops the action.
        click(answer(activity, granted = false, rationale = true)!!, AlertDialog.BUTTON_NEGATIVE)
        dropped()

        // Once the rationale is no longer shown the denial is final: both buttons drop the action,
        // and only the positive one opens settings.
        for (button in listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE)) {
            shadowOf(activity).clickMenuItem(item)
            dialog = answer(activity, granted = false, rationale = false)!!
            assertEquals(app.getString(R.string.permission_denied_explain), shadowOf(dialog).message)
            click(dialog, button)
            dropped()
        }
        // Collects every activity the app started except permission request screens; the app's
        // details settings page must appear exactly once.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.filter { it.action != PackageManager.ACTION_REQUEST_PERMISSIONS }
        assertEquals(listOf(listOf(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, "package:${app.packageName}")), started.map { listOf(it.action, it.dataString) }.toList())

        shadowOf(activity).clickMenuItem(item)
        // When the permission is granted no dialog follows, and exactly one download is enqueued.
        assertNull(answer(activity, granted = true, rationale = false))
        assertEquals(1, app.downloads.size)
    }

    @Test
    fun permissionFlowInDetail() = permissionFlow(tapFirst("Anna", DetailActivity::class.java), R.id.action_download)

    @Test
    fun permissionFlowInVideoPreview() = permissionFlow(tapFirst("Clips", VideoPreviewActivity::class.java), R.id.action_download)

    @Test
    fun receiverIgnoresAnUnknownIdAndANotificationClickOpensMain() {
        // Enqueues one photo download directly through DownloadEnqueuer, with no screen involved.
        DownloadEnqueuer.enqueue(app, DownloadInfo(server.url() + "files/Anna/photo1.jpg", "", DownloadInfo.getDir(app)))
        // A completion for the id one past the enqueued one matches no download, so nothing
        // reaches the gallery.
        broadcast(DownloadManager.ACTION_DOWNLOAD_COMPLETE, app.downloads.keys.single() + 1)
        assertTrue(media.rows.isEmpty())
        // A notification click opens MainActivity in a new, cleared task, whatever id it carries.
        broadcast(DownloadManager.ACTION_NOTIFICATION_CLICKED, -1)
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, main.flags)
    }

    @Test
    fun fileNameIsTheGivenNameElseTheUrlsAndLongNamesBecomeTheUrlsMd5() {
        // The url's last segment is c.jpg: a blank name falls back to it, a given name is kept,
        // and a 101-character name becomes a 32-hex-digit digest with the video extension .mp4.
        val url = "http://host/files/a%20b/c.jpg"
        val long = "x".repeat(101)
        assertEquals(listOf("c.jpg", "n.jpg", "f69fd34cae252dbed550962a48d1db38.mp4"),
            listOf(DownloadInfo(url, " ", null).fileName, DownloadInfo(url, "n.jpg", null).fileName, DownloadInfo(url, long, null, isVideo = true).fileName))
    }
}
