/*
 * Exercises the channel's own screens end to end under Robolectric against the server from
 * ServerTestBase. The flows covered are account login and its broadcast, auto-login with a kept
 * key, the password reset with a texted code, WeChat pay and its result screens, role report and
 * logout, the distribution token, and WeChat app registration. Screens are driven through view ids
 * given by name, and started intents are read back with nextStarted. The tests read or clear the
 * shared preferences judgeInfo, userList and distributionToken to steer which screen the entry
 * opens.
 */
package com.melraria.zwq.kxwansdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.melraria.zwq.kxwansdk.activity.KxwAccountInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwAutoLoginActivity;
import com.melraria.zwq.kxwansdk.activity.KxwDistributionSystemActivity;
import com.melraria.zwq.kxwansdk.activity.KxwGetRoleInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwLoginActivity;
import com.melraria.zwq.kxwansdk.activity.KxwLoginOutActivity;
import com.melraria.zwq.kxwansdk.activity.KxwResetPwd2Activity;
import com.melraria.zwq.kxwansdk.activity.KxwResetPwd3Activity;
import com.melraria.zwq.kxwansdk.activity.KxwResetPwdActivity;
import com.melraria.zwq.kxwansdk.activity.KxwSucceedRechargeActivity;
import com.melraria.zwq.kxwansdk.activity.NotificationStarterActivity;
import com.melraria.zwq.kxwansdk.simcpux.AppRegister;
import com.melraria.zwq.kxwansdk.utils.OnDistributionCallBack;
import com.melraria.zwq.kxwansdk.wxapi.WXEntryActivity;
import com.melraria.zwq.kxwansdk.wxapi.WXPayEntryActivity;
import com.syrovia.sdk.channel_98wan.Wan98Sdk;
import com.syrovia.yfsdk.PayParams;
import com.syrovia.yfsdk.YFListener;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ServerTestBase;

public class KxwanTest extends ServerTestBase {

	/** The channel's login entry as Wan98Sdk.login starts it; returns the screen it opens. */
	private Intent enter() {
		// Built the way the channel's login starts it, with the game id and keys as extras; enter
		// returns the intent this activity starts next, either the login screen or the auto-login
		// screen.
		Intent entry = new Intent(app, NotificationStarterActivity.class);
		entry.putExtra("gid", "1001").putExtra("api_key", "kxw_api_key_1001").putExtra("secret_key", "kxw_secret_key_1001");
		launch(NotificationStarterActivity.class, entry);
		return nextStarted();
	}

	private KxwLoginActivity login(String name, String password) throws Exception {
		KxwLoginActivity screen = launch(enter());
		type(screen, "kxw_et_account", name);
		type(screen, "kxw_et_pwd", password);
		click(screen, "kxw_btn_login");
		return screen;
	}

	private void loggedIn(String name) throws Exception {
		// The zwq broadcast count is taken first, so the wait can tell a new login from earlier
		// ones.
		long before = broadcasts("zwq");
		KxwLoginActivity screen = login(name, "pw1");
		waitFor("the login broadcast", () -> broadcasts("zwq") > before);
		// A successful login both broadcasts and closes the login screen, and both are waited for.
		waitFor("the login screen to close", screen::isFinishing);
	}

	@Test
	public void accountLoginMakesTheAccountThenNeedsItsPassword() throws Exception {
		KxwLoginActivity empty = launch(enter());
		click(empty, "kxw_btn_login");
		// An empty account and password are refused locally with a toast.
		assertEquals("请输入帐号和密码！", ShadowToast.getTextOfLatestToast());

		// The first login with an unknown account creates it, with password pw1.
		loggedIn("13800000001");
		Intent sent = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertNotNull(sent.getStringExtra("scode"));
		// The login broadcast carries an scode, and its sdk extra ends with the login marker.
		assertTrue(sent.getStringExtra("sdk").endsWith("???login"));
		// After a login, judgeInfo's judge is "2", and the next entry then opens auto-login.
		assertEquals("2", app.getSharedPreferences("judgeInfo", Context.MODE_PRIVATE).getString("judge", ""));

		// Cleared so the entry opens the login screen again instead of auto-login.
		app.getSharedPreferences("judgeInfo", Context.MODE_PRIVATE).edit().clear().commit();
		KxwLoginActivity wrong = login("13800000001", "other");
		waitFor("the refusal", () -> "帐号或密码错误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password leaves the login screen open.
		assertFalse(wrong.isFinishing());
	}

	@Test
	public void entryOpensAutoLoginOnlyAfterALogin() throws Exception {
		assertEquals(KxwLoginActivity.class.getName(), enter().getComponent().getClassName());
		loggedIn("13800000002");
		// Only a completed login switches the entry to the auto-login screen.
		assertEquals(KxwAutoLoginActivity.class.getName(), enter().getComponent().getClassName());
	}

	@Test
	public void autoLoginSignsInWithTheKeptKeyAndFallsBackWhenRefused() throws Exception {
		loggedIn("13800000003");
		// Saved so it can be put back after the auto-login below has replaced it.
		String staleKeys = app.getSharedPreferences("userList", Context.MODE_PRIVATE).getString("userList", "");
		long before = broadcasts("zwq");
		KxwAutoLoginActivity auto = launch(enter());
		// Advances the main looper clock three seconds so the auto-login screen's delayed sign-in
		// can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		waitFor("the auto login broadcast", () -> broadcasts("zwq") > before);
		waitFor("the auto login screen to close", auto::isFinishing);
		// The broadcast at the position given by the earlier count is the auto-login one.
		assertTrue(shadowOf(app).getBroadcastIntents().get((int) before).getStringExtra("sdk").endsWith("???autoLogin"));

		// the sign-in just made handed out a new key: the one kept before it is refused
		app.getSharedPreferences("userList", Context.MODE_PRIVATE).edit().putString("userList", staleKeys).commit();
		KxwAutoLoginActivity refused = launch(enter());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A refused key sends the player to the login screen and closes the auto-login screen.
		assertEquals(KxwLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(refused.isFinishing());
	}

	@Test
	public void resetFlowChecksTheTextedCodeThenSetsTheNewPassword() throws Exception {
		loggedIn("13800000004");
		app.getSharedPreferences("judgeInfo", Context.MODE_PRIVATE).edit().clear().commit();
		KxwLoginActivity loginScreen = launch(enter());
		click(loginScreen, "kxw_tv_forget_pwd");
		KxwResetPwdActivity step1 = launch(nextStarted());
		type(step1, "kxw_et_phone", "13800000004");
		click(step1, "kxw_btn_next");
		Intent toStep2 = nextStarted();
		// The phone typed in step one travels on as the phone extra.
		assertEquals("13800000004", toStep2.getStringExtra("phone"));

		KxwResetPwd2Activity step2 = launch(toStep2);
		waitFor("the texted code", () -> server.code("13800000004") != null);
		// While the countdown for the code runs, the resend button is disabled.
		assertFalse(((android.widget.Button) view(step2, "kxw_btn_seconds")).isEnabled());
		// Picks a code sure to be wrong: if the server sent "000000" the test types "111111",
		// otherwise "000000".
		type(step2, "kxw_et_code", "000000".equals(server.code("13800000004")) ? "111111" : "000000");
		click(step2, "kxw_btn_sure");
		waitFor("the wrong code's toast", () -> "验证码有误，请重试！".equals(ShadowToast.getTextOfLatestToast()));
		// The server's real code moves the flow on to step three.
		type(step2, "kxw_et_code", server.code("13800000004"));
		click(step2, "kxw_btn_sure");
		KxwResetPwd3Activity step3 = launch(nextStarted());

		type(step3, "kxw_et_pwd", "pw2");
		type(step3, "kxw_et_pwd2", "pw2");
		click(step3, "kxw_btn_sure");
		// Matching new passwords send the player back to the login screen and close the code
		// screen.
		assertEquals(KxwLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
		waitFor("the code screen to close", step2::isFinishing);

		long before = broadcasts("zwq");
		// The new password now signs in.
		login("13800000004", "pw2");
		waitFor("a login with the new password", () -> broadcasts("zwq") > before);
	}

	@Test
	public void payScreenOrdersThenWeChatAnswersUnpaidOrPaid() throws Exception {
		loggedIn("13800000005");
		Intent order = new Intent(app, KxwAccountInfoActivity.class);
		// Order details as the channel's pay hands them to its screen.
		order.putExtra("gameName", "琴剑").putExtra("orderOn", "YF1").putExtra("body", "60元宝").putExtra("roleId", "r1")
				.putExtra("serverName", "一区").putExtra("amount", "6.0").putExtra("goodsNum", "1").putExtra("attach", "");
		// the channel's pay that opened this screen, which the zwq2 broadcast answers
		final List<String> payResults = new ArrayList<String>();
		// A fresh PayParams carries no order, which is what the final wait depends on.
		Wan98Sdk.params = new PayParams();
		Wan98Sdk.payListener = new YFListener.PayListener() {
			public void succeed(String msg) {
				payResults.add(msg);
			}

			public void failure(int code, String msg) {
				payResults.add(msg);
			}
		};
		try {
			// Runs the same order twice, first with WeChat answering unpaid, then paid.
			for (boolean paid : new boolean[] { false, true }) {
				WXAPIFactory.setPaid(paid);
				KxwAccountInfoActivity screen = launch(KxwAccountInfoActivity.class, order);
				assertEquals("60元宝", ((android.widget.TextView) view(screen, "kxw_tv_body")).getText().toString());
				click(screen, "kxw_btn_wechat");
				Intent answer = nextStarted();
				// WeChat answers to the game package's WXPayEntryActivity; the test then
				// relaunches that answer in this package's own entry class.
				assertEquals("com.brilatec.qinjian.wxapi.WXPayEntryActivity", answer.getComponent().getClassName());
				// The order was placed with the server before WeChat was opened.
				assertTrue(server.last("/api/pay").reply.contains("\"code\":1"));
				WXPayEntryActivity entry = launch(WXPayEntryActivity.class, answer.setClass(app, WXPayEntryActivity.class));
				assertTrue(entry.isFinishing());
				if (!paid) {
					assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
					// Unpaid: a failure toast, and no further screen.
					assertEquals(null, shadowOf(app).getNextStartedActivity());
					continue;
				}
				Intent success = nextStarted();
				// The success screen gets the amount as money, still the text 6.0.
				assertEquals("6.0", success.getStringExtra("money"));
				long before = broadcasts("zwq2");
				launch(KxwSucceedRechargeActivity.class, success);
				// Opening the success screen sends exactly one zwq2 broadcast.
				assertEquals(before + 1, broadcasts("zwq2"));

				// the other WeChat entry takes the same answer
				launch(WXEntryActivity.class, answer.setClass(app, WXEntryActivity.class));
				// Only the screen's start is checked here, so the whole loop sends one zwq2
				// broadcast and the channel answers once.
				assertEquals(KxwSucceedRechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
			}
			// the channel asks the YF server about an order it never placed
			waitFor("the channel's answer", () -> payResults.equals(List.of("订单不存在")));
		} finally {
			// Reset so later tests start with WeChat answering unpaid.
			WXAPIFactory.setPaid(false);
		}
	}

	@Test
	public void roleReportAndLogoutReachTheServer() throws Exception {
		loggedIn("13800000006");
		// A login screen launched only to serve as the Activity for the calls below.
		KxwLoginActivity host = launch(KxwLoginActivity.class, new Intent());
		new KxwGetRoleInfoActivity().getRoleInfo(host, "剑客", "12", "1", "一区", "s1", "sdk", "receive", "extend");
		waitFor("the role report", () -> server.last("/api/role") != null);
		// The server stored the role name that was sent.
		assertEquals("剑客", server.last("/api/role").fields.getString("roleName"));
		assertTrue(server.last("/api/role").reply.contains("\"code\":1"));

		new KxwLoginOutActivity().loginOut(host);
		waitFor("the logout", () -> server.last("/api/loginOut") != null);
		assertTrue(server.last("/api/loginOut").reply.contains("\"code\":1"));
		// After logout, the entry opens the login screen again, not auto-login.
		assertEquals(KxwLoginActivity.class.getName(), enter().getComponent().getClassName());
	}

	@Test
	public void distributionTokenIsFetchedReusedAndRefused() throws Exception {
		loggedIn("13800000007");
		final List<String> answers = new ArrayList<String>();
		final List<Thread> workers = new ArrayList<Thread>();
		OnDistributionCallBack callBack = new OnDistributionCallBack() {
			@Override
			public void onSuccess(String url) {
				answers.add(url);
			}

			@Override
			public void onError(String msg) {
				// Records the thread the error arrives on, so the test can wait for that thread to
				// end.
				workers.add(Thread.currentThread());
				answers.add(msg);
			}
		};
		// The first call fetches a token with one autoLogin request and answers with the token
		// URL.
		new KxwDistributionSystemActivity().judge(app, callBack);
		waitFor("the token", () -> answers.size() == 1);
		assertTrue(answers.get(0).startsWith("https://api.game-platform.example/api/dis/?token="));
		new KxwDistributionSystemActivity().judge(app, callBack);
		// The second call reuses the kept token: the same URL, and still one request.
		assertEquals(answers.get(0), answers.get(1));
		assertEquals(1, server.requests("/api/autoLogin").size());

		// no kept token and a key the server no longer takes
		app.getSharedPreferences("distributionToken", Context.MODE_PRIVATE).edit().clear().commit();
		app.getSharedPreferences("userList", Context.MODE_PRIVATE).edit().clear().commit();
		// The fetch fails, so the third answer is the error message.
		new KxwDistributionSystemActivity().judge(app, callBack);
		waitFor("the refusal", () -> answers.size() == 3);
		assertEquals("获取登录token失败，请重试！", answers.get(2));
		// The test ends only after the failing request's thread has finished, so no worker
		// outlives it.
		waitFor("the request's thread to end", () -> !workers.get(0).isAlive());
	}

	@Test
	public void appRegisterRegistersWithWeChatOnItsBroadcast() {
		// WeChat's refresh action, sent to this app only.
		app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		// AppRegister's receiver registers the app with WeChat, which shows as a registerApp line
		// under the WXAPI tag.
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("WXAPI").stream().anyMatch(l -> l.msg.equals("registerApp YOUR_WECHAT_APP_ID")));
	}
}
