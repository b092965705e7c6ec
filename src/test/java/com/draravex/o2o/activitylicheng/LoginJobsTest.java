/*
 * Tests the merchant login screen. With account and password, it checks that each bad input gives
 * its error toast and starts nothing, and that the right password opens MainActivity2 and saves a
 * token the server maps to SHOP_USER. It also checks that an existing login skips the form.
 */
package com.draravex.o2o.activitylicheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.draravex.o2o.activity.MainActivity2;
import com.draravex.o2o.utils.PrefUtils2;
import com.tongmenghui.o2o.R;

import org.junit.Test;

public class LoginJobsTest extends MerchantTest {

    @Test
    public void merchantLogsInWithAccountAndPasswordAndMainOpens() {
        LoginActivityLicheng login = open(LoginActivityLicheng.class, null);
        type(login, R.id.edit_name, "shop01");
        click(login, R.id.btn_login);
        // No password yet, so the first error is error_2. A wrong password gives error_1.
        assertEquals(app.getString(R.string.error_2), toast());
        type(login, R.id.edit_pass, "654321");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.error_1), toast());
        assertNull(nextStarted());

        type(login, R.id.edit_pass, "123456");
        click(login, R.id.btn_login);
        Intent next = nextStarted();
        assertEquals(MainActivity2.class.getName(), next.getComponent().getClassName());
        assertTrue(login.isFinishing());
        String token = PrefUtils2.getPrefValue(app, "Login", "access_token");
        // The saved token must belong to the merchant user, and the states pref "1" must match
        // what loginMerchant writes.
        assertEquals(SHOP_USER, server.store.userOfToken(token).get("userId"));
        assertEquals("1", PrefUtils2.getPrefValue(app, "Login", "states"));
    }

    @Test
    public void aLoggedInMerchantSkipsTheForm() {
        loginMerchant();
        LoginActivityLicheng login = open(LoginActivityLicheng.class, null);
        assertEquals(MainActivity2.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
