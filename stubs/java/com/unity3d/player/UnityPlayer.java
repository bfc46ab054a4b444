// Stand-in for the Unity engine (see README): an empty view where the game would render, and
// UnitySendMessage, which logs obj.method(msg) under the tag "Unity" instead of calling a script.
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String obj, String method, String msg) {
		Log.i("Unity", obj + "." + method + "(" + msg + ")");
	}
}
