// Stand-in for Unity's player, which can't run here: it holds the activity that Unity runs in and
// logs each message that Unity would hand to a game object, so that the example and the tests can
// read it.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer
{
    /**
     * Stays null until assigned; Unity's player sets it itself.
     */
    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message)
    {
        Log.i("UnityPlayer", gameObject + "." + methodName + "(" + message + ")");
    }
}
