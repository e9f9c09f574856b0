/*
 * Exercises RegisterActivity in three modes: sign-up and forgotten password, both opened from
 * links on the login screen, and reset, opened from the settings. Each mode is told apart by its
 * title or button text. It also covers the separate change-password screen. Every test runs
 * against the stub server, and outcomes are checked on the server's customer records as well as in
 * toasts.
 */
package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AgreementActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditPasswordActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.RegisterActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Shop;

/** Registering, the forgotten password, the reset from the settings, changing the password; their checks. */
public class PasswordTest extends AccountTest {
    /**
     * A number with no customer yet, so registering creates one; its last four digits show up in
     * the default nickname asserted below.
     */
    private static final String NEW_PHONE = "13900002222";

    /**
     * Home is opened before the login screen is built directly; the link id picks the mode of the
     * RegisterActivity that the login screen starts.
     */
    private static RegisterActivity fromLogin(int link) {
        openHome();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(link).performClick();
        return follow(login, RegisterActivity.class);
    }

    /** Register from the login screen with the SMS code; the new customer can sign in with that password. */
    @Test
    public void register() {
        RegisterActivity reg = fromLogin(R.id.tv_register);
        assertEquals(str(R.string.register), ((TextView) reg.findViewById(R.id.button)).getText().toString());
        fillRegister(reg, NEW_PHONE, "abc12345");
        ((CheckBox) reg.findViewById(R.id.check_box)).setChecked(true);
        reg.findViewById(R.id.button).performClick();
        waitFor(reg::isFinishing);
        assertEquals(str(R.string.register_success), toast());
        Shop.Customer c = server.shop().customerByPhone(NEW_PHONE);
        assertEquals("abc12345", c.password);
        assertEquals("用户2222", c.nickName);
    }

    /** The register screen's checks, in order; a code never requested is refused by the server. */
    @Test
    public void registerChecks() {
        // Each click stops at the first failing check, so the checks are met one at a time in this
        // order: phone length on the code button, missing code, mismatched passwords, short
        // password, unticked agreement.
        RegisterActivity reg = fromLogin(R.id.tv_register);
        // Ten digits are refused on the phone, so no SMS code is recorded for the number.
        type(reg, R.id.ed_input_phone, "1390000222");
        reg.findViewById(R.id.tv_get_code).performClick();
        assertEquals(str(R.string.please_input_ok_phone), toast());
        assertNull(server.lastSmsCode("1390000222"));

        type(reg, R.id.ed_input_phone, NEW_PHONE);
        reg.findViewById(R.id.button).performClick();
        assertEquals(str(R.string.please_input_code), toast());
        type(reg, R.id.ed_input_code, "123456");
        type(reg, R.id.ed_input_password, "abc12345");
        type(reg, R.id.ed_input_password_ok, "abc12346");
        reg.findViewById(R.id.button).performClick();
        assertEquals(str(R.string.password_inconsistency), toast());
        type(reg, R.id.ed_input_password, "abc1");
        type(reg, R.id.ed_input_password_ok, "abc1");
        reg.findViewById(R.id.button).performClick();
        assertEquals(str(R.string.the_password_is_relatively_simple), toast());
        type(reg, R.id.ed_input_password, "abc12345");
        type(reg, R.id.ed_input_password_ok, "abc12345");
        reg.findViewById(R.id.button).performClick();
        assertEquals(str(R.string.please_agree_to_the_agreement), toast());

        ((CheckBox) reg.findViewById(R.id.check_box)).setChecked(true);
        reg.findViewById(R.id.button).performClick();
        // All phone-side checks now pass; code 123456 was never sent, so the server refuses it and
        // no customer is created.
        waitFor(() -> "验证码错误或已过期".equals(toast()));
        assertFalse(reg.isFinishing());
        assertNull(server.shop().customerByPhone(NEW_PHONE));
    }

    /** A number the server refuses: its message shows and the code can be asked for again. */
    @Test
    public void refusedCodeRequestLetsTheUserAskAgain() {
        RegisterActivity reg = fromLogin(R.id.tv_register);
        // The prefixed number passes the phone's check but the server refuses it. The code button
        // must then read get-again and stay clickable rather than stay locked.
        type(reg, R.id.ed_input_phone, "+8613900002222");
        TextView getCode = reg.findViewById(R.id.tv_get_code);
        getCode.performClick();
        waitFor(() -> str(R.string.please_input_ok_phone).equals(toast()));
        assertEquals(str(R.string.get_the_validation_code_again), getCode.getText().toString());
        assertTrue(getCode.isClickable());
    }

    /** The register screen's link opens the user agreement page. */
    @Test
    public void agreement() {
        RegisterActivity reg = fromLogin(R.id.tv_register);
        reg.findViewById(R.id.tv_service_agreement).performClick();
        AgreementActivity page = follow(reg, AgreementActivity.class);
        assertEquals("https://mobile.shoestore.example/appHtml/user_agreement.html",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** The forgotten password, from the login screen, with the SMS code. */
    @Test
    public void forgotPassword() {
        RegisterActivity reg = fromLogin(R.id.tv_forget_password);
        // The ok label marks forgotten-password mode, which replaces the existing customer's
        // password.
        assertEquals(str(R.string.ok), ((TextView) reg.findViewById(R.id.button)).getText().toString());
        fillRegister(reg, PHONE, "new12345");
        reg.findViewById(R.id.button).performClick();
        waitFor(reg::isFinishing);
        assertEquals("new12345", server.shop().customerByPhone(PHONE).password);
    }

    /** The reset from the settings only for the bound phone (the phone the settings loaded). */
    @Test
    public void resetFromSettings() {
        signIn();
        // ARouter starts the activity from the Application, which is where routed picks it up.
        ARouter.getInstance().build("/impl/SettingActivity").navigation();
        SettingActivity settings = routed(SettingActivity.class);
        TextView phone = settings.findViewById(R.id.tv_phone_number);
        // The bound phone must have loaded, since the reset screen compares the typed number
        // against it.
        waitFor(() -> "138****8000".contentEquals(phone.getText()));
        settings.findViewById(R.id.rl_edit_password).performClick();
        RegisterActivity reg = follow(settings, RegisterActivity.class);
        assertEquals(str(R.string.reset_password), ((TextView) reg.findViewById(R.id.tv_title)).getText().toString());
        // A different number is refused on the phone before any code is requested.
        type(reg, R.id.ed_input_phone, "13900003333");
        reg.findViewById(R.id.tv_get_code).performClick();
        assertEquals(str(R.string.different_phone), toast());
        fillRegister(reg, PHONE, "reset123");
        reg.findViewById(R.id.button).performClick();
        waitFor(reg::isFinishing);
        assertEquals("reset123", server.shop().customerByPhone(PHONE).password);
    }

    /** Changing the password with the old one (nothing in the app starts this screen; started as Android would). */
    @Test
    public void changePassword() {
        signIn();
        // Started with a plain intent and no extras.
        EditPasswordActivity edit = Robolectric.buildActivity(EditPasswordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EditPasswordActivity.class)).setup().get();
        type(edit, R.id.input_used_password, "wrong123");
        type(edit, R.id.input_new_password, "changed1");
        type(edit, R.id.ed_input_password_ok, "changed1");
        edit.findViewById(R.id.bt_finish).performClick();
        // The server refuses the wrong old password, and the stored password stays the same.
        waitFor(() -> "原密码错误".equals(toast()));
        assertEquals(PASSWORD, server.shop().customerByPhone(PHONE).password);
        // Only the old-password field changes; the new-password fields keep the values typed
        // above.
        type(edit, R.id.input_used_password, PASSWORD);
        edit.findViewById(R.id.bt_finish).performClick();
        waitFor(edit::isFinishing);
        assertEquals(str(R.string.edit_success), toast());
        assertEquals("changed1", server.shop().customerByPhone(PHONE).password);
    }
}
