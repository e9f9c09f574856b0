package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ThreePartyLanding;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EditPhoneActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.LoginActivity;
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences;
import com.melrodex.sneakerhead.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.Shop;

/** Signing in: phone and password, WeChat, QQ, binding a phone to a new third-party account; the login checks. */
public class LoginTest extends AccountTest {

    /** The Me tab's gate opens the login screen; phone and password sign the customer in. */
    @Test
    public void phoneAndPassword() {
        HomeActivity home = openHome();
        click(home.findViewById(R.id.cl5));
        waitFor(() -> home.findViewById(R.id.btnHead) != null);
        home.findViewById(R.id.btnHead).performClick();
        LoginActivity login = routed(LoginActivity.class);
        type(login, R.id.editPhone, PHONE);
        type(login, R.id.editPwd, PASSWORD);
        click(login.findViewById(R.id.btnLogin));
        waitFor(login::isFinishing);
        assertEquals(str(R.string.login_ok), toast());
        assertTrue(AppSharedPreferences.getInstance().getIsLogin());
        assertEquals("1", AppSharedPreferences.getInstance().getSUserId());
    }

    /** The client's checks: an empty phone, then an empty password; nothing is sent. */
    @Test
    public void emptyPhoneOrPassword() {
        openHome();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.btnLogin));
        assertEquals(str(R.string.please_input_phone), toast());
        type(login, R.id.editPhone, PHONE);
        click(login.findViewById(R.id.btnLogin));
        assertEquals(str(R.string.please_input_password), toast());
        assertFalse(login.isFinishing());
    }

    /** A wrong password is refused by the server: its message is shown and the screen stays. */
    @Test
    public void wrongPassword() {
        openHome();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.editPhone, PHONE);
        type(login, R.id.editPwd, "wrong123");
        click(login.findViewById(R.id.btnLogin));
        waitFor(() -> "手机号或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(AppSharedPreferences.getInstance().getIsLogin());
    }

    /**
     * WeChat is not on the phone (the SDK says so); WeChat's auth response, delivered to WXEntryActivity as
     * WeChat does, fetches the profile from WeChat's web API and signs in; a new WeChat account is asked to bind a
     * phone first.
     */
    @Test
    public void wechat() {
        openHome();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.ll_three_login).getVisibility());
        login.findViewById(R.id.btnWxLogin).performClick();
        assertEquals(str(R.string.install_wechat), toast());

        WXEntryActivity wx = Robolectric.buildActivity(WXEntryActivity.class, fromWechat("code4711abc")).setup().get();
        waitFor(wx::isFinishing);
        waitFor(() -> str(R.string.bind_phone_number2).equals(toast()));
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(EditPhoneActivity.class.getName(), bind.getComponent().getClassName());
        ThreePartyLanding party = (ThreePartyLanding) bind.getSerializableExtra("THREE_PARTY");
        assertEquals("3", party.getType());
        assertEquals("微信用户code4711", party.getNickName());
        assertTrue(party.getWxUnionid().startsWith("uWX"));
        assertFalse(login.isFinishing());
    }

    /** The QQ client is not on the phone: the QQ row is hidden and a tap asks to install QQ. */
    @Test
    public void qq() {
        openHome();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(View.GONE, login.findViewById(R.id.rl_three_login).getVisibility());
        login.findViewById(R.id.btnQqLogin).performClick();
        assertEquals(str(R.string.install_qq), toast());
        assertFalse(AppSharedPreferences.getInstance().getIsLogin());
    }

    /** A new third-party account binds a phone with its SMS code, is signed in and lands on home. */
    @Test
    public void bindPhone() {
        openHome();
        ThreePartyLanding party = new ThreePartyLanding();
        party.setType("3");
        party.setOpenid("oWXtest");
        party.setWxUnionid("uWXtest");
        party.setNickName("微信用户test");
        party.setSex("2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhoneActivity.class)
                .putExtra("NEW_PHONE", 3).putExtra("THREE_PARTY", party);
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class, intent).setup().get();
        assertEquals(str(R.string.bind_phone_number), ((TextView) edit.findViewById(R.id.textCommonTitle)).getText().toString());
        type(edit, R.id.ed_input_phone, "13900001111");
        edit.findViewById(R.id.tv_get_code).performClick();
        waitFor(() -> server.lastSmsCode("13900001111") != null);
        type(edit, R.id.ed_input_code, server.lastSmsCode("13900001111"));
        edit.findViewById(R.id.bt_finish).performClick();
        waitFor(edit::isFinishing);
        Intent next = shadowOf(edit).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppSharedPreferences.getInstance().getIsLogin());
        Shop.Customer c = server.shop().customerByPhone("13900001111");
        assertEquals("微信用户test", c.nickName);
        assertEquals("2", c.gender);
    }

    /** The intent WeChat sends back to the app's WXEntryActivity with the auth response (through its SDK). */
    private static Intent fromWechat(String code) {
        Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "diandi_wx_login";
        Bundle b = new Bundle();
        resp.toBundle(b);
        b.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = b;
        assertTrue(MMessageActV2.send(app, args));
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertNotNull(sent);
        assertEquals(WXEntryActivity.class.getName(), sent.getComponent().getClassName());
        return sent;
    }
}
