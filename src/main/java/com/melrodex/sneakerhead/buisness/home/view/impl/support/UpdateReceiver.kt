/*
 * Listens for DownloadManager completion broadcasts, looks up the finished download by id and, if
 * it succeeded, installs the downloaded file as an APK. On Android O and later it first checks
 * whether the app may request package installs. If not, it stores the file path in preferences and
 * opens the system unknown-sources settings for this package from the current activity, with
 * request code 2. installApk builds the install intent: from Android N on it uses a FileProvider
 * content URI, and before that a plain file URI.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider

import com.melrodex.sneakerhead.application.AppManager
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences

import java.io.File

class UpdateReceiver: BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        val action = intent.action
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE == action) {
            val query = DownloadManager.Query()
            // Filters on the download id carried by the broadcast. cursor.use closes the cursor on
            // every exit, including the early return below.
            query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0))
            val cursor = downloadManager.query(query)
            cursor.use {
            // Only a found row with STATUS_SUCCESSFUL proceeds. Failed downloads and unmatched ids
            // do nothing.
            if (cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL) {
                val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                // Returns silently when the download has no local URI.
                val fileUri = cursor.getString(columnIndex) ?: return
                // strip the "file://" prefix to get a plain path
                val uri = Uri.parse(fileUri).toString().removeRange(0, 7)
                val file = File(uri)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    if (context.packageManager.canRequestPackageInstalls()) {
                        installApk(file, context)
                    } else {
                        // The package: URI opens the unknown-sources setting for this app only.
                        val packageURI = Uri.parse("package:${context.packageName}")
                        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
                        val activity = AppManager.getInstance().currentActivity()
                        AppSharedPreferences.getInstance().setFileApk(uri)
                        // A receiver cannot start an activity for a result, so the current
                        // activity starts it, and request code 2 comes back to that activity.
                        ActivityCompat.startActivityForResult(activity, intent, 2, null)
                    }
                } else {
                    installApk(file, context)
                }
            }
            }
        }
    }

    private fun installApk(file: File, context: Context) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared by the app, and the file must lie
            // under its configured paths. Otherwise getUriForFile throws.
            val contentUri = FileProvider.getUriForFile(
                context,
                "com.melrodex.sneakerhead.fileprovider",
                file
            )
            // NEW_TASK is required because the context here is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive")
            // The read grant lets the installer open the content URI, which it could not access
            // otherwise.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive")
        }
        context.startActivity(intent)
    }
}
