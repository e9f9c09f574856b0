/*
 * Changes the bound phone from the settings, in two EditPhoneActivity steps, against the stub
 * server. code types a number, asks for an SMS code, waits until the server holds one for that
 * number and types it in. Step one accepts only the bound phone, and finishing it starts step two.
 * Step two verifies the new number and updates customer 1's phone.
 */
package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditPhoneActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.SettingActivity;

import org.junit.Test;

/** Changing the bound phone in two steps, from the settings. */
public class PhoneTest extends AccountTest {
    private static final String NEW_PHONE = "13900005555";

    private static void code(EditPhoneActivity edit, String phone) {
        type(edit, R.id.ed_input_phone, phone);
        edit.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastSmsCode(phone) != null);
        type(edit, R.id.ed_input_code, server.lastSmsCode(phone));
    }

    /** The bound phone's code first (another number is refused), then the new phone's code. */
    @Test
    public void changePhone() {
        signIn();
        ARouter.getInstance().build("/impl/SettingActivity").navigation();
        SettingActivity settings = routed(SettingActivity.class);
        // Step one compares against the bound phone shown here, so the test waits for it to load.
        waitFor(() -> "138****8000".contentEquals(((TextView) settings.findViewById(R.id.tv_phone_number)).getText()));
        settings.findViewById(R.id.rl_change_cell_phone_number).performClick();
        EditPhoneActivity step1 = follow(settings, EditPhoneActivity.class);
        assertEquals(str(R.string.next_step), ((TextView) step1.findViewById(R.id.bt_finish)).getText().toString());

        // Refused on the phone: the server never records a code for the new number.
        type(step1, R.id.ed_input_phone, NEW_PHONE);
        step1.findViewById(R.id.tv_get_code).performClick();
        assertEquals(str(R.string.different_phone), toast());
        assertNull(server.lastSmsCode(NEW_PHONE));

        code(step1, PHONE);
        step1.findViewById(R.id.bt_finish).performClick();
        waitFor(step1::isFinishing);
        // Step two is started by step one, not by the settings screen.
        EditPhoneActivity step2 = follow(step1, EditPhoneActivity.class);
        assertEquals(str(R.string.new_phone), ((TextView) step2.findViewById(R.id.tv_hint)).getText().toString());
        code(step2, NEW_PHONE);
        step2.findViewById(R.id.bt_finish).performClick();
        waitFor(step2::isFinishing);
        assertEquals(NEW_PHONE, server.shop().customer(1).phone);
    }
}
