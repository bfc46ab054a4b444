// Stand-in for the platform's plug-ins for third-party ad, analytics, push, forum, helpdesk and
// social services (see README). Each call is logged under the tag "ZenvovoPlugin" as
// plugin.function [arguments]; a callback among the arguments is answered once with a plain answer:
// ktplay's listener gets its community flags (all "false", as ktplayEnable answers false), the
// friend list is empty, any other callback gets "".
package com.zenvovo.platform.android.plugin;

import android.app.Activity;
import android.util.Log;

import com.zenvovo.platform.android.game.proxy.IZenvovoCallBack;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;

import java.util.Arrays;

class ZenvovoPlugin {
	private static final String[] KTPLAY_FLAGS = { "community_status", "community_message", "community_show", "community_hide",
			"community_media_on", "community_media_off" };

	static void log(String plugin, String function, Object... args) {
		Log.i("ZenvovoPlugin", plugin + "." + function + " " + Arrays.deepToString(args));
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Object callFunction(Activity activity, String plugin, String function, Object... args) {
		log(plugin, function, args);
		for (Object arg : args == null ? new Object[0] : args) {
			if (arg instanceof IZenvovoCallBack) {
				if ("ktplaySetListener".equals(function)) {
					ParamsContainer flags = new ParamsContainer();
					for (String flag : KTPLAY_FLAGS) {
						flags.put(flag, "false");
					}
					((IZenvovoCallBack) arg).onSuccess(flags);
				} else {
					((IZenvovoCallBack) arg).onSuccess("faceBookFriendList".equals(function) ? "[]" : "");
				}
			}
		}
		return "ktplayEnable".equals(function) ? Boolean.FALSE : null;
	}
}
