// Stand-in for UltimateBar 1.x, which the registry does not serve: colours the status and navigation bars of an
// activity through its Window.
package org.zackratos.ultimatebar;

import android.app.Activity;
import android.graphics.Color;
import android.view.Window;
import android.view.WindowManager;

public class UltimateBar {

    private final Activity activity;

    public UltimateBar(Activity activity) {
        this.activity = activity;
    }

    /** Each alpha (0-255) lays that much black over its colour; 0 leaves the colour as it is. */
    public void setColorBar(int statusColor, int statusAlpha, int navigationColor, int navigationAlpha) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(darken(statusColor, statusAlpha));
        window.setNavigationBarColor(darken(navigationColor, navigationAlpha));
    }

    private static int darken(int color, int alpha) {
        float keep = 1 - alpha / 255f;
        return Color.rgb((int) (Color.red(color) * keep), (int) (Color.green(color) * keep),
                (int) (Color.blue(color) * keep));
    }
}
