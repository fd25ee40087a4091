/*
 * Describes one media download: its source url, an optional name override, a local directory and
 * video/wallpaper flags. fileName and file work out the local path on every read. copy then
 * publishes that local file to shared storage. On API 29 and above it goes through MediaStore into
 * DCIM/<app name>, and below that it is a plain file copy into Downloads/<app name>.
 */
package com.brisaza.cutegirls.models

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.FileUtils
import android.provider.MediaStore
import com.brisaza.cutegirls.R
import com.brisaza.cutegirls.utils.ifBothNotNull
import com.brisaza.cutegirls.utils.md5
import org.apache.commons.io.FilenameUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

/**
 * id is a constructor var, so changing it changes equals and hashCode. copy(context) is an
 * overload that sits beside the generated copy(...) and returns nothing.
 */
data class DownloadInfo(
    val url: String,
    val name: String,
    val dir: File?,
    val isVideo: Boolean = false,
    val isWallpaper: Boolean = false,
    var id: Long = -1L
) {
    /**
     * Recomputed on each access. A non-blank name wins over the one from FilenameUtils.getName(url). Anything over
     * 100 chars becomes md5(url) plus ".mp4" or ".jpg".
     */
    val fileName: String
        get() {
            var name = FilenameUtils.getName(this.url)
            if (this.name.isNotBlank())
                name = this.name
            // The length check also covers a non-blank override, so a long custom name is replaced
            // as well.
            if (name.length > 100) {
                val ext = if (isVideo) ".mp4" else ".jpg"
                name = this.url.md5 + ext
            }
            return name
        }

    val file: File?
        get() {
            // With no directory there is no local file, and copy then writes nothing.
            return if (dir != null) File(dir, fileName)
            else null
        }

    companion object {
        fun getDir(context: Context): File? {
            // getExternalFilesDir returns null when shared storage is unavailable.
            return context.getExternalFilesDir(context.getString(R.string.app_name))
        }
    }

    fun copy(context: Context) {
        // VERSION_CODES.Q is API 29, where MediaStore.MediaColumns.RELATIVE_PATH first exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val resolver: ContentResolver = context.contentResolver
            val values = ContentValues()
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            values.put(
                MediaStore.MediaColumns.MIME_TYPE,
                if (isVideo) "video/mp4" else "image/jpeg"
            )
            values.put(
                MediaStore.MediaColumns.RELATIVE_PATH,
                Environment.DIRECTORY_DCIM + "/" + context.getString(R.string.app_name)
            )

            // insert can return null. The copy is then skipped and no error is raised.
            val uri =
                resolver.insert(if (isVideo) MediaStore.Video.Media.EXTERNAL_CONTENT_URI else MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

            if (uri != null) {
                // use closes both streams. A null stream or a null file skips the copy.
                resolver.openOutputStream(uri).use {
                    ifBothNotNull(it, file) { os, f ->
                        FileInputStream(f).use { input -> FileUtils.copy(input, os) }
                    }
                }
            }
        } else {
            val dir = File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                context.getString(R.string.app_name)
            )
            // The mkdirs result is not checked, so if the directory cannot be created, opening the
            // output stream fails instead.
            dir.mkdirs()
            // The copy reuses fileName, and FileOutputStream truncates any earlier file with that
            // name.
            val copyFile = File(dir, fileName)

            // android.os.FileUtils.copy needs API 29, so copy the streams directly here
            file?.let {
                FileInputStream(it).use { input ->
                    FileOutputStream(copyFile).use { output ->
                        input.copyTo(output)
                    }
                }
            }
        }

    }
}
