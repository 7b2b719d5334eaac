/*
 * Helpers that run the app under Robolectric the way a user would. useServer keeps one ShopServer
 * per JVM and writes its base URL into the shop.server system property, and offline swaps that
 * property out for the length of one step. Every start or tap ends in settle, which advances the
 * main looper in 100 ms steps until the AsyncTask pool and two named app threads have stayed idle,
 * so callers can read the screen right afterwards. find, search and findText only see views that
 * are VISIBLE along the whole path from the given root, and text, type and tap build on them.
 */
package com.calnodor.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import shopserver.ShopServer;

/**
 * Drives the app under Robolectric as a user would, for the tests and the start command: one shop
 * server stand-in per JVM, the main looper run until the app's background work is done, taps as
 * clicks or touches.
 */
public final class AppDriver {
	/**
	 * Shared by every test in the JVM. Only useServer writes it, under the class lock, so the
	 * server is started at most once.
	 */
	private static ShopServer server;

	private AppDriver() {
	}

	/** Starts the shop server stand-in once and points the app's shop.server setting at it. */
	public static synchronized ShopServer useServer() {
		if (server == null) {
			server = ShopServer.start(0);
		}
		// Set on every call, not just the first, so this call also undoes offline or any other
		// change to the property.
		System.setProperty("shop.server", server.baseUrl());
		return server;
	}

	/** Runs a step while the shop server can't be reached, then points the app at the stand-in again. */
	public static void offline(Runnable step) {
		// Replaces the URL only for the step. The finally block restores it even when the step
		// throws an AssertionError, so later tests reach the server again.
		System.setProperty("shop.server", "http://127.0.0.1:1");
		try {
			step.run();
		} finally {
			useServer();
		}
	}

	/** Starts MainActivity (logged out) against the stand-in and waits for the home page. */
	public static MainActivity startMain() {
		useServer();
		// Null login makes the app start logged out. The field is static and would otherwise carry
		// over from an earlier test.
		BaseApp.mLoginBean = null;
		// setup() takes the activity through create, start and resume, and settle then waits for
		// the home page's background loads.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/** Builds the activity the app asked for last, with its intent, as the system would. */
	public static <T extends Activity> T startNext(Class<T> cls) {
		// Each call consumes one queued intent. Intents skipped here (implicit ones with no
		// component, or ones for other classes) are gone for later callers.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		while (intent != null && (intent.getComponent() == null
				|| !intent.getComponent().getClassName().equals(cls.getName()))) {
			intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		if (intent == null) {
			throw new AssertionError("nothing started " + cls.getSimpleName());
		}
		// Built from the app's own intent, so any extras it put there reach the new activity.
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		settle();
		return activity;
	}

	/**
	 * Runs the main looper (moving its clock on) until the app's background tasks and threads have
	 * been quiet for a while.
	 */
	public static void settle() {
		ShadowLooper main = shadowOf(Looper.getMainLooper());
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// A wall-clock limit of 20 s. If the app never goes quiet, the loop ends and the method
		// returns without failing.
		long deadline = System.currentTimeMillis() + 20000;
		int quiet = 0;
		// Six quiet rounds in a row are needed, and one busy round resets the count. At the
		// fastest that is 6 × 100 ms of looper time and about 6 × 50 ms of real time.
		while (quiet < 6 && System.currentTimeMillis() < deadline) {
			// Moves the shadow clock, so postDelayed work and timers on the main thread fire as
			// time passes.
			main.idleFor(Duration.ofMillis(100));
			boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() || appThreadRunning();
			quiet = busy ? 0 : quiet + 1;
			try {
				// A real sleep lets background threads make progress. It is shorter while busy so
				// the next check comes sooner.
				Thread.sleep(busy ? 20 : 50);
			} catch (InterruptedException e) {
				// Keeps the interrupt flag for the caller and skips the final idle.
				Thread.currentThread().interrupt();
				return;
			}
		}
		// Runs whatever has come due after the last check.
		main.idle();
	}

	private static boolean appThreadRunning() {
		// Matches the app's worker threads by name only, so a thread with any other name is never
		// waited for.
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if ((t.getName().equals("loadRunParams") || t.getName().equals("chenkingThread")) && t.isAlive()) {
				return true;
			}
		}
		return false;
	}

	/** The visible view with this id name under root, or null. */
	public static View find(View root, String idName) {
		// getIdentifier returns 0 for an unknown name, which gives null rather than a search for
		// id 0.
		int id = root.getResources().getIdentifier(idName, "id", "com.calnodor.www");
		return id == 0 ? null : search(root, v -> v.getId() == id);
	}

	/** The first visible view under v (v included, depth first) that is wanted, or null. */
	public static View search(View v, Predicate<View> wanted) {
		// An invisible or gone view hides its whole subtree, even children that are VISIBLE
		// themselves.
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (wanted.test(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = search(g.getChildAt(i), wanted);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The visible TextView under root whose text is exactly this, or null. */
	public static View findText(View root, String text) {
		return search(root, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
	}

	/** Taps the view by id name under root; fails when it isn't shown. */
	public static void tap(View root, String idName) {
		View v = find(root, idName);
		if (v == null) {
			throw new AssertionError("no visible view " + idName);
		}
		tap(v);
	}

	/**
	 * Taps a view as a finger would: views that listen to touches get a press and a release,
	 * others a click; a view with neither passes the tap to the nearest parent that has one.
	 */
	public static void tap(View v) {
		View target = v;
		// Climbs until it reaches a view with a click or touch listener. It stops below an
		// AdapterView, since rows are tapped with item, and stops at the top if nothing listens,
		// tapping that view.
		while (!target.hasOnClickListeners() && shadowOf(target).getOnTouchListener() == null
				&& target.getParent() instanceof View && !(target.getParent() instanceof AdapterView)) {
			target = (View) target.getParent();
		}
		if (shadowOf(target).getOnTouchListener() != null) {
			long t = SystemClock.uptimeMillis();
			// Press and release at (1, 1), 50 ms apart.
			MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0);
			MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0);
			// If the touch listener does not consume either event, the tap falls back to a click.
			if (!target.dispatchTouchEvent(down) || !target.dispatchTouchEvent(up)) {
				target.performClick();
			}
		} else {
			target.performClick();
		}
		settle();
	}

	/** Taps row `position` of an AdapterView (list or grid). */
	public static void item(AdapterView<?> list, int position) {
		// The row view passed is a new one built by the adapter, not the one on screen. The id
		// also comes from the adapter.
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		settle();
	}

	/** Long-presses row `position` of an AdapterView. */
	public static void hold(AdapterView<?> list, int position) {
		// Calls the listener directly, so a list without one throws NullPointerException.
		list.getOnItemLongClickListener().onItemLongClick(list,
				list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
		settle();
	}

	/** The handler whose view MainActivity shows now, or null on the home page. */
	public static int currentHandlerId() {
		// Returns -1 when the container is hidden or empty. Otherwise it returns the first child's
		// tag, which must be an Integer.
		if (MainActivity.mContainerView.getVisibility() != View.VISIBLE
				|| MainActivity.mContainerView.getChildCount() == 0) {
			return -1;
		}
		return (Integer) MainActivity.mContainerView.getChildAt(0).getTag();
	}

	/** The text of the visible TextView with this id name under root. */
	public static String text(View root, String idName) {
		// Throws NullPointerException when no visible view has the id.
		return ((TextView) find(root, idName)).getText().toString();
	}

	/** Puts text into the visible field with this id name under root. */
	public static void type(View root, String idName, String text) {
		((EditText) find(root, idName)).setText(text);
	}

	/** The text of the toast shown last. */
	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The window of the dialog shown last. */
	public static View dialog() {
		return ShadowDialog.getLatestDialog().getWindow().getDecorView();
	}
}
