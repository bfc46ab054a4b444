package standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.melraria.zwq.kxwansdk.activity.KxwAccountInfoActivity;
import com.melraria.zwq.kxwansdk.activity.KxwLoginActivity;
import com.melraria.zwq.kxwansdk.activity.KxwSucceedRechargeActivity;
import com.melraria.zwq.kxwansdk.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server for each test and drives the app's screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected StandInServer server;
	protected Application app;

	/**
	 * Singletons and kept state of the app, cleared before each test as a new process would have them.
	 * The static listeners stay: an answer still on its way from the test before reaches that test's.
	 */
	private static final String[][] STATE = {
			{ "com.syrovia.yfsdk.YFSDK", "instance" },
			{ "com.syrovia.yfsdk.YFGame", "instance" },
			{ "com.syrovia.yfsdk.utils.DialogUtil", "dialog" },
			{ "com.syrovia.sdk.channel_98wan.Wan98Sdk", "instance" },
			{ "com.syrovia.sdk.channel_98wan.model.UserInfo", "instance" },
			{ "com.zenvovo.platform.android.ZenvovoGameSdkProxy", "instance" },
			{ "com.zenvovo.platform.android.game.proxy.BaseZenvovoGameSdkProxy", "instance" },
			{ "com.zenvovo.platform.android.game.proxy.ZenvovoPlatformInterface", "instance", "initSucceeded" },
			{ "com.zenvovo.platform.android.game.proxy.ZenvovoActivityStubImpl", "instance" },
			{ "com.zenvovo.platform.android.game.proxy.ZenvovoChargerImpl", "instance" },
			{ "com.zenvovo.platform.android.game.proxy.ZenvovoDataManagerImpl", "instance", "container" },
			{ "com.zenvovo.platform.android.game.proxy.ZenvovoCustomManagerImpl", "instance" } };

	@Before
	public void startServer() throws Exception {
		for (String[] kept : STATE) {
			try {
				Class<?> type = Class.forName(kept[0]);
				for (int i = 1; i < kept.length; i++) {
					Field field = type.getDeclaredField(kept[i]);
					field.setAccessible(true);
					field.set(null, field.getType() == boolean.class ? (Object) false : null);
				}
			} catch (ClassNotFoundException notBuiltYet) {
			}
		}
		server = new StandInServer().start();
		app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper until the condition holds (worker threads answer through it). */
	public static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The next activity the app started, waited for. */
	protected Intent nextStarted() {
		final Intent[] next = new Intent[1];
		waitFor("an activity to start", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
		return next[0];
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Intent started) throws Exception {
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(started.getComponent().getClassName());
		return launch(type, started);
	}

	protected static <T extends View> T view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	protected static void type(Activity activity, String id, String text) {
		((TextView) view(activity, id)).setText(text);
	}

	protected static void click(Activity activity, String id) {
		view(activity, id).performClick();
	}

	/** The broadcasts with this action that the app has sent so far. */
	protected long broadcasts(String action) {
		return shadowOf(app).getBroadcastIntents().stream().filter(i -> action.equals(i.getAction())).count();
	}

	/** After a login call: the channel's entry and account screens, signed in with this phone. */
	protected void signIn(String phone) throws Exception {
		launch(nextStarted());
		KxwLoginActivity screen = launch(nextStarted());
		type(screen, "kxw_et_account", phone);
		type(screen, "kxw_et_pwd", "pw");
		click(screen, "kxw_btn_login");
	}

	/**
	 * After a pay call: the channel's pay screen, WeChat paying and the success screen. The YF server
	 * has the order paid only when told so. Returns the YF order id.
	 */
	protected String payOnChannel(boolean serverSaysPaid) throws Exception {
		Intent payScreen = nextStarted();
		assertEquals(KxwAccountInfoActivity.class.getName(), payScreen.getComponent().getClassName());
		String orderId = payScreen.getStringExtra("orderOn");
		if (serverSaysPaid) {
			server.markPaid(orderId);
		}
		WXAPIFactory.setPaid(true);
		try {
			click(launch(payScreen), "kxw_btn_wechat");
			launch(WXPayEntryActivity.class, nextStarted().setClass(app, WXPayEntryActivity.class));
			Intent success = nextStarted();
			assertEquals(KxwSucceedRechargeActivity.class.getName(), success.getComponent().getClassName());
			launch(success);
		} finally {
			WXAPIFactory.setPaid(false);
		}
		return orderId;
	}
}
