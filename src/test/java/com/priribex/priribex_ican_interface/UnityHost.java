/*
 * Replays a file of calls against priribex_SDK_interface under Robolectric. run sets up the
 * activity and the log echo once. Each line then goes through call, which finds a public static
 * method by reflection and invokes it. The main looper is drained before the next line is read.
 */
package com.priribex.priribex_ican_interface;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Plays Unity's part: starts an activity as Unity's own, then calls the bridge as
 * AndroidJavaClass.CallStatic would, one call a line of the file named by -Dcalls (default
 * example/calls.txt): the method's name, then its arguments, separated by tabs.
 * Run with: mvn -q test -Dtest=UnityHost -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost
{
    @Test
    public void run() throws Exception
    {
        // Echoes every android.util.Log line to standard output, including the UnityPlayer stub's
        // messages, so the run shows what Unity would receive.
        ShadowLog.stream = System.out;
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "example/calls.txt")))) {
            if (line.isEmpty()) {
                continue;
            }
            // The -1 limit keeps trailing empty fields: "purchase", a tab, "gem_100", a tab,
            // "order-1" and a final tab give four words, so purchase gets an empty last argument
            // rather than two arguments.
            String[] words = line.split("\t", -1);
            call(words[0], Arrays.copyOfRange(words, 1, words.length));
            // Runs whatever the call posted to the main thread before the next line is read, so
            // its answers come out in file order.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void call(String name, String[] words) throws Exception
    {
        for (Method method : priribex_SDK_interface.class.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == words.length
                    && Modifier.isStatic(method.getModifiers())) {
                Object[] args = new Object[words.length];
                for (int i = 0; i < words.length; i++) {
                    // Only int and String parameters are handled, and a non-numeric int word
                    // throws NumberFormatException. For example, "SDKLogin" with the word "3"
                    // matches the one-parameter overload by count and passes 3.
                    args[i] = method.getParameterTypes()[i] == int.class ? (Object) Integer.parseInt(words[i]) : words[i];
                }
                method.invoke(null, args);
                return;
            }
        }
        // Ends the whole run; later lines of the file are never called.
        throw new IllegalArgumentException("no method " + name + " with " + words.length + " arguments");
    }
}
