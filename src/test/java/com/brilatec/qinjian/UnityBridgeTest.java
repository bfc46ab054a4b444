/*
 * Drives the game's Unity-facing static entry points against a running UnityPlayerActivity and
 * checks their effects through Robolectric's log. Each plug-in call appears as one line under the
 * ZenvovoPlugin tag, and each message to Unity appears under the Unity tag. Every test starts only
 * after the activity has been set up and has reported init success to Unity.
 */
package com.brilatec.qinjian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.syrovia.sdk.channel_98wan.util.Util;
import com.syrovia.yfsdk.SDKTools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import standin.ServerTestBase;

/** The Unity scripts' calls, through the running game activity. */
public class UnityBridgeTest extends ServerTestBase {

	@Before
	public void startGame() {
		// Loaded before the activity is built; the wait below then blocks until init has reached
		// Unity.
		Util.channelConfigMap = SDKTools.getAssetPropConfig(app, "channel_config_yf.properties");
		Robolectric.buildActivity(UnityPlayerActivity.class).setup();
		waitForUnity("ZenvoVoSDKObject.onInitSuccess()");
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/** What the plug-ins were asked, one line a call: plugin.function [arguments] */
	private static List<String> plugins() {
		return logs("ZenvovoPlugin");
	}

	private static void waitForUnity(String message) {
		// Matches by prefix, so a caller can check the start of a message whose JSON tail varies.
		waitFor(message, () -> logs("Unity").stream().anyMatch(m -> m.startsWith(message)));
	}

	private static JSONObject json(String text) throws Exception {
		return new JSONObject(text);
	}

	@Test
	public void koreaEventsGoToAppsflyerAndIgaworks() throws Exception {
		// A first_login event becomes two plug-in calls, in this order.
		ZenvovoSDK_Korea.Login(json("{eventName:'first_login'}"));
		assertEquals(List.of("appsflyer.logEvent [login, {login=first_login}]",
				"igaworks.firstTimeExperience [{\"eventname\":\"first_login\"}]"), plugins());
	}

	@Test
	public void roleLevelUpWithoutAScoreSendsNoEvent() throws Exception {
		// With no score in the event, a level-up sends nothing to any plug-in.
		ZenvovoSDK_Korea.RoleLevelUp(json("{eventName:'lv', level:'5'}"));
		assertTrue(plugins().isEmpty());
	}

	@Test
	public void pushIsAcceptedAndStartedWithTheAdvertisingId() throws Exception {
		ZenvovoSDK_Korea.IgaAcceptPush(json("{flag:'true'}"));
		// The text flag 'true' reaches the plug-in as a JSON boolean.
		assertEquals("igaworks.enableIGAService [{\"flag\":true}]", plugins().get(0));
		ZenvovoSDK_Korea.StartIgaPush(json("{}"));
		// Starting push is asynchronous, so the test waits for the second call; its sender id must
		// have the 36-character shape of hex digits and dashes.
		waitFor("push to start", () -> plugins().size() == 2);
		assertTrue(plugins().get(1).matches("igaworks.startPush \\[\\{\"senderId\":\"[0-9a-f-]{36}\"\\}\\]"));
	}

	@Test
	public void onlyTheCafeForumOpens() throws Exception {
		ZenvovoSDK_Korea.OpenForum(json("{open_forum:'board'}"));
		// Any forum value other than cafe is ignored.
		assertTrue(plugins().isEmpty());
		ZenvovoSDK_Korea.OpenForum(json("{open_forum:'cafe'}"));
		assertEquals(List.of("cafe.showForum [{}]"), plugins());
	}

	@Test
	public void helpdeskAndUserCenterAreDeclinedByThisChannel() throws Exception {
		ZenvovoSDK_Korea.OpenServiceView(json("{}"));
		ZenvovoSDK_SoutheastAsia.SEA_OpenUserCenterInterface(json("{open_userCenter:'showUserCenter'}"));
		// The channel answers showUserCenter with null, and none of these calls reaches a plug-in.
		assertNull(UnityPlayerActivity.CallFunction("showUserCenter"));
		assertTrue(plugins().isEmpty());
	}

	@Test
	public void usaDispatcherRunsEachType() throws Exception {
		ZenvovoSDK_USA.ZenvovoSDK_USAIterface("TWITTER_SHARE", "{content:'hi', imagePath:'/a.png'}");
		ZenvovoSDK_USA.ZenvovoSDK_USAIterface("SHARE_TO_KTCOMMUNITY", "{type:'Viedo', path:'/v.mp4', title:'t', message:'m'}");
		ZenvovoSDK_USA.ZenvovoSDK_USAIterface("SHOW_KTPLAYCOMMUNITY");
		ZenvovoSDK_USA.ZenvovoSDK_USAIterface("SHOW_INSERT_MESSAGE");
		// An unknown type does nothing, which is why five dispatches leave four plug-in lines.
		ZenvovoSDK_USA.ZenvovoSDK_USAIterface("UNKNOWN");
		List<String> calls = plugins();
		assertEquals(4, calls.size());
		assertTrue(calls.get(0).startsWith("twitter.share [photo, {"));
		assertTrue(calls.get(1).startsWith("ktplay.ktplayShare [{") && calls.get(1).contains("videoPath=/v.mp4"));
		assertEquals("ktplay.showForum [null]", calls.get(2));
		assertTrue(calls.get(3).startsWith("ktplay.ktplayShowNotification [locationId, "));
	}

	@Test
	public void ktplayStatusReachesUnity() {
		ZenvovoSDK_USA.KTPlayStatue();
		ZenvovoSDK_USA.KTPlayAvailable();
		// Both calls report the service to Unity as disabled.
		assertEquals(2, logs("Unity").stream().filter(m -> m.equals("ZenvoVoSDKObject.onKTPlayService(Disable_KtPlay)")).count());
	}

	@Test
	public void customerServiceType0SendsTheUserWithItsType() throws Exception {
		ZenvovoSDK_USA.CustomerService(json("{type:0, role_name:'剑客', role_id:'r1', serverno:'1'}"));
		assertEquals("aihelp.aiHelpShowFAQ []", plugins().get(0));
		// Type 0 shows the FAQ first, then the AI view carrying the user's fields and type=0.
		assertTrue(plugins().get(1).startsWith("aihelp.aiHelpShowAI [{") && plugins().get(1).contains("type=0"));
	}

	@Test
	public void loginAndPayReachUnityAndThePurchaseEventFallsBackToThePay() throws Exception {
		UnityPlayerActivity.Login();
		signIn("13600000001");
		// Waits only for the start of the uid, since the rest of the login message varies.
		waitForUnity("ZenvoVoSDKObject.onLoginSuccess({\"uid\":\"p");

		UnityPlayerActivity.SetDatas("DATA_SERVER_ROLE_INFO", "{serverno:'1', server_name:'一区', role_id:'r1', role_name:'剑客', role_level:'3'}");
		UnityPlayerActivity.Pay("{order_id:'cp-9', product_id:'gem60', product_name:'60元宝', price:6, currency:'CNY', content_type:'gem',"
				+ " role_id:'r1', role_name:'剑客', role_level:'3', serverno:'1', server_name:'一区'}");
		payOnChannel(true);
		// The channel's order id here equals the game's order id, cp-9.
		waitForUnity("ZenvoVoSDKObject.onPaySuccess({\"cpOrder\":\"cp-9\",\"sdkOrder\":\"cp-9\"");

		// Given only the order id, the purchase event takes product, price and currency from the
		// pay for cp-9, so the price 6 appears as purchase_revenue=6.
		ZenvovoSDK_Korea.PurchaseSuccess(json("{purchase_order_id:'cp-9'}"));
		String event = plugins().get(plugins().size() - 1);
		assertTrue(event, event.startsWith("appsflyer.logEvent [purchase_success, {") && event.contains("purchase_content_id=gem60")
				&& event.contains("purchase_revenue=6") && event.contains("purchase_currency=CNY"));
		// For an order with no matching pay, the event uses the fields given in the call.
		ZenvovoSDK_Korea.PurchaseSuccess(json("{purchase_order_id:'cp-10', purchase_content_id:'gem1', purchase_currency:'USD',"
				+ " purchase_revenue:'1', purchase_content_type:'gem'}"));
		assertTrue(plugins().get(plugins().size() - 1).contains("purchase_content_id=gem1"));
	}
}
