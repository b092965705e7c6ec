/*
 * Checks which readers see the values each preference writer stores, under Robolectric, so the
 * application context's SharedPreferences really persist within a test. Each test writes through
 * prefs.PrefUtils or utils.PrefUtils and reads back through PrefStore, PrefUtils, PrefUtils2 and
 * SharedPrefsUtils. The tests establish four things: login values live in the "Login" file, clear
 * and the cache calls act on separate stores, and utils.PrefUtils shares a default store with
 * SharedPrefsUtils. prefs.PrefUtils.getToken does not read that default store.
 */
package com.draravex.o2o.prefs;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.draravex.o2o.modelvip.LoginUserBean;
import com.draravex.o2o.modelvip.PersonalInfoBean;
import com.draravex.o2o.utils.PrefUtils2;
import com.draravex.o2o.utils.SharedPrefsUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What each pref writer makes its readers see. */
@RunWith(RobolectricTestRunner.class)
public class PrefUtilsTest {
    /**
     * One context is shared by every helper. The last test expects getToken to return "", so it
     * relies on the preferences starting empty in each test.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    private final Gson gson = new Gson();
    /**
     * The bean is parsed from JSON, so its serialized names (user_id, shop_id, area and so on) set
     * the values that the reads below expect under the same keys. JUnit builds a new test instance
     * per test, so the setAccount and setPassword calls in the second test never reach the first.
     */
    private final LoginUserBean profile = gson.fromJson("{\"user_id\":\"42\",\"shop_id\":\"7\",\"area\":\"north\","
            + "\"community_point_balance\":\"15\",\"is_expert\":\"0\",\"photo\":\"a.png\"}", LoginUserBean.class);

    @Test
    public void memberLoginIsSeenByEveryLoginReader() {
        // These are the four member-login writes. Every read below targets the "Login" file, and
        // the one token must come back through five different getters.
        PrefUtils.saveLoginFlag(ctx, "1");
        PrefUtils.saveAccessToken(ctx, "tok");
        PrefUtils.saveRefreshToken(ctx, "ref");
        PrefUtils.saveUserInfo(ctx, profile);

        assertEquals("1", PrefStore.getString(ctx, "Login", "IsOn"));
        assertEquals("1", PrefUtils.getPref(ctx, "Login", "IsOn"));
        assertEquals("1", PrefUtils.getValue(ctx, "Login", "IsOn"));
        assertEquals("1", PrefUtils2.getPrefValue(ctx, "Login", "IsOn"));
        for (String token : new String[] {PrefUtils.getToken(ctx), PrefUtils.getAccessToken(ctx),
                PrefUtils.getAuthToken(ctx), PrefUtils.getSessionId(ctx), PrefUtils.getString(ctx, "Login", "token")}) {
            assertEquals("tok", token);
        }
        assertEquals("ref", PrefUtils.getString(ctx, "Login", "refreshtoken"));
        assertEquals("42", PrefUtils.getString(ctx, "Login", "user_id"));
        // The shop id has its own getter, which returns the shop_id that saveUserInfo took from
        // the profile.
        assertEquals("7", PrefUtils.getShopId(ctx));
        assertEquals("north", PrefUtils.getString(ctx, "Login", "area"));
        assertEquals("15", PrefUtils.getString(ctx, "Login", "community_point_balance"));
        assertEquals("0", PrefUtils.getString(ctx, "Login", "is_expert"));
        assertEquals("a.png", PrefUtils.getString(ctx, "Login", "photo"));
    }

    @Test
    public void passwordLoginProfileEditAndShopChoiceReachTheReaders() {
        profile.setAccount("13800000000");
        profile.setPassword("pw");
        PrefUtils.saveLoginState(ctx, "1");
        PrefUtils.saveUser(ctx, profile);
        // This saveUserInfo overload takes a PersonalInfoBean and stores its nested user.photo
        // under userPhoto. The photo key that saveUser wrote ("a.png") stays, as the next two
        // assertions check.
        PrefUtils.saveUserInfo(ctx, gson.fromJson("{\"user\":{\"photo\":\"b.png\"}}", PersonalInfoBean.class));
        // A single write of the parent shop id must be visible through all three spellings of its
        // getter.
        PrefUtils.savePshopId(ctx, "99");

        assertEquals("1", PrefUtils.getString(ctx, "Login", "IsOn"));
        assertEquals("13800000000", PrefUtils.getString(ctx, "Login", "account"));
        assertEquals("pw", PrefUtils.getString(ctx, "Login", "password"));
        assertEquals("b.png", PrefUtils.getPrefValue(ctx, "Login", "userPhoto"));
        assertEquals("a.png", PrefUtils.getPrefValue(ctx, "Login", "photo"));
        assertEquals("99", PrefUtils.getPshopId(ctx));
        assertEquals("99", PrefUtils.getPShopId(ctx));
        assertEquals("99", PrefUtils.getParentShopId(ctx));
    }

    @Test
    public void logoutClearsTheLoginFileButNotTheCache() {
        PrefUtils.saveLoginFlag(ctx, "1");
        // Both cache writers take the value before the key: "comu_1" and "comu_top" are the keys,
        // as the getCache reads confirm.
        PrefUtils.saveString(ctx, "{\"a\":1}", "comu_1");
        PrefUtils.putCache(ctx, "top", "comu_top");

        // clear empties the Login file only. The string stored by saveString lives in the cache
        // store and survives.
        PrefUtils.clear(ctx);
        // A missing key reads back as "", not null.
        assertEquals("", PrefStore.getString(ctx, "Login", "IsOn"));
        assertEquals("{\"a\":1}", PrefUtils.getCache(ctx, "comu_1"));

        PrefUtils.removeCache(ctx, "comu_top");
        assertEquals("", PrefUtils.getCache(ctx, "comu_top"));
        // clearCache drops every cache entry, not only the one removed above.
        PrefUtils.clearCache(ctx);
        assertEquals("", PrefUtils.getCache(ctx, "comu_1"));
    }

    @Test
    public void defaultStoreIsSharedByUtilsPrefUtilsAndSharedPrefsUtils() {
        // This is utils.PrefUtils, not prefs.PrefUtils. Its "token" lands in the default store
        // that SharedPrefsUtils reads, so prefs.PrefUtils.getToken, which reads Login, still
        // returns "".
        com.draravex.o2o.utils.PrefUtils.put(ctx, "token", "community");
        com.draravex.o2o.utils.PrefUtils.savePrefValue(ctx, "login_type", "b");
        assertEquals("community", SharedPrefsUtils.get(ctx, "token", ""));
        assertEquals("b", SharedPrefsUtils.getString(ctx, "login_type", ""));
        assertEquals("", PrefUtils.getToken(ctx));

        // The default's type picks the stored type: with no isFirst stored it returns the default
        // true, and after put(false) the stored boolean wins.
        assertEquals(true, com.draravex.o2o.utils.PrefUtils.get(ctx, "isFirst", true));
        com.draravex.o2o.utils.PrefUtils.put(ctx, "isFirst", false);
        assertEquals(false, com.draravex.o2o.utils.PrefUtils.get(ctx, "isFirst", true));
    }
}
