/*
 * Drives the after-sales screens end to end against the stub server. Helpers build a paid order
 * through the same Retrofit models the app uses, open the centre from the "me" tab, follow into
 * the request form and feed it gallery photos as a picker result. fileExchange chains those steps
 * into one submitted exchange. The tests then read the server's recorded requests through
 * ServiceApi to check what the app sent. Each helper relies on the one before it: a signed-in
 * session and a paid order must exist before the form is opened.
 */
package com.melrodex.sneakerhead.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ShopTest;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.RequestDetailActivity;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.ServiceActivity;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.UploadRequestActivity;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.UploadSuccessActivity;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckRequestItem;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderSubmitRequest;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.CartModel;
import com.melrodex.sneakerhead.buisness.shoppingCart.model.OrderModel;
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import stubserver.ServiceApi;

/**
 * The after-sales centre: from the "me" tab, pick a paid order's item, file a return or exchange with photos
 * (uploaded to the image host), the submitted screen, my requests and one request's detail with the phone.
 */
@GraphicsMode(GraphicsMode.Mode.LEGACY) // native decodeFile needs java.io opened to Robolectric
public class AfterSalesTest extends ShopTest {
    /**
     * The one SKU every order here is placed for; the exchange test compares the request's skuId
     * with it.
     */
    private static final long SKU = 100101;

    /** A paid order of the signed-in customer, placed through the shop API as the app calls it. */
    private static long paidOrder(int qty) {
        // A default address is added first because submitting the order needs an address id, which
        // is read back from the server's address map below.
        String address = "{\"receiverName\":\"小明\",\"receiverPhone\":\"13800138000\",\"provinceCode\":\"310000\","
                + "\"cityCode\":\"310100\",\"districtCode\":\"310104\",\"addrLine2\":\"漕溪北路1号\",\"isDefault\":1}";
        RetrofitUtils.createTokenService(UserInfoModel.AddressModel.class)
                .addAddressInfoDetail(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), address))
                .toBlocking().first();
        CheckRequestItem item = new CheckRequestItem();
        item.setSkuId(SKU);
        item.setQuantity(qty);
        CheckoutRequest checkout = new CheckoutRequest();
        checkout.setItemList(Collections.singletonList(item));
        // The id that checkout returns is then used as the order id on submit.
        long orderId = RetrofitUtils.createTokenService(CartModel.class).checkout(checkout).toBlocking().first()
                .getCheckoutId();
        OrderSubmitRequest submit = new OrderSubmitRequest();
        submit.setOrderId(orderId);
        // Takes the first key in the shop's address map; when only the address added above exists,
        // it is that one.
        submit.setAddressId(server.shop().addresses.keySet().iterator().next());
        RetrofitUtils.createTokenService(OrderModel.class).submitOrder(submit).toBlocking().first();
        // The order is marked paid on the server side, not through the app, so that its item can
        // be listed in the centre's first tab.
        server.markPaid(orderId);
        return orderId;
    }

    /** The after-sales centre, as the "me" tab opens it. */
    private static ServiceActivity openCentre() {
        HomeActivity home = openHome();
        // cl5 opens the "me" tab, and btnCustomerService is looked up only after the wait, once
        // that tab's view has it.
        click(home.findViewById(R.id.cl5));
        waitFor(() -> home.findViewById(R.id.btnCustomerService) != null);
        home.findViewById(R.id.btnCustomerService).performClick();
        // The click only records a started intent, so the activity is built from that same intent
        // to receive its extras.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ServiceActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume.
        return Robolectric.buildActivity(ServiceActivity.class, next).setup().get();
    }

    /** Signs in, places a paid order and opens the request form for its item from the centre's first tab. */
    private static UploadRequestActivity openForm(int qty) {
        signIn();
        // The order number identifies the order just paid, so the wait below knows the centre's
        // list has loaded it.
        String number = server.shop().orders.get(paidOrder(qty)).orderNumber;
        ServiceActivity centre = openCentre();
        waitFor(() -> texts(centre.getWindow().getDecorView()).contains(number));
        // findViewById returns the first R.id.button in the tree, which is the new order's row
        // when it is the only order listed.
        centre.findViewById(R.id.button).performClick();
        UploadRequestActivity form = follow(centre, UploadRequestActivity.class);
        // The form asks the server for an upload token as it opens; waiting for the server to
        // record one means that request has finished before photos are added.
        waitFor(() -> !server.shop().uploadTokens.isEmpty());
        return form;
    }

    /** Picks n photos from the gallery through the form's add tile and the album button. */
    private static void pickPhotos(UploadRequestActivity form, int n) {
        GridView grid = form.findViewById(R.id.gridView);
        waitFor(() -> grid.findViewById(R.id.ll_add_photo) != null);
        // The add tile opens a dialog whose photoButton starts the gallery picker with
        // ACTION_GET_CONTENT.
        grid.findViewById(R.id.ll_add_photo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.photoButton).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Also drained from the plain started list, so that a later getNextStartedActivity call
        // does not return the picker.
        shadowOf(form).getNextStartedActivity(); // the same picker intent, from the started list
        ClipData clip = null;
        // Each photo is a 40x30 PNG in its own colour, for example rgb(30, 120, 200) for i = 1,
        // registered with the shadow content resolver under a content URI so that the form can
        // read it back.
        for (int i = 0; i < n; i++) {
            Uri uri = Uri.parse("content://media.test/photo/" + i);
            Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.rgb(30 * i, 120, 200));
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(form.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
            // The first URI creates the ClipData and later ones are added as items, which gives a
            // multi-select result of n URIs.
            if (clip == null) {
                clip = ClipData.newRawUri(null, uri);
            } else {
                clip.addItem(new ClipData.Item(uri));
            }
        }
        Intent data = new Intent();
        data.setClipData(clip);
        // Delivered as RESULT_OK for the picker's own intent, so the form handles it as the answer
        // to that request.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, data);
    }

    /** Fills in an exchange of 2 with a reason and two photos, submits it and waits for the submitted screen. */
    private static UploadSuccessActivity fileExchange() {
        UploadRequestActivity form = openForm(2);
        // changeButton picks an exchange, and a single btnAdd click brings the quantity to the 2
        // the exchange test expects.
        click(form.findViewById(R.id.changeButton));
        click(form.findViewById(R.id.btnAdd));
        ((EditText) form.findViewById(R.id.problemTextDesc)).setText("鞋码偏小，想换大一码");
        pickPhotos(form, 2);
        click(form.findViewById(R.id.btnSubmit));
        // Submitting runs asynchronously, so the test waits until the form starts its next
        // activity.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        return follow(form, UploadSuccessActivity.class);
    }

    private static ServiceApi.AfterSale onlyRequest() {
        // Fails unless the app filed exactly one request.
        assertEquals(1, ServiceApi.state(server).requests.size());
        return ServiceApi.state(server).requests.values().iterator().next();
    }

    @Test
    public void centreOpensFromMeTabWithBothTabs() {
        signIn();
        String shown = texts(openCentre().getWindow().getDecorView());
        assertTrue(shown, shown.contains("售后申请") && shown.contains("申请记录"));
    }

    @Test
    public void centreNeedsLogin() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl5));
        waitFor(() -> home.findViewById(R.id.btnCustomerService) != null);
        home.findViewById(R.id.btnCustomerService).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName().endsWith(".LoginActivity"));
    }

    @Test
    public void pickingAnOrderItemOpensTheFormForIt() {
        UploadRequestActivity form = openForm(2);
        String shown = texts(form.getWindow().getDecorView());
        assertTrue(shown, shown.contains("AirPeak 飞跃1代 高帮篮球鞋") && shown.contains("x 2")
                && shown.contains("1299.00"));
    }

    @Test
    public void exchangeWithPhotosIsSubmittedAndShown() {
        UploadSuccessActivity done = fileExchange();
        assertTrue(texts(done.getWindow().getDecorView()).contains("提交售后申请"));
        ServiceApi.AfterSale r = onlyRequest();
        // Type 2 is what the server records for the exchange picked with changeButton.
        assertEquals(2, r.type);
        assertEquals(2, r.qty);
        assertEquals(SKU, r.skuId);
        assertEquals("鞋码偏小，想换大一码", r.reason);
        assertEquals(2, r.images.size());
        // Every image id in the request must be one the image host received, which shows the
        // photos were uploaded before the request was submitted.
        assertTrue(server.shop().uploads.keySet().containsAll(r.images));
    }

    @Test
    public void submittedScreenOpensTheRequestAndTheCentre() {
        UploadSuccessActivity done = fileExchange();
        long id = onlyRequest().serviceId;
        click(done.findViewById(R.id.detail));
        RequestDetailActivity detail = follow(done, RequestDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("鞋码偏小，想换大一码"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains(String.valueOf(id)));

        // A fresh submitted screen built without extras is enough to test the button back to the
        // centre.
        UploadSuccessActivity again = Robolectric.buildActivity(UploadSuccessActivity.class).setup().get();
        click(again.findViewById(R.id.serviceHome));
        follow(again, ServiceActivity.class);
    }

    @Test
    public void myRequestsListThenDetailWithAfterSalesPhone() {
        fileExchange();
        ServiceApi.AfterSale r = onlyRequest();
        // Moves the request on the server to status 20 with a reply text, which the list and the
        // detail then show as approved.
        ServiceApi.process(server, r.serviceId, 20, "同意换货，请寄回");
        ServiceActivity centre = openCentre();
        ((ViewPager) centre.findViewById(R.id.vp_order)).setCurrentItem(1);
        View list = centre.findViewById(R.id.serviceList);
        waitFor(() -> texts(list).contains(String.valueOf(r.serviceId)));
        assertTrue(texts(list), texts(list).contains("已通过"));

        // The first R.id.button inside the list is the row of the only request.
        View row = list.findViewById(R.id.button);
        row.performClick();
        RequestDetailActivity detail = follow(centre, RequestDetailActivity.class);
        waitFor(() -> texts(detail.getWindow().getDecorView()).contains("同意换货，请寄回"));
        assertTrue(texts(detail.getWindow().getDecorView()).contains("已通过"));
        // the after-sales phone comes from getSupportInfo
        waitFor(() -> {
            detail.findViewById(R.id.call).performClick();
            Intent dial = shadowOf(detail).getNextStartedActivity();
            return dial != null && "tel:400-800-5678".equals(dial.getDataString());
        });
    }

    @Test
    public void requestWithoutReasonOrPhotosIsRefused() {
        UploadRequestActivity form = openForm(1);
        click(form.findViewById(R.id.btnSubmit));
        // The description is checked before the photos, so an empty form reports the missing
        // description first, and neither attempt reaches the server.
        assertEquals("提交失败，请输入问题描述！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.problemTextDesc)).setText("鞋底开胶");
        click(form.findViewById(R.id.btnSubmit));
        assertEquals("提交失败，请提交至少一张照片！", ShadowToast.getTextOfLatestToast());
        assertTrue(ServiceApi.state(server).requests.isEmpty());
    }

    @Test
    public void noMoreThanSixPhotos() {
        UploadRequestActivity form = openForm(1);
        // Eight photos are picked but the grid stops at six, and once it is full the add tile is
        // left out.
        pickPhotos(form, 8);
        GridView grid = form.findViewById(R.id.gridView);
        waitFor(() -> grid.getAdapter().getCount() == 6);
        // The adapter count and the child count are waited on separately, because the grid lays
        // out its children after its adapter changes.
        waitFor(() -> grid.getChildCount() == 6);
        assertNull(grid.findViewById(R.id.ll_add_photo));
    }

    @Test
    public void cameraPhotoSurvivesTheFormBeingRecreated() throws IOException {
        signIn();
        // The camera permission is granted up front so that confirmButton starts the camera intent
        // directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        String number = server.shop().orders.get(paidOrder(1)).orderNumber;
        ServiceActivity centre = openCentre();
        waitFor(() -> texts(centre.getWindow().getDecorView()).contains(number));
        centre.findViewById(R.id.button).performClick();
        // Built here, not through follow, so the test keeps the ActivityController and can
        // recreate the form.
        ActivityController<UploadRequestActivity> form = Robolectric.buildActivity(UploadRequestActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup();
        GridView grid = form.get().findViewById(R.id.gridView);
        waitFor(() -> grid.findViewById(R.id.ll_add_photo) != null);
        grid.findViewById(R.id.ll_add_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmButton).performClick();
        Intent camera = shadowOf(form.get()).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the system drops the form while the camera app is in front; the camera saves its shot and returns
        form.recreate();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a real PNG at the camera's output URI before the result comes back, since the
        // result carries no data intent.
        try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(form.get()).receiveResult(camera, Activity.RESULT_OK, null);
        GridView shown = form.get().findViewById(R.id.gridView);
        // Two entries: the captured photo and the add tile, which stays while the grid is below
        // its limit.
        assertEquals(2, shown.getAdapter().getCount());
        waitFor(() -> shown.getChildCount() == 2 && shown.findViewById(R.id.iv_photo) != null);
    }
}
