/*
 * Robolectric tests for the app update flow, run from a real launch: the launcher screen, then the
 * intro, then HomeActivity. Once home opens, the app asks for storage permission if needed, offers
 * AppUpdateDialog, and queues the APK in DownloadManager. The shadow DownloadManager only records
 * the request. The test therefore fetches the file from the stub server itself, marks the request
 * successful and broadcasts completion. The app must then start an install intent, either directly
 * or after the unknown-sources settings screen returns.
 */
package com.melrodex.sneakerhead.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.entrance.view.impl.AppIntroduceActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.ui.dialog.AppUpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

/** The update check once a launch: the dialog, the download, and the install (with or without the install permission). */
public class UpdateTest extends HomeShop {

    private static final String APK_TYPE = "application/vnd.android.package-archive";

    @org.junit.Before
    public void dropFileProviderRoots() throws Exception {
        // FileProvider caches its roots statically; each test here has its own files directory
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Launches the app as Android does and enters the shop. */
    private static HomeActivity launch() throws Exception {
        // The launcher activity is resolved from the manifest's launch intent instead of being
        // named in the test.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage("com.melrodex.sneakerhead");
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advances the main looper clock by two seconds so delayed work from the launcher runs
        // before follow looks for the intro screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppIntroduceActivity intro = follow(start, AppIntroduceActivity.class);
        click(intro.findViewById(R.id.btnEnterApp));
        return follow(intro, HomeActivity.class);
    }

    /** The update dialog shown (a loading dialog may show over it). */
    private static AppUpdateDialog updateDialog() {
        // A one-element array lets the lambda record the dialog. If several update dialogs are
        // showing, the last one in the shown list is kept.
        AppUpdateDialog[] found = new AppUpdateDialog[1];
        waitFor(() -> {
            for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AppUpdateDialog && d.isShowing()) {
                    found[0] = (AppUpdateDialog) d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Accepts the update; the download the app asks for, fetched from the shop as DownloadManager would, and announced. */
    private static File acceptAndDownload(AppUpdateDialog dialog) throws Exception {
        // The release notes come from the stub server's update response.
        assertEquals("1. 新增抢购提醒\n2. 修复已知问题", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.bt_yes).performClick();
        // Accepting shows the "updating" toast and dismisses the dialog before the download is
        // checked.
        waitFor(() -> string(R.string.updating).equals(toast()));
        assertTrue(!dialog.isShowing());

        DownloadManager downloads = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor c = downloads.query(new DownloadManager.Query());
        assertTrue(c.moveToFirst());
        assertEquals(server.baseUrl() + "/download/sneakerhead-1.1.0.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
        // The local URI of the queued request shows where the app expects the file:
        // Sneakerhead.apk in the app's external files Download directory.
        File apk = new File(Uri.parse(c.getString(c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath());
        assertEquals(new File(app().getExternalFilesDir("Download"), "Sneakerhead.apk"), apk);
        // The directory may not exist yet, and the copy below needs it.
        apk.getParentFile().mkdirs();
        try (InputStream in = new URL(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI))).openStream();
             FileOutputStream out = new FileOutputStream(apk)) {
            in.transferTo(out);
        }
        // Marks the recorded request successful so the app's query after the broadcast sees a
        // finished download. The broadcast carries the same download id that the app queued.
        shadowOf(shadowOf(downloads).getRequest(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID))));
        waitFor(() -> true);
        return apk;
    }

    private static void assertInstalls(Intent install) {
        // The install must be a VIEW intent of the APK type. Its content URI must come from the
        // app's FileProvider authority and point at Sneakerhead.apk, and it must grant read access
        // to the installer.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK_TYPE, install.getType());
        assertEquals("com.melrodex.sneakerhead.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("Sneakerhead.apk"));
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void updateIsOfferedDownloadedAndInstalled() throws Exception {
        // With storage granted, no permission prompt appears. With install requests allowed, the
        // app starts the install from the Application right after the download.
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        launch();
        acceptAndDownload(updateDialog());
        assertInstalls(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void installWaitsForTheUnknownSourcesPermission() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With install requests not allowed, the app first opens the unknown-sources settings for
        // a result with request code 2.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(false);
        HomeActivity home = launch();
        acceptAndDownload(updateDialog());

        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.intent.getAction());
        assertEquals(2, settings.requestCode);
        // the user allows it and comes back
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertInstalls(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void storagePermissionGrantedThenTheDialogShows() throws Exception {
        // With no storage permission granted, the home screen requests it. The test grants what
        // was asked and reports the result. The new int[] is all zeros, which equals
        // PERMISSION_GRANTED, so the update dialog must then show.
        HomeActivity home = launch();
        waitFor(() -> shadowOf(home).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(java.util.Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(app()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        updateDialog();
    }
}
