package com.syrovia.yfsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.melraria.zwq.kxwansdk.activity.NotificationStarterActivity;
import com.syrovia.sdk.channel_98wan.Wan98Sdk;
import com.syrovia.sdk.channel_98wan.login.LogoutNetUtils;
import com.syrovia.sdk.channel_98wan.login.NetUtils;
import com.syrovia.sdk.channel_98wan.model.UserInfo;
import com.syrovia.sdk.channel_98wan.pay.NetUtil;
import com.syrovia.sdk.channel_98wan.pay.QueryNetUtils;
import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.net.NetCallBack;
import com.syrovia.yfsdk.net.NetResultCode;
import com.syrovia.yfsdk.utils.CommonTipsDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.ServerTestBase;

/** The game's side of the YF SDK: a YFListener that writes down what it hears. */
public class YFSDKTest extends ServerTestBase {
	/**
	 * Synchronized so that additions from callback threads and reads from the test thread's
	 * waitFor don't race; an entry such as "pay 201" lets a wait be a plain contains check.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private Activity game;
	private YFSDK sdk;

	private final YFListener listener = new YFListener() {
		public void initCallback(String msg) {
			heard.add("init");
		}

		public void payCallback(int code, String msg) {
			heard.add("pay " + code);
		}

		public void YFLoginCallback(LoginResult result, int code, String msg) {
			// The uid goes into the entry so login() can wait for a login naming one exact player;
			// a null result is recorded as "login <code> null".
			heard.add("login " + code + " " + (result == null ? null : result.getUid()));
		}

		public void switchAccout(LoginResult result) {
			heard.add("switch");
		}

		public void gameDataUploadCallback(int code, String msg) {
			heard.add("data " + code);
		}

		public void logoutCallback() {
			heard.add("logout");
		}

		public void exitGameCallback() {
			heard.add("exit");
		}
	};

	@Before
	public void initSdk() {
		// the splash loads the channel config before the game starts
		Util.channelConfigMap = SDKTools.getAssetPropConfig(app, "channel_config_yf.properties");
		game = Robolectric.buildActivity(Activity.class).setup().get();
		sdk = YFSDK.getInstance(game);
		sdk.init(game, listener);
		// init answers asynchronously, and waiting here means no test body runs before the SDK
		// reports it ready.
		waitFor("init", () -> heard.contains("init"));
	}

	private void waitToHear(final String what) {
		// Matches a whole entry, not a prefix, so "login 200 p4" does not satisfy a wait for
		// "login 200 p42".
		waitFor(what, () -> heard.contains(what));
	}

	/** YF login through the channel's login screen; returns the player id the YF server gave. */
	private String login() throws Exception {
		sdk.login(game);
		signIn("13900000001");
		// The YF login follows the channel sign-in, so the test waits until its reply carries code
		// 200 before reading the channel reply.
		waitFor("YF login", () -> server.last("/player/user/login") != null && server.last("/player/user/login").reply.contains("\"code\":200"));
		// The pattern replaces the whole channel login reply with its numeric uid, and "p" is put
		// in front: a reply with "uid":"42" gives "p42", the id the listener is expected to hear.
		String playerId = "p" + server.last("/api/login").reply.replaceAll(".*\"uid\":\"(\\d+)\".*", "$1");
		waitToHear("login 200 " + playerId);
		return playerId;
	}

	/**
	 * Role id and server stay fixed, so uploads of the same role differ only in name and level.
	 */
	private RoleParams role(String name, String level) {
		RoleParams role = new RoleParams();
		role.setRoleid("r1");
		role.setRoleName(name);
		role.setRoleLevel(level);
		role.setServerId("1");
		role.setServerName("一区");
		return role;
	}

	@Test
	public void loginReachesTheGameWithThePlayerIdTheServerGave() throws Exception {
		String playerId = login();
		assertEquals(playerId, UserInfo.getInstance().getPlayer_id());
	}

	@Test
	public void loginIsThrottledForThreeSeconds() throws Exception {
		sdk.login(game);
		// The first login starts the channel's NotificationStarterActivity; a second call straight
		// after starts no activity at all.
		assertEquals(NotificationStarterActivity.class.getName(), nextStarted().getComponent().getClassName());
		sdk.login(game);
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void payOpensTheChannelScreenAndItsBroadcastAsksTheServer() throws Exception {
		login();
		// The same order runs twice: unpaid first, expected to end in code 201, then paid, ending
		// in 200. payOnChannel returns the YF order id, which is expected to start with "YF".
		for (boolean serverSaysPaid : new boolean[] { false, true }) {
			PayParams pay = new PayParams();
			pay.setProductName("60元宝");
			pay.setPrice(6);
			pay.setBuyNum(1);
			pay.setCpOrderId("cp1");
			pay.setRoleId("r1");
			pay.setServerId("1");
			sdk.pay(game, pay);
			assertTrue(payOnChannel(serverSaysPaid).startsWith("YF"));
			waitToHear(serverSaysPaid ? "pay 200" : "pay 201");
		}
		// a paid order reports the money with the role
		waitFor("the charge report", () -> server.requests("/player/userrole/updateRoleInfo").size() == 1);
		assertEquals(6.0, server.last("/player/userrole/updateRoleInfo").fields.getDouble("money"), 0);
	}

	@Test
	public void roleUploadsInferTheirDataTypeAndReachTheServer() throws Exception {
		login();
		// as on Android 10 and up, where an app may not read the device id
		shadowOf(app.getSystemService(android.telephony.TelephonyManager.class)).setReadPhoneStatePermission(false);
		// The first upload, an unchanged repeat, then a level change are expected to arrive as
		// data_type 1, 2 and 3, though every call passes 0.
		sdk.gameDataUpload(game, 0, role("剑客", "1"));
		sdk.gameDataUpload(game, 0, role("剑客", "1"));
		sdk.gameDataUpload(game, 0, role("剑客", "5"));
		waitFor("three uploads", () -> server.requests("/player/userrole/updateRoleInfo").size() == 3);
		List<Integer> types = new ArrayList<Integer>();
		for (standin.StandInServer.Request r : server.requests("/player/userrole/updateRoleInfo")) {
			types.add(r.fields.getJSONObject("role").getInt("data_type"));
		}
		assertEquals(List.of(1, 2, 3), types);
		waitFor("three answers", () -> Collections.frequency(heard, "data 200") == 3);
		// Each upload is also expected to send one /api/role report to the channel.
		waitFor("the kxwan role report", () -> server.requests("/api/role").size() == 3);
	}

	@Test
	public void logoutReachesTheGame() throws Exception {
		login();
		sdk.logout(game);
		waitToHear("logout");
		assertTrue(server.last("/player/userLogout/logout").reply.contains("200"));
		// Logout leaves no player id in UserInfo.
		assertNull(UserInfo.getInstance().getPlayer_id());
	}

	@Test
	public void exitAndBackKeyConfirmReachTheGame() throws Exception {
		// before any role upload there is no role to report
		sdk.exitGame(game);
		((CommonTipsDialog) ShadowDialog.getLatestDialog()).btnGoin.performClick();
		waitToHear("exit");
		// Before any role upload, exit sends no /api/role request.
		assertNull(server.last("/api/role"));

		// Cleared so that the next wait for "exit" cannot be satisfied by the first exit's entry.
		heard.clear();
		String playerId = login();
		sdk.gameDataUpload(game, 0, role("剑客", "1"));
		waitFor("the role report", () -> server.requests("/api/role").size() == 1);
		sdk.exitGame(game);
		((CommonTipsDialog) ShadowDialog.getLatestDialog()).btnGoin.performClick();
		waitToHear("exit");
		// the exit's report still names the player who is leaving
		waitFor("the exit's role report", () -> server.requests("/api/role").size() == 2);
		// The extend field starts with "uid", then the player id, then "scode", e.g.
		// "uidp42scode".
		assertTrue(server.last("/api/role").fields.getString("extend").startsWith("uid" + playerId + "scode"));

		heard.clear();
		sdk.onBackPressed();
		CommonTipsDialog dialog = (CommonTipsDialog) ShadowDialog.getLatestDialog();
		dialog.btnCancel.performClick();
		// Cancel on the back-key dialog reports nothing to the game; exit is heard only after the
		// confirm button.
		assertTrue(heard.isEmpty());
		sdk.onBackPressed();
		((CommonTipsDialog) ShadowDialog.getLatestDialog()).btnGoin.performClick();
		waitToHear("exit");
	}

	/** A net callback that writes down "success" or the failure's code and message. */
	private static <T> NetCallBack<T, NetResultCode> writesInto(final List<String> answers) {
		return new NetCallBack<T, NetResultCode>() {
			public void onInitSuccess(T result) {
				answers.add("success");
			}

			public void onInitFail(NetResultCode result) {
				// Failures are recorded as code then message, e.g. "5 数据格式异常".
				answers.add(result.code + " " + result.msg);
			}
		};
	}

	@Test
	public void requestsWithoutServerOrWithABrokenReplyFailWithCode5() throws Exception {
		final List<String> failures = Collections.synchronizedList(new ArrayList<String>());
		NetCallBack<NetResultCode, NetResultCode> callback = writesInto(failures);
		// With the server's reply garbled, both helpers share one callback and expect the same
		// text, so the assertion holds whichever answers first.
		server.garbled = true;
		new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(game, callback);
		new QueryNetUtils().setModle(new PayParams()).dowork(game, callback);
		waitFor("two answers", () -> failures.size() == 2);
		assertEquals(List.of("5 数据格式异常", "5 数据格式异常"), failures);

		// a reply of code 200 that lost its data, and a pay order placed with no callback
		server.garbled = false;
		server.yfWithoutData = true;
		failures.clear();
		new NetUtils().setModle(UserInfo.getInstance()).dowork(game, writesInto(failures));
		new NetUtil().setModle(new PayParams()).dowork(game, writesInto(failures));
		// This order has no callback; it still reaches /pay/pay/index, making two pay requests in
		// all with the one before it.
		new NetUtil().setModle(new PayParams()).dowork(game, null);
		waitFor("two answers", () -> failures.size() == 2);
		waitFor("the third request", () -> server.requests("/pay/pay/index").size() == 2);
		// The list is expected in this order: the login helper's answer before the pay helper's.
		assertEquals(List.of("5 数据格式异常", "5 下单失败"), failures);

		// With no server listening, both helpers are expected to fail with code 5 and "获取数据失败".
		server.stop();
		failures.clear();
		new LogoutNetUtils().setModle(UserInfo.getInstance()).dowork(game, callback);
		new QueryNetUtils().setModle(new PayParams()).dowork(game, callback);
		waitFor("two answers", () -> failures.size() == 2);
		assertEquals(List.of("5 获取数据失败", "5 获取数据失败"), failures);
		// Started again before the test ends, since stopServer in @After stops it once more.
		server.start();
	}
}
