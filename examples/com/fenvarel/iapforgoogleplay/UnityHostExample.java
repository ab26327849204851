/*
 * Replays a script of plug-in calls against GoogleBillingManager under Robolectric, one reflective
 * call per line, and idles the main looper after each call so that posted billing callbacks run
 * before the next command; commands print with '>', non-void results with '<' and any thrown
 * exception with '!'.
 */
package com.fenvarel.iapforgoogleplay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Unity's part: calls GoogleBillingManager by method name, one line of the commands file
 * (-Dcommands, default examples/billing-commands.txt) at a time, and lets the main looper run.
 * The Unity stand-in prints each message that comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHostExample {
    @Test
    public void run() throws Exception {
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleBillingManager manager = new GoogleBillingManager();
        for (String line : Files.readAllLines(Path.of(System.getProperty("commands", "examples/billing-commands.txt")))) {
            if (line.isBlank() || line.startsWith("#")) continue;
            String[] words = line.trim().split(" ", 2);
            System.out.println("> " + line);
            try {
                Method method = null;
                for (Method m : GoogleBillingManager.class.getMethods()) {
                    // The last public method with this name wins, inherited ones included; an
                    // unknown name leaves null, so getParameterCount throws and the line prints
                    // '!'.
                    if (m.getName().equals(words[0])) method = m;
                }
                int count = method.getParameterCount();
                // The split limit keeps the last argument whole, and every argument is passed as a
                // String: 'Init Game my key' gives 'Game' and 'my key' for two parameters.
                Object[] args = count == 0 ? new Object[0] : words[1].split(" ", count);
                Object result = method.invoke(manager, args);
                if (method.getReturnType() != void.class) System.out.println("< " + result);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            } catch (Exception e) {
                System.out.println("! " + e);
            }
        }
    }
}
