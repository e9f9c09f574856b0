/*
 * Runs real-name verification against the stub server. open builds a fresh HomeActivity, switches
 * to the Me tab, taps the verification row and picks up the routed screen. verify calls open
 * twice: the second screen must show the saved values masked. checks covers a refusal on the phone
 * and one from the server.
 */
package com.melrodex.sneakerhead.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.HomeActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.IdentityVerificationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.Shop;

/** Identity (real-name) verification from the Me tab, and its checks. */
public class IdentityTest extends AccountTest {

    private static IdentityVerificationActivity open() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.cl5));
        // findViewById returns null until the Me tab's content exists, so the tap waits for the
        // row.
        waitFor(() -> home.findViewById(R.id.rl_identityVerification) != null);
        home.findViewById(R.id.rl_identityVerification).performClick();
        return routed(IdentityVerificationActivity.class);
    }

    /** Name and ID number verified and saved; the screen then shows them masked. */
    @Test
    public void verify() {
        signIn();
        IdentityVerificationActivity id = open();
        type(id, R.id.name, "张三");
        type(id, R.id.identifyNum, "110101199003071233");
        id.findViewById(R.id.btnSave).performClick();
        waitFor(id::isFinishing);
        assertEquals("验证成功！", toast());
        Shop.Customer c = server.shop().customer(1);
        assertEquals("张三", c.idName);
        assertEquals("110101199003071233", c.idCardNo);

        IdentityVerificationActivity again = open();
        TextView number = again.findViewById(R.id.identifyNum);
        // The saved values load asynchronously, so the test waits for an asterisk. The number
        // keeps its first three and last four digits, and the name keeps its first character.
        waitFor(() -> number.getText().toString().contains("*"));
        assertEquals("110***********1233", number.getText().toString());
        assertEquals("张**", ((TextView) again.findViewById(R.id.name)).getText().toString());
    }

    /** The ID number's format is checked on the phone; a number that does not verify is refused by the server. */
    @Test
    public void checks() {
        signIn();
        IdentityVerificationActivity id = open();
        type(id, R.id.name, "张三");
        type(id, R.id.identifyNum, "110101199013071233");
        id.findViewById(R.id.btnSave).performClick();
        // Refused on the phone, so the toast is already there with no wait.
        assertEquals("请输入正确的身份证号码!", toast());
        type(id, R.id.identifyNum, "110101199003071234");
        id.findViewById(R.id.btnSave).performClick();
        // This number passes the phone's check, so only the server's answer shows the warning. The
        // screen stays open and nothing is saved.
        waitFor(() -> id.findViewById(R.id.warning).getVisibility() == View.VISIBLE);
        assertFalse(id.isFinishing());
        assertNull(server.shop().customer(1).idCardNo);
    }
}
