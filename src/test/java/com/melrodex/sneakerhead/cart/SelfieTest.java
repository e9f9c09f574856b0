/*
 * Tests customers' product photos: choosing one from the camera or the gallery through the Album
 * library, then cropping and uploading it. It also covers browsing and liking the photos on the
 * product page and in the photo viewer. Selfies are seeded straight into the stub server's map
 * with selfie(). choose() and cropAndUpload() instead walk the real screens in order: the add
 * button, the photo dialog, Album's screen, the camera or picker result, then the crop screen that
 * uploads. Activities Android would start are built by hand from the intents the previous screen
 * started, and results are fed back with receiveResult. Likes are checked both on the screen's
 * checkbox and in the selfie's list of liking customer ids.
 */
package com.melrodex.sneakerhead.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.CropActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.UploadedImageActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.PhotoDialog;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.RegisterActivity;
import com.yanzhenjie.album.AlbumActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import stubserver.Shop;

/** A customer's photo of a product: taken and cropped and uploaded, browsed and liked. */
public class SelfieTest extends CartShop {

    /**
     * Seeds a selfie of the product by customer 1, created now, under a fresh id from the shop,
     * with the given customer ids as its likes. The returned object is the stored one, so callers
     * can change fields afterwards, as one test changes custId.
     */
    static Shop.Selfie selfie(long prodId, String key, long... likedBy) {
        Shop.Selfie x = new Shop.Selfie();
        x.imgId = server.shop().nextId();
        x.prodId = prodId;
        x.custId = 1;
        x.key = key;
        x.createdAt = System.currentTimeMillis();
        for (long c : likedBy) {
            x.likes.add(c);
        }
        server.shop().selfies.put(x.imgId, x);
        return x;
    }

    /** The product page's top row (headline, intro and the add-photo button). */
    static View topRow(ProductDescActivity desc) {
        return row(desc.findViewById(R.id.recyclerView), 1);
    }

    /** 上传照片 on the product page, then the dialog's button: Album's screen, started as Android starts it. */
    static AlbumActivity choose(int button) {
        // Always product 1001; its add-photo button sits in the page's top row.
        ProductDescActivity desc = openProduct(1001);
        assertTrue(topRow(desc).findViewById(R.id.addBtn).performClick());
        Dialog choose = dialog(desc);
        assertTrue(choose instanceof PhotoDialog);
        assertTrue(choose.findViewById(button).performClick());
        // The dialog closes on the choice and Album's screen is started.
        assertFalse(choose.isShowing());
        Intent album = next(AlbumActivity.class);
        // resolveActivity checks the app declares AlbumActivity for that intent, so the screen
        // built here is one Android could start.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(album, 0));
        return Robolectric.buildActivity(AlbumActivity.class, album).setup().get();
    }

    /** A photo as a camera or a gallery app hands one over. */
    static void photo(OutputStream out) throws IOException {
        // try-with-resources closes the stream it is given, so the file is complete before the
        // result is delivered.
        try (out) {
            // A 400×300 solid-colour bitmap written as JPEG at quality 90.
            Bitmap shot = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(200, 60, 40));
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    /** The crop screen the photo opens: turned, flipped and sent, it reaches the server as the customer's. */
    static void cropAndUpload() {
        // The crop screen's loading dialog is waited out first.
        CropActivity crop = open(CropActivity.class);
        Dialog loading = dialog(crop);
        waitFor(() -> !loading.isShowing());
        // the screen asks for its upload token on opening; a user's turn and flip come after its answer
        waitFor(() -> !server.shop().uploadTokens.isEmpty());
        // After the token request shows up on the server, a further 300 ms of wall-clock time
        // passes, so rotate and flip come after the screen has handled the answer.
        long answered = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > answered);
        crop.findViewById(R.id.rotateBtn).performClick();
        crop.findViewById(R.id.flipBtn).performClick();
        crop.findViewById(R.id.submitBtn).performClick();
        waitForToast("上传成功");
        assertTrue(crop.isFinishing());

        // Exactly one selfie of product 1001 exists after upload. It belongs to customer 1, and
        // its key names a file the stub server stored.
        List<Shop.Selfie> mine = server.shop().selfies.values().stream().filter(x -> x.prodId == 1001).toList();
        assertEquals(1, mine.size());
        assertEquals(1, mine.get(0).custId);
        assertTrue(server.shop().uploads.containsKey(mine.get(0).key));
    }

    @Test
    public void photoFromTheCameraIsCroppedAndUploaded() throws IOException {
        signIn();
        // Camera permission is granted up front, so Album goes straight to the camera intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AlbumActivity album = choose(R.id.confirmButton);
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera app writes its picture where it is asked to
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        photo(RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output));
        // RESULT_OK with no data: the picture is at the EXTRA_OUTPUT location the camera intent
        // asked for.
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload();
    }

    @Test
    public void photoFromTheGalleryIsCroppedAndUploaded() throws IOException {
        signIn();
        AlbumActivity album = choose(R.id.photoButton);
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "picked.jpg");
        photo(new FileOutputStream(picked));
        // The picker answers with a file URI as the data of its result intent.
        shadowOf(album).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        cropAndUpload();
    }

    @Test
    public void aCancelledPickChangesNothing() {
        signIn();
        AlbumActivity album = choose(R.id.photoButton);
        Intent picker = shadowOf(album).getNextStartedActivityForResult().intent;
        // A cancelled pick closes Album's screen; no crop screen and no selfie follow.
        shadowOf(album).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(album.isFinishing());
        assertFalse(started(CropActivity.class));
        assertTrue(server.shop().selfies.isEmpty());
    }

    @Test
    public void addPhotoAsksAGuestToSignIn() {
        openHome();
        ProductDescActivity desc = openProduct(1001);
        // For a guest the add button only toasts a sign-in request and starts the login screen,
        // and no photo dialog opens.
        assertTrue(topRow(desc).findViewById(R.id.addBtn).performClick());
        assertEquals("请您先登录", toast());
        next(LoginActivity.class);
        assertFalse(dialog(desc) instanceof PhotoDialog);
    }

    @Test
    public void gridPhotoOpensAllPhotosAtIt() {
        openHome();
        // Two seeded selfies: the first liked by customers 7, 8 and 9, the second by nobody.
        selfie(1001, "seed/prod/1002-1.png", 7, 8, 9);
        selfie(1001, "seed/prod/1003-1.png");
        ProductDescActivity desc = openProduct(1001);
        RecyclerView rows = desc.findViewById(R.id.recyclerView);
        waitFor(() -> {
            RecyclerView grid = row(rows, 2).findViewById(R.id.recycleView);
            return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 2;
        });
        RecyclerView grid = row(rows, 2).findViewById(R.id.recycleView);
        // newest first: the second is the older photo, liked three times
        assertTrue(row(grid, 1).findViewById(R.id.imageView).performClick());

        UploadedImageActivity all = open(UploadedImageActivity.class);
        // The viewer opens at the tapped photo, 2 of 2, with that photo's author and its three
        // likes.
        waitFor(() -> text(all, R.id.title).equals("2/2"));
        assertEquals("鞋友小明", text(all, R.id.name));
        assertEquals("3", text(all, R.id.followCount));
    }

    static String text(UploadedImageActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Opens the viewer through ARouter's path with a start index and a product id. It waits until
     * the title is filled, which happens once the photos are loaded.
     */
    static UploadedImageActivity openPhotos(long prodId, int index) {
        ARouter.getInstance().build("/impl/UploadedImageActivity").withInt("index", index).withLong("prodId", prodId)
                .navigation();
        UploadedImageActivity all = open(UploadedImageActivity.class);
        waitFor(() -> text(all, R.id.title).length() > 0);
        return all;
    }

    @Test
    public void likeCountsOnce() {
        signIn();
        Shop.Selfie x = selfie(1001, "seed/prod/1002-1.png");
        UploadedImageActivity all = openPhotos(1001, 0);
        CheckBox like = all.findViewById(R.id.followBtn);
        assertFalse(like.isChecked());
        // A like from the signed-in customer is taken once: the box stays ticked and stops being
        // clickable, the count reads 1, and customer 1 joins the selfie's likes.
        assertTrue(like.performClick());
        waitForToast("点赞成功");
        assertTrue(like.isChecked());
        assertFalse(like.isClickable());
        assertEquals("1", text(all, R.id.followCount));
        assertTrue(x.likes.contains(1L));
    }

    /** A photo by a customer who signed up in the app, with no avatar of their own, opens and swipes to. */
    @Test
    public void photoByANewCustomerShowsItsAuthor() {
        openHome();
        // A customer is registered through the login and register screens, with the agreement box
        // ticked before submitting, so the server holds one with no avatar.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        fillRegister(reg, "13900003333", "abc12345");
        ((CheckBox) reg.findViewById(R.id.check_box)).setChecked(true);
        reg.findViewById(R.id.button).performClick();
        waitFor(reg::isFinishing);
        // The older selfie is given to the new customer. At index 1 the viewer shows that
        // customer's name, which ends in the phone's last four digits: 13900003333 gives 3333.
        selfie(1001, "seed/prod/1003-1.png").custId = server.shop().customerByPhone("13900003333").custId;
        selfie(1001, "seed/prod/1002-1.png");

        UploadedImageActivity all = openPhotos(1001, 1);
        assertEquals("用户3333", text(all, R.id.name));
        // The viewer's banner holds its ViewPager as first child, and moving it switches the
        // author line with the page.
        ViewPager pager = (ViewPager) ((ViewGroup) all.findViewById(R.id.banner)).getChildAt(0);
        pager.setCurrentItem(0);
        assertEquals("鞋友小明", text(all, R.id.name));
        pager.setCurrentItem(1);
        assertEquals("用户3333", text(all, R.id.name));
        assertEquals("2/2", text(all, R.id.title));
    }

    /** A photo the customer liked before shows its box ticked, and a touch on it does not take it back. */
    @Test
    public void aLikedPhotoCannotBeTappedAgain() {
        signIn();
        // Liked by customer 1, the signed-in customer, and by 7, so the box starts ticked with a
        // count of 2.
        Shop.Selfie x = selfie(1001, "seed/prod/1002-1.png", 1, 7);
        UploadedImageActivity all = openPhotos(1001, 0);
        CheckBox like = all.findViewById(R.id.followBtn);
        assertTrue(like.isChecked());
        assertFalse(like.isClickable());
        // A raw touch is sent instead of performClick, which toggles a CheckBox even when it is
        // not clickable. Idling runs anything the touch posted.
        long t = SystemClock.uptimeMillis();
        like.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        like.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(like.isChecked());
        assertEquals(2, x.likes.size());
        assertEquals("2", text(all, R.id.followCount));
    }

    @Test
    public void likeAsksAGuestToSignIn() {
        openHome();
        Shop.Selfie x = selfie(1001, "seed/prod/1002-1.png");
        UploadedImageActivity all = openPhotos(1001, 0);
        CheckBox like = all.findViewById(R.id.followBtn);
        // For a guest the tap is refused: a sign-in toast, the login screen, the box left unticked
        // and no like stored.
        like.performClick();
        assertEquals("请您先登录", toast());
        next(LoginActivity.class);
        assertFalse(like.isChecked());
        assertTrue(x.likes.isEmpty());
    }
}
