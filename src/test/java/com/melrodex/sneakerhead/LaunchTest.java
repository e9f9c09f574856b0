/*
 * Drives the app from a cold launch to the home tab the way the system would. It resolves the
 * launcher activity from the package manager, lets it finish after two seconds of looper time, and
 * follows each started intent into the next screen. It then waits until the first featured picture
 * has arrived from the stub server. Finally it prints the visible texts and renders the decor view
 * into a PNG for a person to look at.
 */
package com.melrodex.sneakerhead;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.melrodex.sneakerhead.buisness.entrance.view.impl.AppIntroduceActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.support.data.token.TokenStaticData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start, as Android does it: the manifest's application, the launcher activity, the intro, then the home tab
 * with the seed's featured items. Prints what the home screen shows and writes target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest extends ShopTest {

    @Test
    public void launcherReachesHomeWithFeaturedItems() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.melrodex.sneakerhead");
        // The class comes from the manifest's resolved component, so a renamed entry activity
        // needs no change here.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();
        // Advancing the looper runs the launcher's delayed messages; by then it must have finished
        // and asked for the intro.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(start.isFinishing());

        AppIntroduceActivity intro = follow(start, AppIntroduceActivity.class);
        intro.findViewById(R.id.btnEnterApp).performClick();
        HomeActivity home = follow(intro, HomeActivity.class);

        // the first featured item's picture, fetched from the shop's image host (300x300 in the seed)
        ImageView feed = home.findViewById(R.id.image1);
        // The intrinsic width of 300 tells the downloaded picture apart from any other drawable
        // set on the view earlier.
        waitFor(() -> feed.getDrawable() != null && feed.getDrawable().getIntrinsicWidth() == 300);
        // resetServer cleared the token, so a non-null value shows the home tab fetched one during
        // this run.
        assertTrue(TokenStaticData.accessToken != null);

        View screen = home.getWindow().getDecorView();
        System.out.println("== home screen ==\n" + texts(screen));
        // createBitmap needs positive sizes, which hold once setup has laid the window out.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream constructor throws.
        try (FileOutputStream out = new FileOutputStream(new File("target", "home.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
