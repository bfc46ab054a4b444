package com.zenvovo.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melraria.zwq.kxwansdk.activity.NotificationStarterActivity;
import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.SDKTools;
import com.syrovia.yfsdk.utils.CommonTipsDialog;
import com.zenvovo.platform.android.game.proxy.data.ParamsContainer;
import com.zenvovo.platform.android.game.proxy.data.ZenvovoDataTypes;
import com.zenvovo.platform.android.game.proxy.exit.IZenvovoExitCallBack;
import com.zenvovo.platform.android.game.proxy.init.IPlatformServerListCallBack;
import com.zenvovo.platform.android.game.proxy.init.IZenvovoInitCallBack;
import com.zenvovo.platform.android.game.proxy.pay.IZenvovoPayCallBack;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoPayParams;
import com.zenvovo.platform.android.game.proxy.pay.ZenvovoRoleInfo;
import com.zenvovo.platform.android.game.proxy.session.IZenvovoSessionCallBack;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ServerTestBase;

/** The game's side of the platform: its own callbacks write down what they hear. */
public class ZenvovoGameSdkProxyTest extends ServerTestBase {
	/**
	 * Synchronized so that additions from callback threads and the test thread's reads don't race.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private Activity game;
	private ZenvovoGameSdkProxy sdk;

	private final IZenvovoInitCallBack init = new IZenvovoInitCallBack() {
		public void onInitSuccess() {
			heard.add("init");
		}

		public void onInitFailure(String msg) {
			heard.add("init failed " + msg);
		}
	};
	private final IZenvovoSessionCallBack session = new IZenvovoSessionCallBack() {
		public void onLoginSuccess(String uid, String userName, String token, boolean isSwitchAccount) {
			// uid and token are recorded so the first test can compare them with the channel's
			// player id and token.
			heard.add("login " + uid + " " + token);
		}

		public void onLoginFailed(String msg) {
			heard.add("login failed " + msg);
		}

		public void onLogout() {
			heard.add("logout");
		}
	};
	/**
	 * This unprefixed callback goes to init; pay tests pass their own prefixed one so the result
	 * of each pay call can be told apart.
	 */
	private final IZenvovoPayCallBack pay = payCallBack("");

	/** A pay callback whose answers are heard with this prefix. */
	private IZenvovoPayCallBack payCallBack(final String who) {
		return new IZenvovoPayCallBack() {
			public void onSuccess(String cpOrder, String sdkOrder, String extrasParams) {
				heard.add(who + "paid " + cpOrder + " " + sdkOrder + " " + extrasParams);
			}

			public void onFail(String msg) {
				heard.add(who + "pay failed " + msg);
			}
		};
	}
	private final IZenvovoExitCallBack exit = new IZenvovoExitCallBack() {
		public void onChannelExit() {
			heard.add("exit");
		}
	};

	@Before
	public void startGame() {
		Util.channelConfigMap = SDKTools.getAssetPropConfig(app, "channel_config_yf.properties");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		// ServerTestBase clears this singleton's field before each test, so getInstance hands out
		// a fresh proxy.
		sdk = ZenvovoGameSdkProxy.getInstance();
	}

	private void waitToHear(final String what) {
		// Prefix match: "login p" is met by any login whose uid starts with "p".
		waitFor(what, () -> heard.stream().anyMatch(h -> h.startsWith(what)));
	}

	private void initAndLogin() throws Exception {
		sdk.init(game, init, session, pay, exit);
		waitToHear("init");
		sdk.login(game);
		signIn("13700000001");
		// Channel player ids start with "p", so this waits for a successful login rather than a
		// failure.
		waitToHear("login p");
	}

	private ParamsContainer role(String level) {
		ParamsContainer role = new ParamsContainer();
		role.put("serverno", "1");
		role.put("server_name", "一区");
		role.put("role_id", "r1");
		role.put("role_name", "剑客");
		role.put("role_level", level);
		return role;
	}

	@Test
	public void initThenLoginGiveTheGameTheChannelAndPlayerToken() throws Exception {
		initAndLogin();
		assertEquals("init", heard.get(0));
		// The game is expected to get the channel's player id as uid and, as token, the player
		// token with "98:::" in front.
		assertEquals("login " + UserInfo.getInstance().getPlayer_id() + " 98:::" + UserInfo.getInstance().getPlayer_token(), heard.get(1));
	}

	@Test
	public void loginAskedBeforeInitRunsAfterAGoodInit() throws Exception {
		sdk.init(game, init, session, pay, exit);
		// Login is asked before init has answered; the proxy is expected to hold it and start the
		// channel screens once init succeeds.
		sdk.login(game);
		waitToHear("init");
		signIn("13700000002");
		waitToHear("login p");
	}

	@Test
	public void refusedInitFailsTheGameOrItsPendingLogin() throws Exception {
		// With the server's game list empty, init is refused: the failure message ends in
		// statusCode:404, and an error report of type "init" is posted.
		server.zenvovoGames.clear();
		sdk.init(game, init, session, pay, exit);
		waitToHear("init failed Message:");
		assertTrue(heard.get(0).endsWith("statusCode:404"));
		waitFor("the error report", () -> server.last("/report") != null);
		assertEquals("init", server.last("/report").fields.getString("type"));

		heard.clear();
		sdk.init(game, init, session, pay, exit);
		sdk.login(game);
		waitToHear("login failed 初始化失败，无法登录");
		// When the login failure is heard it is the only entry, so the pending login receives the
		// failure in place of the init callback.
		assertEquals(1, heard.size());

		// a reply that is not the init's JSON fails init too
		heard.clear();
		server.garbled = true;
		sdk.init(game, init, session, pay, exit);
		// A reply that is not the init's JSON gives an init failure whose message starts with
		// "init fail : ".
		waitToHear("init failed init fail : ");
	}

	@Test
	public void payReachesTheGameWhenTheOrderIsPaidAndFailsWhenNot() throws Exception {
		initAndLogin();
		sdk.setDatas(game, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role("1"));
		for (boolean serverSaysPaid : new boolean[] { false, true }) {
			ZenvovoRoleInfo roleInfo = new ZenvovoRoleInfo();
			roleInfo.setRoleId("r1");
			roleInfo.setRoleName("剑客");
			roleInfo.setRoleLevel("1");
			roleInfo.setServerId("1");
			roleInfo.setServerName("一区");
			ZenvovoPayParams params = new ZenvovoPayParams();
			// ORDER_STRING comes back as the sdkOrder argument, so success is heard as "paid cp-1
			// sdk-order-1 extra": order id, ORDER_STRING, extras.
			params.getmBundle().putString("ORDER_STRING", "sdk-order-1");
			params.getmBundle().putString("PAY_ITEM_NAME", "60元宝");
			params.getmBundle().putFloat("MONEY", 6f);
			params.setmRoleInfo(roleInfo);
			params.setmOrderId("cp-1");
			params.setmExtrasParams("extra");
			// the pay call's own callback hears the result
			sdk.pay(game, params, payCallBack("this pay "));
			payOnChannel(serverSaysPaid);
			// The unpaid order is expected to fail with "订单未支付", the paid one to succeed, each
			// through this call's own callback.
			waitToHear(serverSaysPaid ? "this pay paid cp-1 sdk-order-1 extra" : "this pay pay failed 订单未支付");
		}
		// the purchase event reports the role with the money
		waitFor("the purchase report", () -> server.requests("/player/userrole/updateRoleInfo").size() >= 3);
	}

	@Test
	public void roleDataReachesTheServerWithTheTypeTheSdkInfers() throws Exception {
		initAndLogin();
		// The three explicit types are expected to reach the server as data_type 1, 2 and 3 in
		// call order.
		sdk.setDatas(game, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role("1"));
		sdk.setDatas(game, ZenvovoDataTypes.DATA_CREATE_ROLE, role("1"));
		sdk.setDatas(game, ZenvovoDataTypes.DATA_ROLE_LEVELUP, role("2"));
		waitFor("three uploads", () -> server.requests("/player/userrole/updateRoleInfo").size() == 3);
		List<Integer> types = new ArrayList<Integer>();
		for (standin.StandInServer.Request r : server.requests("/player/userrole/updateRoleInfo")) {
			types.add(r.fields.getJSONObject("role").getInt("data_type"));
		}
		assertEquals(List.of(1, 2, 3), types);
	}

	@Test
	public void exitConfirmReachesTheGamesExitCallback() throws Exception {
		initAndLogin();
		sdk.setDatas(game, ZenvovoDataTypes.DATA_SERVER_ROLE_INFO, role("1"));
		// The exit callback is passed here as well as to init, and confirming the dialog is
		// expected to record "exit".
		sdk.exit(game, exit);
		((CommonTipsDialog) ShadowDialog.getLatestDialog()).btnGoin.performClick();
		waitToHear("exit");

		// the back key through the custom function reaches the same callback
		heard.clear();
		// "OnBackPressed" through callFunction opens the same confirm dialog.
		sdk.callFunction(game, "OnBackPressed");
		((CommonTipsDialog) ShadowDialog.getLatestDialog()).btnGoin.performClick();
		waitToHear("exit");
	}

	@Test
	public void serverListAnswersItsRetryAndAFailedReply() throws Exception {
		IPlatformServerListCallBack list = new IPlatformServerListCallBack() {
			public void onSuccess(String serverList) {
				heard.add("list " + serverList);
			}

			public void onFailure(String msg) {
				heard.add("list failed " + msg);
			}
		};
		sdk.getServerList(game, list);
		// This answer, though it carries error_code P1111, arrives through onSuccess.
		waitToHear("list {\"error_code\":\"P1111\"");
		sdk.retryServerList(game, list);
		// The retry is expected to give a second entry identical to the first.
		waitFor("the retry", () -> Collections.frequency(heard, heard.get(0)) == 2);
		server.zenvovoGames.clear();
		sdk.retryServerList(game, list);
		// With the game list cleared, the retry answers onFailure with error_code P2001.
		waitToHear("list failed {\"error_code\":\"P2001\"");
		server.garbled = true;
		sdk.getServerList(game, list);
		// A garbled reply fails with the JSONException's text as the message.
		waitToHear("list failed org.json.JSONException");
	}

	@Test
	public void customFunctionsRunTheManagersMethodOrAnswerNull() throws Exception {
		initAndLogin();
		// A function the manager runs answers its result, here an empty string; showHelpdesk
		// answers null.
		assertEquals("", sdk.callFunction(game, "GetPlayerLevelj"));
		assertNull(sdk.callFunction(game, "showHelpdesk"));
		sdk.callFunction(game, "Finish");
		// "Finish" is expected to finish the game activity.
		assertTrue(game.isFinishing());
	}
}
