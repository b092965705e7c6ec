/*
 * Feeds raw reply bodies to ApiCallback through its handler and records which ResultCallback
 * method runs. reply posts message 1 carrying the body, idles the main looper until it is handled,
 * and pops the first recorded call, or returns null if none ran. The tests map the envelope fields
 * result, code, msg and error to success, unauthorized, error, or a forced logout. The forced
 * logout clears the Login prefs and starts CodeLoginVipActivity without calling back.
 */
package com.draravex.o2o.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.draravex.o2o.activityvip.CodeLoginVipActivity;
import com.draravex.o2o.prefs.PrefUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The envelope outcomes of a reply handed to ApiCallback. */
@RunWith(RobolectricTestRunner.class)
public class ApiCallbackTest {
    /**
     * Gson fills this class from the reply's data object; only name is checked.
     */
    static class Person {
        String name;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<String>();
    /**
     * The callback is a field initialiser, so each test gets a fresh callback and an empty calls
     * list.
     */
    private final ApiCallback<Person> callback = new ApiCallback<Person>(app, Person.class, new ResultCallback() {
        @Override
        public void onSuccess(Object data, String result) {
            calls.add("success " + ((Person) data).name + " " + result);
        }

        @Override
        public void onError(String code, String msg) {
            calls.add("error " + code + " " + msg);
        }

        @Override
        public void onUnauthorized() {
            calls.add("unauthorized");
        }
    });

    private String reply(String body) {
        // Handling runs on the main looper, so idling it is what makes the callback record
        // anything before the list is read.
        callback.handler.obtainMessage(1, body).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        // remove(0) consumes the entry, so consecutive replies in one test each see only their own
        // outcome.
        return calls.isEmpty() ? null : calls.remove(0);
    }

    @Test
    public void successByResultOrByCode() {
        String body = "{\"result\":\"success\",\"data\":{\"name\":\"ann\"}}";
        // The result string passed to onSuccess is the whole reply body.
        assertEquals("success ann " + body, reply(body));
        // With no result field, the code 17000000 alone also gives success.
        assertEquals("success bob 17000000", reply("{\"code\":\"17000000\",\"data\":{\"name\":\"bob\"}}"));
    }

    @Test
    public void unauthorizedCodes() {
        assertEquals("unauthorized", reply("{\"code\":\"17000006\"}"));
        assertEquals("unauthorized", reply("{\"code\":\"4012\"}"));
    }

    @Test
    public void errorsCarryTheErrorTheMessageOrTheBody() {
        assertEquals("error 170001006 busy", reply("{\"code\":\"170001006\",\"error\":\"busy\"}"));
        // When both msg and error are present, msg is passed on.
        assertEquals("error 17000005 shown", reply("{\"code\":\"17000005\",\"msg\":\"shown\",\"error\":\"hidden\"}"));
        assertEquals("error 42 other", reply("{\"result\":\"fail\",\"code\":\"42\",\"error\":\"other\"}"));
        // A body that is not JSON gives the code 0001, with the raw body as the message.
        assertEquals("error 0001 <html>", reply("<html>"));
    }

    @Test
    public void forcedLogoutClearsTheLoginAndOpensTheLoginScreen() {
        PrefUtils.saveLoginFlag(app, "1");

        // Code 4011 triggers no callback, so reply returns null; the effect shows in the prefs and
        // the started activity instead.
        assertNull(reply("{\"code\":\"4011\"}"));
        assertEquals("", PrefUtils.getString(app, "Login", "IsOn"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(CodeLoginVipActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("tag", 0));
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, and the tag extra must be 1.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }
}
