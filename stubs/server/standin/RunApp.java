// The start (see README): does the host's part and no more. Starts the stand-in server, launches the
// launcher YFJHSplashActivity under Robolectric, lets its fade open the game activity, waits for the
// SDK's init to reach Unity and prints the app's log, the Unity messages among it.
// Run: mvn -q test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.syrovia.sdk.channel_98wan.util.YFJHSplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RunApp {

	@Test
	public void run() throws Exception {
		ShadowLog.stream = System.out;
		StandInServer server = new StandInServer().start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("== launcher: " + launcher.getComponent().getClassName());
		YFJHSplashActivity splash = Robolectric.buildActivity(YFJHSplashActivity.class, launcher).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		Intent game = shadowOf(app).getNextStartedActivity();
		System.out.println("== splash finished: " + splash.isFinishing() + ", opened " + game.getComponent().getClassName());
		@SuppressWarnings("unchecked")
		Class<? extends Activity> gameClass = (Class<? extends Activity>) Class.forName(game.getComponent().getClassName());
		Robolectric.buildActivity(gameClass, game).setup();
		ServerTestBase.waitFor("init to reach Unity", () -> ShadowLog.getLogsForTag("Unity").stream()
				.anyMatch(log -> log.msg.contains("onInitSuccess") || log.msg.contains("onInitFailure")));
		System.out.println("== the game's SDK is initialised; server requests: " + server.requests.size());
		server.stop();
	}
}
