/*
 * Runs the app once from its launcher for a person to look at, without checking anything. main
 * runs the single test through JUnitCore. start brings up AgencyStandIn, opens the package's
 * launch intent, and advances the main looper so the launcher can start its next activity. It then
 * opens that activity, prints its visible text views and renders its window to target/screen.png.
 */
package com.norrino.store;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import agency.AgencyStandIn;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start, not a test: starts the stand-in servers, launches the app's launcher
 * activity under Robolectric as Android would, lets the splash route, then prints the screen that
 * shows with its views' text and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppStart.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Exit status is 0 only when the run passed, after each failure's trace is printed, so a
		// shell calling main can tell the outcome.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		AgencyStandIn.start();
		Context context = RuntimeEnvironment.getApplication();
		// The manifest's launcher entry is resolved rather than a class being named, so the run
		// starts wherever the app declares its entry point.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity launcher = open(launch);
		System.out.println("Launched " + launcher.getClass().getSimpleName());
		// Two seconds of looper time let the launcher's delayed posts run. If nothing was started,
		// the next line passes null to open, which then throws.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity screen = open(shadowOf(launcher).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("Showing " + screen.getClass().getSimpleName() + ":");
		View window = screen.getWindow().getDecorView();
		print(window, "  ");
		// The bitmap takes the laid-out window size; createBitmap throws when either side is 0.
		Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png (" + window.getWidth() + "x" + window.getHeight() + ")");
	}

	@SuppressWarnings("unchecked")
	private static Activity open(Intent intent) throws ClassNotFoundException {
		// The unchecked cast assumes the component is an Activity. setup carries it through
		// create, start and resume before get returns it.
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void print(View view, String indent) {
		// The return comes before the child walk, so a hidden view's whole subtree is skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Checkable views get a [x] or [ ] prefix. The hint is added in parentheses only when
			// the text is empty.
			String box = view instanceof CompoundButton ? (((CompoundButton) view).isChecked() ? "[x] " : "[ ] ") : "";
			String hint = text.getText().length() == 0 && text.getHint() != null ? " (" + text.getHint() + ")" : "";
			System.out.println(indent + view.getClass().getSimpleName() + ": " + box + text.getText() + hint);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
