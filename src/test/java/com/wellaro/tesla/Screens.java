/*
 * Helpers for the UI tests. launch and next build screens from intents and take them through
 * setup, views, withText and texts search a screen's view tree, and click and idle run the main
 * looper 100 ms of fake time after each action, so listeners and posted work finish before the
 * assertions.
 */
package com.wellaro.tesla;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Walks the app as a user does: from the launcher, through the screens each click starts. */
class Screens {

    static MainActivity launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
    }

    // The screen that the last click on from started
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each started
        // screen can be taken only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume with the same intent, so the
        // screen receives the extras the app put in it.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Parents come before their children and children come in order, so get(0) and get(2) in the
     * tests mean layout order.
     */
    static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root))
            found.add(type.cast(root));
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
                found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        return found;
    }

    static View withText(View root, String text) {
        for (TextView view : views(root, TextView.class))
            if (view.getText().toString().equals(text))
                return view;
        // fail throws, so the null return is never reached.
        fail("no view shows " + text);
        return null;
    }

    static void click(Activity screen, String text) {
        withText(screen.getWindow().getDecorView(), text).performClick();
        idle();
    }

    // Every text that the screen shows, a line each
    static String texts(Activity screen) {
        StringBuilder texts = new StringBuilder();
        // Views that are not shown, such as a hidden dialog option, are left out.
        for (TextView view : views(screen.getWindow().getDecorView(), TextView.class))
            if (view.isShown())
                texts.append(view.getText()).append('\n');
        return texts.toString();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    // Lets background tasks finish until the condition holds
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Stops after 500 rounds of a 10 ms sleep plus idle, about 5 s, without failing, so the
        // caller's own assertion reports a condition that never held.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
