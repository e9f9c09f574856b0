/*
 * Drives the profile screens of a signed-in customer through Robolectric and checks each change
 * against that customer's record in the stub server's shop, looked up by PHONE. Most tests open
 * the edit screen through profile(), tap one of its rows and take the screen the row routes to.
 * They then act on that screen, wait for it to finish, and read the field back through me().
 * viewProfile instead reaches the edit screen by clicks from the home screen. avatar also checks
 * that the uploaded picture is held in the shop's uploads under the new key.
 */
package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.UserHomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditUserInfoActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.UserInfoSetNameActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.UserInfoSetSexActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.UserInfoSetSizeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.Shop;

/** The profile: viewing it, the avatar, nickname, sex and shoe size; the nickname's checks. */
public class ProfileTest extends AccountTest {

    /**
     * The lookup by PHONE runs on each call, so a check made after the app's request reads the
     * record as it stands then, not an object taken earlier.
     */
    private static Shop.Customer me() {
        return server.shop().customerByPhone(PHONE);
    }

    /** The profile screen of the signed-in customer, loaded. */
    private static EditUserInfoActivity profile() {
        signIn();
        // The edit screen is built directly with the extra "int" set to 0, skipping the clicks
        // that viewProfile makes to reach it.
        EditUserInfoActivity edit = Robolectric.buildActivity(EditUserInfoActivity.class,
                new Intent().putExtra("int", 0)).setup().get();
        // A non-empty nickname field is the sign that the profile has loaded; the tests that
        // follow rely on the loaded values being in place.
        waitFor(() -> ((TextView) edit.findViewById(R.id.tv_name)).getText().length() > 0);
        return edit;
    }

    /** Me tab, my home page, edit: the profile the server holds. */
    @Test
    public void viewProfile() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.cl5));
        // btnHead is polled for rather than read at once, because it only exists after the cl5
        // click has shown its page.
        waitFor(() -> home.findViewById(R.id.btnHead) != null);
        home.findViewById(R.id.btnHead).performClick();
        UserHomeActivity mine = follow(home, UserHomeActivity.class);
        click(mine.findViewById(R.id.btnEdit));
        EditUserInfoActivity edit = follow(mine, EditUserInfoActivity.class);
        TextView name = edit.findViewById(R.id.tv_name);
        waitFor(() -> name.getText().length() > 0);
        // These are the values the tests start from; nickname() also expects this name in its edit
        // field.
        assertEquals("鞋友小明", name.getText().toString());
        assertEquals(str(R.string.male), ((TextView) edit.findViewById(R.id.tv_sex)).getText().toString());
    }

    /** A new avatar from the album is uploaded to the image host and saved to the profile. */
    @Test
    public void avatar() throws Exception {
        EditUserInfoActivity edit = profile();
        edit.findViewById(R.id.rl_avatar_select).performClick();
        // the user picks a moment later, when the upload token has come
        waitFor(() -> !server.shop().uploadTokens.isEmpty());
        long later = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > later);
        ShadowDialog.getLatestDialog().findViewById(R.id.photoButton).performClick();
        // The intent the photo button started for a result is taken off the shadow, so the test
        // can answer it below as the gallery would.
        Intent pick = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "me.png");
        // A new TYPE_INT_RGB image is all black; it is written as a real PNG so the app has a file
        // it can read and upload from a file: Uri.
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", picture);
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The saved head image key begins with headicon/ only once the upload has finished and the
        // profile has been updated.
        waitFor(() -> me().headImg.startsWith("headicon/"));
        assertTrue(server.shop().uploads.containsKey(me().headImg));
    }

    /** A new nickname; the checks: an empty one is refused, and at most 24 (a CJK character counts 2). */
    @Test
    public void nickname() {
        EditUserInfoActivity edit = profile();
        edit.findViewById(R.id.rl_name_select).performClick();
        UserInfoSetNameActivity set = routed(UserInfoSetNameActivity.class);
        EditText name = set.findViewById(R.id.ed_name);
        assertEquals("鞋友小明", name.getText().toString());
        // Three spaces must count as empty, so the check looks past blanks, not only at the
        // length.
        name.setText("   ");
        set.findViewById(R.id.tv_finish).performClick();
        assertEquals(str(R.string.empty_name), toast());
        // Fourteen CJK characters weigh 28, over the limit of 24, so the field keeps only the
        // first 12 (12 × 2 = 24).
        name.setText("一二三四五六七八九十一二三四");
        assertEquals("一二三四五六七八九十一二", name.getText().toString());
        name.setText("球鞋控");
        set.findViewById(R.id.tv_finish).performClick();
        // The screen finishing marks the save as done, and only then is the shop's nickname read.
        waitFor(set::isFinishing);
        assertEquals("球鞋控", me().nickName);
    }

    /** The sex, picked on its screen. */
    @Test
    public void sex() {
        EditUserInfoActivity edit = profile();
        edit.findViewById(R.id.rl_sex_select).performClick();
        UserInfoSetSexActivity set = routed(UserInfoSetSexActivity.class);
        set.findViewById(R.id.ll_female).performClick();
        waitFor(set::isFinishing);
        // Female is held by the shop as the string "2".
        assertEquals("2", me().gender);
    }

    /** The shoe size, turned on the wheel by two places from the current one. */
    @Test
    public void shoeSize() {
        // The size is set in the shop before the screen opens, so the wheel starts on 42.
        me().extra.put("shoeSize", "42");
        EditUserInfoActivity edit = profile();
        edit.findViewById(R.id.rl_shoe_size_select).performClick();
        UserInfoSetSizeActivity set = routed(UserInfoSetSizeActivity.class);
        View wheel = set.findViewById(R.id.loopView);
        // One row of the wheel is taken as 2.5 times 18sp; at a density of 1 that is 45 px, so the
        // drag below moves 90 px upward.
        float item = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                set.getResources().getDisplayMetrics()) * 2.5f;
        drag(wheel, -2 * item);
        set.findViewById(R.id.tv_finish).performClick();
        waitFor(set::isFinishing);
        assertEquals("43", me().extra.get("shoeSize"));
    }

    /** A customer with no shoe size yet takes the 35 the wheel shows. */
    @Test
    public void firstShoeSize() {
        EditUserInfoActivity edit = profile();
        edit.findViewById(R.id.rl_shoe_size_select).performClick();
        UserInfoSetSizeActivity set = routed(UserInfoSetSizeActivity.class);
        // The toast count is kept so the wait below can end either when the screen finishes or
        // when a new toast appears, instead of hanging on an error.
        int toasts = ShadowToast.shownToastCount();
        set.findViewById(R.id.tv_finish).performClick();
        waitFor(() -> set.isFinishing() || ShadowToast.shownToastCount() > toasts);
        // The latest toast is the failure message, so a refused save shows why.
        assertEquals(toast(), "35", me().extra.get("shoeSize"));
        assertTrue(set.isFinishing());
    }
}
