/*
 * Drives the address screens against the stub server's shop: the list from the me tab, adding and
 * editing in AddAddressActivity, the three-level area chooser it opens for a result, deleting, the
 * field checks before a save, and picking an address for an order. The chooser is never linked to
 * the add screen by the framework here. Each test builds ChooseAreaActivity from the intent the
 * add screen asked with, taps its rows, and hands its result code and intent back through
 * receiveResult. After a save the tests read the shop's addresses map to see what reached the
 * server, and the latest toast to see which message the screen chose.
 */
package com.melrodex.sneakerhead.orders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.AddAddressActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AddressManagementActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.ChooseAreaActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.SelectAddressActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.Shop;

/** The address list, adding, editing and deleting, the area chooser, picking one for an order. */
public class AddressTest extends OrdersBase {

    /**
     * Taps the me tab's rl_wrap_layout row and returns the AddressManagementActivity that
     * followFrom finds from that tab view.
     */
    private static AddressManagementActivity addressList() {
        View me = meTab();
        click(me.findViewById(R.id.rl_wrap_layout));
        return followFrom(me, AddressManagementActivity.class);
    }

    /**
     * Fills a field with setText; the screen sees the value only when it reads the field, as it
     * does on save.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks province, city and county in the chooser the add screen opens, and hands its result back. */
    private static void chooseArea(AddAddressActivity add, String province, String city, String county) {
        click(add.findViewById(R.id.btnAreaChoose));
        // The chooser is started for a result, so its intent comes from
        // getNextStartedActivityForResult; the same intent builds the chooser and, at the end,
        // ties the result back to this request.
        ShadowActivity.IntentForResult asked = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(ChooseAreaActivity.class.getName(), asked.intent.getComponent().getClassName());
        ChooseAreaActivity chooser = Robolectric.buildActivity(ChooseAreaActivity.class, asked.intent).setup().get();
        // Each tap picks the row with that text in the one areaList, which after each pick shows
        // the next level: provinces, then the chosen province's cities, then the city's counties;
        // the third pick finishes the chooser.
        text(chooser.findViewById(R.id.areaList), province).performClick();
        text(chooser.findViewById(R.id.areaList), city).performClick();
        text(chooser.findViewById(R.id.areaList), county).performClick();
        assertTrue(chooser.isFinishing());
        // Activities built one by one do not pass results to each other, so the chooser's result
        // code and intent go to the add screen by hand.
        shadowOf(add).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static RecyclerView rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.rl_address_management);
        // Waits for at least one laid-out row only; callers that need an exact count wait again on
        // the returned list.
        waitFor(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void listShowsAddressesWithTheDefaultMarked() {
        signIn();
        // The first address is seeded as the default and the second not; the list keeps that
        // order, so row 0 shows the ll_default marker and row 1 hides it.
        addAddress("张三", "13900001111", true);
        addAddress("李四", "13900002222", false);
        AddressManagementActivity list = addressList();
        RecyclerView rows = rows(list);
        waitFor(() -> rows.getChildCount() == 2);
        String shown = texts(list.getWindow().getDecorView());
        // The whole window text is the failure message, so a miss shows what was on screen; the
        // address line is province, district and street run together.
        assertTrue(shown, shown.contains("收货地址") && shown.contains("张三") && shown.contains("13900002222")
                && shown.contains("北京市东城区长安街1号"));
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.ll_default).getVisibility());
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.ll_default).getVisibility());
        // With rows present the empty view rl_mr stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.rl_mr).getVisibility());
    }

    @Test
    public void emptyListShowsTheEmptyView() {
        signIn();
        AddressManagementActivity list = addressList();
        // With no addresses seeded the empty view rl_mr turns visible once the list has loaded.
        waitFor(() -> list.findViewById(R.id.rl_mr).getVisibility() == View.VISIBLE);
    }

    @Test
    public void addAnAddressWithTheAreaChooser() {
        signIn();
        AddressManagementActivity list = addressList();
        // btnRight opens the add screen titled 新增地址; tapping a row opens the same screen titled
        // 编辑地址 instead.
        click(list.findViewById(R.id.btnRight));
        AddAddressActivity add = follow(list, AddAddressActivity.class);
        assertEquals("新增地址", ((TextView) add.findViewById(R.id.title)).getText().toString());
        type(add, R.id.ed_name, "王五");
        type(add, R.id.ed_photo, "13700003333");
        type(add, R.id.ed_address, "科技园1栋");
        chooseArea(add, "广东省", "深圳市", "南山区");
        // The three chosen names come back joined into tv_channel with no separator.
        assertEquals("广东省深圳市南山区", ((TextView) add.findViewById(R.id.tv_channel)).getText().toString());
        click(add.findViewById(R.id.rl_save));
        waitFor(add::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The shop holds only this address, so the first value is it; the district 南山区 is saved as
        // 440305, and addrLine1 plus addrLine2 read area first, then street.
        Shop.Address a = server.shop().addresses.values().iterator().next();
        assertEquals("王五", a.receiverName);
        assertEquals("440305", a.districtCode);
        assertEquals("广东省深圳市南山区科技园1栋", a.addrLine1 + a.addrLine2);
    }

    @Test
    public void chooserTabsKeepTheirRows() {
        signIn();
        // An ADDRESS_ID of -1 builds the screen for a new address, as every direct build of a new
        // one in these tests does.
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("ADDRESS_ID", -1L)).setup().get();
        click(add.findViewById(R.id.btnAreaChoose));
        ChooseAreaActivity chooser = Robolectric.buildActivity(ChooseAreaActivity.class,
                shadowOf(add).getNextStartedActivityForResult().intent).setup().get();
        ListView rows = chooser.findViewById(R.id.areaList);
        // Three province rows at the start, and tapping the province tab view1 keeps those same
        // three.
        assertEquals(3, rows.getAdapter().getCount());
        chooser.findViewById(R.id.view1).performClick();
        assertEquals(3, rows.getAdapter().getCount());
        // Picking 广东省 replaces the provinces with its two cities, and tapping the city tab view2
        // keeps those two.
        text(rows, "广东省").performClick();
        assertEquals(2, rows.getAdapter().getCount());
        chooser.findViewById(R.id.view2).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        text(rows, "深圳市").performClick();
        // After 深圳市 is picked, going back to the city tab shows the two cities again, and text
        // finds 深圳市 among them.
        chooser.findViewById(R.id.view2).performClick();
        assertEquals(2, rows.getAdapter().getCount());
        text(rows, "深圳市");
        // btnClose finishes the chooser with no county picked.
        chooser.findViewById(R.id.btnClose).performClick();
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void editAnAddress() {
        signIn();
        long id = addAddress("张三", "13900001111", true);
        AddressManagementActivity list = addressList();
        // Tapping a row's ll_address_management in the plain list opens it for editing rather than
        // picking it.
        rows(list).getChildAt(0).findViewById(R.id.ll_address_management).performClick();
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        assertEquals("编辑地址", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        EditText street = edit.findViewById(R.id.ed_address);
        // The edit screen fills its fields only after it loads the address, so the street wait
        // comes before the area check.
        waitFor(() -> street.getText().toString().equals("长安街1号"));
        // The area text shows province and district names only; the street sits in its own field.
        assertEquals("北京市东城区", ((TextView) edit.findViewById(R.id.tv_channel)).getText().toString());
        street.setText("长安街2号");
        click(edit.findViewById(R.id.rl_save));
        waitFor(edit::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only the street changed; the district code stays 110101 because no area was chosen
        // again.
        assertEquals("长安街2号", server.shop().addresses.get(id).addrLine2);
        assertEquals("110101", server.shop().addresses.get(id).districtCode);
    }

    @Test
    public void changeTheDistrictOfAnAddressFromItsCityTab() {
        signIn();
        long id = addAddress("张三", "13900001111", true);
        AddressManagementActivity list = addressList();
        rows(list).getChildAt(0).findViewById(R.id.ll_address_management).performClick();
        AddAddressActivity edit = follow(list, AddAddressActivity.class);
        // Waits for the loaded street, as editAnAddress does, before the chooser is opened.
        waitFor(() -> ((EditText) edit.findViewById(R.id.ed_address)).getText().length() > 0);
        click(edit.findViewById(R.id.btnAreaChoose));
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        ChooseAreaActivity chooser = Robolectric.buildActivity(ChooseAreaActivity.class, asked.intent).setup().get();
        // the user opens the city tab, keeps 北京市 and picks another district
        chooser.findViewById(R.id.view2).performClick();
        // Re-picking the same city still moves on to its districts, and the result holds all three
        // codes: 110000 for the province, 110100 for the city and 110105 for the new district.
        text(chooser.findViewById(R.id.areaList), "北京市").performClick();
        text(chooser.findViewById(R.id.areaList), "朝阳区").performClick();
        Intent picked = shadowOf(chooser).getResultIntent();
        assertEquals("110000", picked.getStringExtra("ADDRESS_PROVINCE_CODE"));
        assertEquals("110100", picked.getStringExtra("ADDRESS_CITY_CODE"));
        assertEquals("110105", picked.getStringExtra("ADDRESS_DISTRICT_CODE"));
        // Hands the picked codes back by hand; the save then sends district 110105 for the same
        // address id.
        shadowOf(edit).receiveResult(asked.intent, shadowOf(chooser).getResultCode(), picked);
        click(edit.findViewById(R.id.rl_save));
        waitFor(edit::isFinishing);
        assertEquals("110105", server.shop().addresses.get(id).districtCode);
    }

    @Test
    public void deleteAnAddress() {
        signIn();
        long id = addAddress("张三", "13900001111", true);
        AddAddressActivity edit = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("ADDRESS_ID", id)).setup().get();
        // Removal goes through a dialog, answered by confirmDialog, before the screen finishes
        // with 删除成功 and the shop holds no address.
        click(edit.findViewById(R.id.tv_remove));
        confirmDialog();
        waitFor(edit::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(server.shop().addresses.isEmpty());
    }

    @Test
    public void fieldChecksStopTheSaveWithTheirToasts() {
        signIn();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("ADDRESS_ID", -1L)).setup().get();
        View save = add.findViewById(R.id.rl_save);
        // The checks run in a fixed order and each save shows only the first failing check's
        // toast: name, phone, street, area, then the phone's form.
        click(save);
        assertEquals("请输入收货人", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_name, "王五");
        click(save);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // A ten-digit number passes the presence check but fails the form check, which runs only
        // after an area is chosen, so its toast comes last.
        type(add, R.id.ed_photo, "1370000333");
        click(save);
        assertEquals("请输入详细地址", ShadowToast.getTextOfLatestToast());
        type(add, R.id.ed_address, "科技园1栋");
        click(save);
        assertEquals("请选择所在地区", ShadowToast.getTextOfLatestToast());
        chooseArea(add, "广东省", "广州市", "天河区");
        click(save);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        // Every failed check leaves the screen open and sends nothing to the shop.
        assertFalse(add.isFinishing());
        assertTrue(server.shop().addresses.isEmpty());
    }

    @Test
    public void savingSignedOutAsksForLoginAndSendsNothing() {
        // Only openHome runs, with no signIn, so everything below happens signed out.
        openHome();
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class,
                new Intent().putExtra("ADDRESS_ID", -1L)).setup().get();
        type(add, R.id.ed_name, "王五");
        type(add, R.id.ed_photo, "13700003333");
        type(add, R.id.ed_address, "科技园1栋");
        chooseArea(add, "广东省", "深圳市", "南山区");
        click(add.findViewById(R.id.rl_save));
        // With all fields valid, the save stops at a login prompt toast and starts LoginActivity
        // from the add screen.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        // no save goes out (it would come back refused, with its own toast)
        long end = System.currentTimeMillis() + 2500;
        // Waits 2.5 seconds of wall time so that a reply to any save sent could arrive; the toast
        // count staying at 1 shows the login prompt was the only toast.
        waitFor(() -> System.currentTimeMillis() > end);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(add.isFinishing());
    }

    @Test
    public void pickAnAddressForAnOrder() {
        signIn();
        long first = addAddress("张三", "13900001111", true);
        long second = addAddress("李四", "13900002222", false);
        // as the order confirmation screen asks for one
        AddressManagementActivity pick = Robolectric.buildActivity(AddressManagementActivity.class, new Intent()
                .putExtra("SELECT_ADDRESS", 1).putExtra("SELECT_ADDRESS_ID", second)).setup().get();
        RecyclerView rows = rows(pick);
        waitFor(() -> rows.getChildCount() == 2);
        // SELECT_ADDRESS 1 puts the list in picking mode titled 选择收货地址, and SELECT_ADDRESS_ID
        // checks the box of the second address as the current choice.
        assertEquals("选择收货地址", ((TextView) pick.findViewById(R.id.textCommonTitle)).getText().toString());
        assertFalse(((CheckBox) rows.getChildAt(0).findViewById(R.id.ll_select_button)).isChecked());
        assertTrue(((CheckBox) rows.getChildAt(1).findViewById(R.id.ll_select_button)).isChecked());
        // In picking mode a row tap finishes with RESULT_OK and returns that row's id under
        // ADDRESS_ID, name under "string", phone under "string2" and the joined address under
        // ADDRESS_NAME.
        rows.getChildAt(0).findViewById(R.id.ll_address_management).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals(first, result.getLongExtra("ADDRESS_ID", 0));
        assertEquals("张三", result.getStringExtra("string"));
        assertEquals("13900001111", result.getStringExtra("string2"));
        assertEquals("北京市东城区长安街1号", result.getStringExtra("ADDRESS_NAME"));
    }

    @Test
    public void selectAddressScreenOpensANewAddress() {
        // nothing in the app starts this screen: started as Android would
        SelectAddressActivity select = Robolectric.buildActivity(SelectAddressActivity.class).setup().get();
        // Built with no extras, the screen still shows its title, and tv_new_address opens the add
        // screen in new-address mode.
        assertEquals("选择收货地址", ((TextView) select.findViewById(R.id.textCommonTitle)).getText().toString());
        click(select.findViewById(R.id.tv_new_address));
        AddAddressActivity add = follow(select, AddAddressActivity.class);
        assertEquals("新增地址", ((TextView) add.findViewById(R.id.title)).getText().toString());
    }
}
