/*
 * Drives a CountDownButton on Robolectric's paused main looper, using idleFor to advance virtual
 * time so each tick runs at once. At each step it checks the button's text, its enabled state and
 * the finish callback.
 */
package com.draravex.o2o.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CountDownButtonTest {

    @Test
    public void countsDownEverySecondThenRestoresTheButtonAndCallsTheListener() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        button.setText("获取短信码");
        // A one-element array lets the anonymous listener count its calls, because a captured
        // local must be effectively final.
        final int[] finished = {0};
        // The second argument replaces the button's own text once the count ends. As the step-2
        // test shows, the count drops by the last argument each time that many seconds pass.
        CountDownButton countDown = new CountDownButton(button, "重新发送", 3, 1);
        countDown.setOnFinishListener(new CountDownButton.OnFinishListener() {
            @Override
            public void onFinish2() {
                finished[0]++;
            }
        });
        countDown.start();
        assertEquals("3秒", button.getText().toString());
        assertFalse(button.isEnabled());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("2秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("1秒", button.getText().toString());
        assertEquals(0, finished[0]);

        // The third second brings the count to 0. That shows the finish text rather than 0秒,
        // re-enables the button and fires the listener exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("重新发送", button.getText().toString());
        assertTrue(button.isEnabled());
        assertEquals(1, finished[0]);

        // Five more idle seconds show that no tick and no second callback follows the finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, finished[0]);
    }

    @Test
    public void aStepOfTwoSkipsEveryOtherSecond() {
        Button button = new Button(RuntimeEnvironment.getApplication());
        new CountDownButton(button, "获取短信码", 4, 2).start();
        assertEquals("4秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("2秒", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Steps of 2 go 4, 2 and then the finish text, so 0秒 is never shown.
        assertEquals("获取短信码", button.getText().toString());
    }
}
