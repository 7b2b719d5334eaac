/*
 * Drives the app by hand inside one Robolectric session: main runs the nested Session test through
 * JUnitCore, which builds a StartCommand and enters run, where each line from standard input goes
 * to command and is then followed by update and print. The stack list mirrors the activity back
 * stack: startAsked builds the activities the app started and pushes them, closeFinished pops
 * finished ones and hands their results down, and every view lookup starts from root, which is the
 * top dialog or else the top activity's window. Counters and maps kept across calls (toastsSeen,
 * broadcastsSeen, notified) let each print show only new toasts and broadcasts and changed
 * notifications. Every step runs through attempt, so a typing slip or an app crash is reported and
 * the loop goes on.
 */
package com.calnodor.www;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/**
 * The start command (README, "Start"): the app under Robolectric for a person to try by hand. It
 * reads commands from standard input, one a line, and after each prints the screen. Not a test:
 * main runs one Robolectric session through JUnitCore, so the app runs as in the tests.
 */
public final class StartCommand {
	/**
	 * Rows printed per list by rows: a list of 45 shows #0 to #29 and then "... 15 more rows".
	 */
	private static final int MAX_ROWS = 30;
	private static final String HELP = "commands: screen, tap <id-name|text> [#row], type <id-name> <text|stars>, "
			+ "item <id-name> <row>, hold <id-name> <row>, scroll <id-name> <row>, back, menu [n], dialog <button text>, "
			+ "shake, result picture|cancel|speech <words|words>, wait <seconds>, restart, quit";

	/**
	 * The exit code follows the JUnit result: 0 when Session.run returned normally, 1 when it
	 * threw, after each failure's trace goes to standard error.
	 */
	public static void main(String[] args) {
		System.out.println("Starting the app under Robolectric (Android SDK 35): this takes half a minute or more.");
		// Running the session as a JUnit test lets RobolectricTestRunner set up the Android
		// environment; the whole interactive loop happens inside this call.
		Result result = new JUnitCore().run(Session.class);
		for (Failure f : result.getFailures()) {
			System.err.println(f.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	/** The session Robolectric runs: SDK 35, TestBaseApp as the Application. */
	@RunWith(RobolectricTestRunner.class)
	public static class Session {
		/**
		 * The single test method; it returns when input ends, quit is typed or the app closes.
		 */
		@Test
		public void run() throws Exception {
			new StartCommand().run();
		}
	}

	/**
	 * An activity on the stack, with the request code its caller gave (-1: no result asked) and
	 * whether it hides (stops) the one below, as an opaque window does.
	 */
	private static final class Shown {
		/**
		 * Drives this activity's lifecycle; get() gives the activity itself.
		 */
		final ActivityController<? extends Activity> controller;
		/**
		 * Checked as >= 0 when the activity finishes, to decide whether its result goes to the
		 * activity below.
		 */
		final int requestCode;
		/**
		 * Set once the activity is built, from its theme; while false the activity below is only
		 * paused, and that activity's dialogs stay on screen.
		 */
		boolean opaque;

		Shown(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	/** A slip in what was typed: said without a stack. */
	private static final class Slip extends RuntimeException {
		/**
		 * Caught by attempt, which prints only the message after "??", so a mistyped command is
		 * not shown as a crash.
		 */
		Slip(String message) {
			super(message);
		}
	}

	private interface Step {
		void run() throws Exception;
	}

	/**
	 * Writes straight to the process's standard output in UTF-8 with autoflush, so the "·" and "×"
	 * marks of the screen print as they are.
	 */
	private final PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true,
			StandardCharsets.UTF_8);
	/**
	 * Only valid inside the Robolectric session, which is why StartCommand is constructed in
	 * Session.run and not in main.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Bottom activity first, top() is the last element; once the app has started the list is kept
	 * non-empty, since closeFinished puts the last activity back.
	 */
	private final List<Shown> stack = new ArrayList<>();
	/**
	 * Messages gathered during a command, written at the end of the next print and then cleared.
	 */
	private final List<String> notes = new ArrayList<>();
	/**
	 * How many of the shadow's shown toasts have been printed; print goes on from this index.
	 */
	private int toastsSeen;
	/**
	 * How many of the application's sent broadcasts print has already checked.
	 */
	private int broadcastsSeen;
	/**
	 * Set when the last activity finishes or the process kills itself; stops both the read loop
	 * and the rounds of update.
	 */
	private boolean ended;
	/**
	 * The latest request for a result that went outside the app, with the activity that sent it; a
	 * later one replaces it and result clears it.
	 */
	private Activity outsideCaller;
	private IntentForResult outside;
	/**
	 * Last printed line per notification, keyed by identity, so a notification prints again only
	 * when its text changes.
	 */
	private final Map<Notification, String> notified = new IdentityHashMap<>();
	/** What the app's receivers listened for when the command began (one may be gone by the end). */
	private List<IntentFilter> listening = new ArrayList<>();

	private void run() throws Exception {
		// The phone is in China time, as the app assumes (its sale countdown takes 8 hours off),
		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
		// and is used by touch: lists draw no keyboard selection on their rows
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		AppDriver.useServer();
		// Grants every permission the manifest asks for, so the app's permission checks pass with
		// no prompt; the array is null when the manifest asks for none.
		String[] asked = app.getPackageManager().getPackageInfo(app.getPackageName(),
				PackageManager.GET_PERMISSIONS).requestedPermissions;
		if (asked != null) {
			shadowOf(app).grantPermissions(asked);
		}
		// Sounds play as long as the shake game's res/raw/yaoyiyao.wav (3 s); the game replays it
		// while it waits for its prize.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		// Registers an accelerometer so getDefaultSensor finds one and the app can listen for
		// shakes.
		shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE))
				.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		out.println("Shop server stand-in at " + System.getProperty("shop.server"));
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class);
		// If building MainActivity crashes, attempt prints the crash and the stack stays empty, so
		// run returns at once and the session ends.
		attempt("start", () -> {
			stack.add(new Shown(Robolectric.buildActivity(MainActivity.class, launch).setup(), -1));
			AppDriver.settle();
		});
		if (stack.isEmpty()) {
			return;
		}
		update("start");
		print();
		out.println(HELP);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		// Ends on quit, end of input or ended; blank lines and lines starting with # are skipped,
		// so a script fed to standard input can carry comments.
		while (!ended && (line = in.readLine()) != null) {
			String command = line.trim();
			if (command.isEmpty() || command.startsWith("#")) {
				continue;
			}
			out.println("> " + command);
			if (command.equals("quit")) {
				break;
			}
			// Snapshot of the registered receivers' filters before the command, so print can still
			// count a broadcast as received in the app when its receiver unregistered during the
			// command.
			listening = shadowOf(app).getRegisteredReceivers().stream().map(r -> r.intentFilter)
					.collect(Collectors.toList());
			// A slip or crash in the command is printed, and update and print still run so the
			// screen shows whatever changed before it.
			attempt(command, () -> command(command));
			update(command);
			print();
		}
	}

	private void command(String line) throws Exception {
		// At most three parts: for "type note hello world", w is ["type", "note", "hello world"],
		// so typed text keeps its inner spaces; rest is everything after the command word.
		String[] w = line.split("\\s+", 3);
		String rest = line.substring(w[0].length()).trim();
		switch (w[0]) {
		case "screen":
			AppDriver.settle();
			break;
		case "tap":
			// A trailing " #n" picks a row: "tap buy #2" looks for buy in row 2 of a visible list,
			// while "tap buy" searches the whole screen.
			press(rest.matches(".+\\s#\\d+") ? inRow(rest.replaceAll("\\s+#\\d+$", ""),
					Integer.parseInt(rest.replaceAll(".*#", ""))) : view(rest));
			break;
		case "type":
			// An empty name makes view throw its "which view?" slip, so w[1] exists for the
			// messages below.
			View field = view(w.length > 1 ? w[1] : "");
			// A rating bar takes a number such as 3.5 instead of text.
			if (field instanceof RatingBar && w.length > 2 && w[2].matches("\\d+(\\.\\d+)?")) {
				((RatingBar) field).setRating(Float.parseFloat(w[2]));
				AppDriver.settle();
				break;
			}
			if (!(field instanceof TextView)) {
				throw new Slip(w[1] + " is no text field");
			}
			field.requestFocus();
			String typed = w.length > 2 ? w[2] : "";
			((TextView) field).setText(typed.matches("\".*\"") ? typed.substring(1, typed.length() - 1) : typed);
			AppDriver.settle();
			break;
		case "item":
		case "hold":
			if (w.length < 3) {
				throw new Slip(w[0] + " <id-name> <row>");
			}
			View v = view(w[1]);
			if (!(v instanceof AdapterView) || ((AdapterView<?>) v).getAdapter() == null) {
				throw new Slip(w[1] + " is no list or grid");
			}
			AdapterView<?> list = (AdapterView<?>) v;
			// A non-number becomes -1 and falls to the range check, whose slip names the valid
			// rows.
			int row = w[2].matches("\\d+") ? Integer.parseInt(w[2]) : -1;
			if (row < 0 || row >= list.getAdapter().getCount()) {
				throw new Slip(w[1] + " has rows 0.." + (list.getAdapter().getCount() - 1));
			}
			if (w[0].equals("item")) {
				AppDriver.item(list, row);
			} else if (list.getOnItemLongClickListener() == null) {
				throw new Slip("nothing listens to long presses on " + w[1]);
			} else {
				AppDriver.hold(list, row);
			}
			break;
		case "scroll":
			View scrolled = view(w.length > 1 ? w[1] : "");
			if (!(scrolled instanceof AdapterView) || w.length < 3 || !w[2].matches("\\d+")) {
				throw new Slip("scroll <id-name of a list or grid> <row>");
			}
			((AdapterView<?>) scrolled).setSelection(Integer.parseInt(w[2]));
			AppDriver.settle();
			break;
		case "back":
			back();
			break;
		case "menu":
			menu(rest);
			break;
		case "dialog":
			dialog(rest);
			break;
		case "shake":
			shake();
			break;
		case "result":
			result(rest);
			break;
		case "wait":
			// One to four digits, so at most 9999 seconds.
			if (!rest.matches("\\d{1,4}")) {
				throw new Slip("wait <seconds>");
			}
			// Each second moves the main looper's clock one second and also sleeps one real
			// second, so posted delayed work and background threads advance together: "wait 3"
			// takes three real seconds.
			for (int s = 0; s < Integer.parseInt(rest); s++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				Thread.sleep(1000);
			}
			AppDriver.settle();
			break;
		case "restart":
			restart();
			break;
		default:
			// An unknown command word gets the help text as its slip.
			throw new Slip(HELP);
		}
	}

	// ---- commands

	/** The visible view with this id name, else with this text, else containing it. */
	private View view(String name) {
		if (name.isEmpty()) {
			throw new Slip("which view?");
		}
		View root = root();
		// The app's own id names come first, then the platform's, so names such as button1 in a
		// system alert dialog are found; an id with no view on screen falls through to text
		// matching.
		for (String pkg : new String[] { app.getPackageName(), "android" }) {
			int id = app.getResources().getIdentifier(name, "id", pkg);
			View found = id == 0 ? null : AppDriver.search(root, x -> x.getId() == id);
			if (found != null) {
				return found;
			}
		}
		// Exact text first, else the first TextView whose text contains the name.
		View found = text(root, name);
		if (found == null) {
			throw new Slip("no visible view '" + name + "'" + (topDialog() != null ? " in the open dialog" : ""));
		}
		return found;
	}

	/** The view with this id name, else this text, in row `row` of a visible list (the row on screen, else one made for it). */
	private View inRow(String name, int row) {
		// 0 when the name is no id of the app; then each row is searched by text only.
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		List<View> lists = new ArrayList<>();
		View v;
		// Each pass finds the first AdapterView not yet tried, so every visible list and grid is
		// tried once, in search order, until one row holds the view.
		while ((v = AppDriver.search(root(), x -> x instanceof AdapterView && !lists.contains(x))) != null) {
			lists.add(v);
			AdapterView<?> list = (AdapterView<?>) v;
			// Lists without an adapter or too short for the row are skipped.
			if (list.getAdapter() == null || row >= list.getAdapter().getCount()) {
				continue;
			}
			// Rows on screen are children counted from the first visible position: with first
			// visible 5, row 7 is child 2; a row off screen is made fresh by the adapter with no
			// recycled view.
			int child = row - list.getFirstVisiblePosition();
			View r = child >= 0 && child < list.getChildCount() ? list.getChildAt(child)
					: list.getAdapter().getView(row, null, list);
			View found = id == 0 ? null : AppDriver.search(r, x -> x.getId() == id);
			found = found != null ? found : text(r, name);
			if (found != null) {
				return found;
			}
		}
		throw new Slip("no visible list has '" + name + "' in row " + row);
	}

	/**
	 * Null when neither an exact nor a containing text is found under root.
	 */
	private static View text(View root, String text) {
		View exact = AppDriver.findText(root, text);
		return exact != null ? exact
				: AppDriver.search(root, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
	}

	/** The back key, pressed and released: to the open dialog, else to the foreground activity. */
	private void back() {
		// An open dialog takes the key before its activity, as on a device; both Dialog and
		// Activity are window callbacks.
		Window.Callback target = topDialog() != null ? topDialog() : top();
		// Down and then up, as a real key press delivers them.
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		target.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AppDriver.settle();
	}

	/** Options menu of the foreground activity: lists it, or picks the item by id, id name or title. */
	private void menu(String which) {
		Activity a = top();
		a.closeOptionsMenu();
		a.openOptionsMenu(); // as the menu key does: the menu is made once and prepared each time it opens
		Menu menu = shadowOf(a).getOptionsMenu();
		// Null when the activity made no options menu.
		if (menu == null) {
			throw new Slip("no options menu");
		}
		List<String> items = new ArrayList<>();
		MenuItem picked = null;
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			String id = String.valueOf(item.getItemId());
			String idName = idName(item.getItemId(), false);
			items.add(id + (idName != null ? " (" + idName + ")" : "") + " " + item.getTitle());
			// Matches by number, id name or title; the loop goes on to list every item, so the
			// last match wins.
			if (which.equals(id) || which.equals(idName) || which.contentEquals(item.getTitle())) {
				picked = item;
			}
		}
		// An empty argument ("menu" alone) closes the menu and lists its items as a note; an
		// unknown one is a slip carrying the same list.
		if (picked == null) {
			String list = items.isEmpty() ? "no options menu" : "menu items: " + String.join(", ", items);
			a.closeOptionsMenu();
			if (which.isEmpty()) {
				notes.add(list);
				return;
			}
			throw new Slip("no menu item " + which + "; " + list);
		}
		menu.performIdentifierAction(picked.getItemId(), 0); // its click listener, else onMenuItemSelected
		AppDriver.settle();
	}

	/** Presses the open dialog's button (or list item) with this text. */
	private void dialog(String text) {
		Dialog d = topDialog();
		if (d == null) {
			throw new Slip("no dialog is open");
		}
		CharSequence[] items = null;
		try {
			items = d instanceof AlertDialog ? shadowOf((AlertDialog) d).getItems() : null;
		} catch (RuntimeException e) {
			// an AlertDialog with a view of its own has no item list
		}
		// List dialogs are answered by item text first; only when no item matches is a button
		// searched by text in the dialog's window.
		if (items != null) {
			for (int i = 0; i < items.length; i++) {
				if (text.contentEquals(items[i])) {
					shadowOf((AlertDialog) d).clickOnItem(i);
					AppDriver.settle();
					return;
				}
			}
		}
		View button = text(d.getWindow().getDecorView(), text);
		if (button == null) {
			throw new Slip("the dialog has no button '" + text + "'");
		}
		press(button);
	}

	/** A tap; one on a list or grid row that nothing inside takes is that row's item click. */
	private static void press(View v) {
		// A radio button or check box with no click listener of its own toggles on performClick;
		// when it is not clickable nothing would happen, so that is a slip.
		if (v instanceof CompoundButton && !v.hasOnClickListeners()) {
			if (!v.isClickable()) {
				throw new Slip("the " + name(v.getClass()) + " takes no taps now (not clickable)");
			}
			v.performClick(); // a radio button or check box toggles itself
			AppDriver.settle();
			return;
		}
		// Walks up from the view while neither it nor any ancestor so far has a click or touch
		// listener; one of them sitting directly in a list or grid turns the tap into that row's
		// item click, as a real tap on a row's plain text would.
		for (View t = v; !t.hasOnClickListeners() && shadowOf(t).getOnTouchListener() == null
				&& t.getParent() instanceof View; t = (View) t.getParent()) {
			if (t.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) t.getParent();
				int row = list.getPositionForView(t);
				// When the list cannot place the child, the walk goes on above the list.
				if (row != AdapterView.INVALID_POSITION) {
					AppDriver.item(list, row);
					return;
				}
			}
		}
		// Reached when some view on the way has a listener or the walk reached the top of the
		// tree.
		AppDriver.tap(v);
	}

	/**
	 * Shakes the phone: strong accelerometer readings (m/s², well over gravity on x and y), one every
	 * 40 ms for 1.2 s, to whatever listens through the SensorManager.
	 */
	private void shake() throws InterruptedException {
		SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		ShadowSensorManager sensors = shadowOf(manager);
		// With no registered listener the readings would go nowhere.
		if (sensors.getListeners().isEmpty()) {
			throw new Slip("nothing listens to the accelerometer here");
		}
		Sensor accelerometer = manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 30 readings 40 ms apart make the 1.2 s; x swings between +16 and -16 and y the opposite
		// way, while z stays at gravity.
		for (int i = 0; i < 30; i++) {
			float a = i % 2 == 0 ? 16f : -16f;
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { a, -a, 9.8f }).setTimestamp(SystemClock.elapsedRealtimeNanos())
					.build());
			Thread.sleep(40);
		}
		// What a shake starts waits in real seconds while its sound plays on the looper's clock:
		// the clock keeps pace with the wall clock until that work is done (10 s at most).
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		// Every 100 ms the looper clock moves as far as real time did; quiet counts checks in a
		// row with the AsyncTask pool idle, so the loop ends after 6 quiet checks (600 ms) or
		// after 10 s.
		for (long end = System.currentTimeMillis() + 10000, quiet = 0; quiet < 6 && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
			quiet = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty() ? 0 : quiet + 1;
		}
		AppDriver.settle();
	}

	/**
	 * Answers the last activity outside the app that was asked for a result, as a person picking in
	 * it would: "cancel", or "picture": a crop that asks for its data, or a camera given nowhere to
	 * write, returns a bitmap (the crop's output size); a camera writes the picture to its
	 * EXTRA_OUTPUT; a gallery returns a picture file's Uri. "speech a|b" gives a speech recogniser
	 * the words heard, as EXTRA_RESULTS.
	 */
	private void result(String how) throws Exception {
		if (outside == null) {
			throw new Slip("no activity outside the app waits to give a result");
		}
		boolean speech = how.startsWith("speech ");
		// "speech" with nothing after it is refused, since only "speech " with a space starts the
		// speech answer.
		if (!how.equals("picture") && !how.equals("cancel") && !speech) {
			throw new Slip("result picture|cancel|speech <words|words>");
		}
		Intent asked = outside.intent;
		boolean camera = MediaStore.ACTION_IMAGE_CAPTURE.equals(asked.getAction());
		Uri output = asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Intent data = null;
		if (speech) {
			data = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
					new ArrayList<>(Arrays.asList(how.substring(7).trim().split("\\|"))));
		} else if (how.equals("picture")) {
			data = new Intent();
			// Size from the crop's outputX and outputY extras, else 640x480; the picture is one
			// flat colour.
			Bitmap picture = Bitmap.createBitmap(asked.getIntExtra("outputX", 640), asked.getIntExtra("outputY", 480),
					Bitmap.Config.ARGB_8888);
			picture.eraseColor(Color.rgb(70, 130, 180));
			// && binds before ||: the bitmap goes in "data" when the caller asked for return-data
			// or when a camera got no EXTRA_OUTPUT; otherwise it becomes a PNG file and its Uri.
			if (asked.getBooleanExtra("return-data", false) || camera && output == null) {
				data.putExtra("data", picture);
			} else {
				// Written to the caller's EXTRA_OUTPUT path when given, else to picked.png in the
				// cache directory, overwritten each time.
				File file = output != null ? new File(output.getPath()) : new File(app.getCacheDir(), "picked.png");
				file.getParentFile().mkdirs();
				try (FileOutputStream png = new FileOutputStream(file)) {
					picture.compress(Bitmap.CompressFormat.PNG, 100, png);
				}
				data.setData(Uri.fromFile(file));
			}
		}
		Activity caller = outsideCaller;
		int requestCode = outside.requestCode;
		// Cleared before delivering, so a second result command is a slip even when the delivery
		// crashes.
		outside = null;
		// Data is null only for cancel, which becomes RESULT_CANCELED.
		int code = data != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
		Shown shown = stack.stream().filter(x -> x.controller.get() == caller).findFirst().orElse(null);
		// A caller gone from the stack or covered by another activity only gets the callback; a
		// caller on top is first paused, stopped and restarted, so onActivityResult comes before
		// onResume as when returning from another app.
		if (shown == null || caller != top()) {
			shadowOf(caller).callOnActivityResult(requestCode, code, data);
		} else {
			shown.controller.pause().stop().restart();
			shadowOf(caller).callOnActivityResult(requestCode, code, data);
			shown.controller.resume();
		}
		AppDriver.settle();
	}

	/**
	 * Closes every activity and starts the app again in this session, as a new process would: the
	 * stored settings and files stay, the login held in memory goes, the Application's onCreate runs.
	 */
	private void restart() {
		// Dialogs go first so none is still showing over a closed activity.
		for (Dialog d : dialogs()) {
			d.dismiss();
		}
		// Closed top down, the reverse of how they were opened.
		for (int i = stack.size() - 1; i >= 0; i--) {
			stack.get(i).controller.close();
		}
		stack.clear();
		outside = null;
		// Starts left pending before the restart are dropped so update does not open them in the
		// new session.
		shadowOf(app).clearNextStartedActivities();
		BaseApp.mLoginBean = null;
		// Runs the Application's onCreate again on the same instance; static state other than
		// mLoginBean is not reset here.
		app.onCreate();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, MainActivity.class);
		stack.add(new Shown(Robolectric.buildActivity(MainActivity.class, launch).setup(), -1));
		AppDriver.settle();
	}

	// ---- activities

	private Activity top() {
		// Needs a non-empty stack; run returns before the loop when the start failed, so the loop
		// never meets an empty one.
		return stack.get(stack.size() - 1).controller.get();
	}

	/**
	 * After a command (which settles): starts the activities the app asked for and closes the
	 * finished ones, settling again after each change.
	 */
	private void update(String command) {
		// At most 10 rounds, so an app that keeps starting or finishing activities cannot hang the
		// session.
		for (int round = 0; round < 10 && !ended; round++) {
			// The non-short-circuit | closes finished activities even in a round that also started
			// some.
			boolean changed = startAsked(command) | closeFinished(command);
			if (ShadowProcess.wasKilled(Process.myPid())) {
				notes.add("the app killed its own process: the end");
				ended = true;
			}
			if (!changed) {
				return;
			}
			// Settling can make the app start or finish more, so the next round looks again.
			attempt(command, AppDriver::settle);
		}
	}

	private boolean startAsked(String command) {
		List<IntentForResult> asked = new ArrayList<>();
		IntentForResult next;
		// Drains every start the top activity asked for, plain starts coming with request code -1;
		// they are reversed so they are opened in the order asked and the last one asked ends on
		// top.
		while ((next = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			asked.add(next);
		}
		// Also clears the application's list, so the same starts are not found again through
		// another activity.
		shadowOf(app).clearNextStartedActivities();
		Collections.reverse(asked);
		for (IntentForResult r : asked) {
			ActivityInfo info = ownActivity(r.intent);
			if (info == null) {
				notes.add("sent outside the app: startActivity" + (r.requestCode >= 0 ? "ForResult " : " ")
						+ describe(r.intent));
				// Only starts for a result are kept for the result command, a later one replacing
				// an earlier.
				if (r.requestCode >= 0) {
					outsideCaller = top();
					outside = r;
				}
				continue;
			}
			// The current top is the caller; for a second start in the same round that is the
			// activity just pushed.
			ActivityController<? extends Activity> caller = stack.get(stack.size() - 1).controller;
			attempt(command, () -> {
				Class<? extends Activity> cls = Class.forName(info.name).asSubclass(Activity.class);
				// The caller is paused before the new activity is created; if creating it throws,
				// the caller is resumed and the throwable goes to attempt, leaving the stack as it
				// was.
				caller.pause();
				Shown shown;
				try {
					shown = new Shown(Robolectric.buildActivity(cls, r.intent).setup(), r.requestCode);
				} catch (Throwable t) {
					caller.resume();
					throw t;
				}
				stack.add(shown);
				// Translucent or floating windows leave the caller visible, so the caller is
				// stopped only under an opaque one.
				TypedArray window = shown.controller.get().getTheme().obtainStyledAttributes(
						new int[] { android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating });
				shown.opaque = !window.getBoolean(0, false) && !window.getBoolean(1, false);
				window.recycle();
				if (shown.opaque) {
					caller.stop();
				}
			});
		}
		return !asked.isEmpty();
	}

	/** This app's activity that the intent names or resolves to, else null. */
	private ActivityInfo ownActivity(Intent intent) {
		ComponentName component = intent.getComponent();
		// An implicit intent counts as the app's own only when it resolves to an activity of this
		// package; one resolving elsewhere or nowhere is treated as going outside.
		if (component == null) {
			ResolveInfo resolved = app.getPackageManager().resolveActivity(intent, 0);
			boolean own = resolved != null && resolved.activityInfo != null
					&& app.getPackageName().equals(resolved.activityInfo.packageName);
			return own ? resolved.activityInfo : null;
		}
		try {
			return app.getPackageManager().getActivityInfo(component, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	private boolean closeFinished(String command) {
		boolean changed = false;
		// Scans top down so removals keep the lower indexes valid.
		for (int i = stack.size() - 1; i >= 0; i--) {
			Shown s = stack.get(i);
			Activity a = s.controller.get();
			if (!a.isFinishing()) {
				continue;
			}
			changed = true;
			boolean wasTop = i == stack.size() - 1;
			stack.remove(i);
			// The last activity is put back so top() and print still have a screen to show; ended
			// stops the session after this print.
			if (stack.isEmpty()) {
				notes.add(a.getClass().getSimpleName() + " finished: the app has closed");
				ended = true;
				stack.add(s);
				return true;
			}
			// After the removal, i - 1 is the activity that was directly below the finished one.
			ActivityController<? extends Activity> below = stack.get(i - 1).controller;
			attempt(command, () -> {
				// Order for the top one: pause the finished activity, restart the one below if an
				// opaque window had stopped it, deliver the result, resume it, then stop and
				// destroy the finished one.
				if (wasTop) {
					s.controller.pause();
					if (s.opaque) {
						below.restart();
					}
				}
				// Result code and data are read from the finished activity's shadow, as set
				// through setResult.
				if (s.requestCode >= 0) {
					shadowOf(below.get()).callOnActivityResult(s.requestCode, shadowOf(a).getResultCode(),
							shadowOf(a).getResultIntent());
				}
				if (wasTop) {
					below.resume();
				}
				s.controller.stop().destroy();
			});
		}
		return changed;
	}

	// ---- the screen

	private List<Dialog> dialogs() {
		List<Dialog> open = new ArrayList<>();
		// Each dialog is listed once even when the shadow has it more than once, and only while it
		// shows and no opaque activity covers its owner; later shown comes last.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && !open.contains(d) && !hidden(d)) {
				open.add(d);
			}
		}
		return open;
	}

	/** A dialog of an activity that an opaque one above covers is hidden with it. */
	private boolean hidden(Dialog d) {
		Context c = d.getContext();
		// A dialog built on a wrapped context is traced back through base contexts to its
		// activity.
		while (!(c instanceof Activity) && c instanceof ContextWrapper) {
			c = ((ContextWrapper) c).getBaseContext();
		}
		boolean covered = false;
		// Walks down from the top; covered turns true once an opaque activity above the owner is
		// passed, so an owner at index 0 under an opaque one at 1 is hidden; an owner not on the
		// stack is not.
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (stack.get(i).controller.get() == c) {
				return covered;
			}
			covered |= stack.get(i).opaque;
		}
		return false;
	}

	private Dialog topDialog() {
		List<Dialog> open = dialogs();
		// The most recently shown open dialog.
		return open.isEmpty() ? null : open.get(open.size() - 1);
	}

	/** Where a tap can land: the open dialog (it is modal), else the foreground activity. */
	private View root() {
		return (topDialog() != null ? topDialog().getWindow() : top().getWindow()).getDecorView();
	}

	private void print() {
		Activity top = top();
		// With stack MainActivity, ListActivity, DetailActivity the heading reads "==
		// DetailActivity (over ListActivity > MainActivity)"; with two activities it ends "(over
		// MainActivity)".
		StringBuilder head = new StringBuilder("== ").append(top.getClass().getSimpleName());
		if (top instanceof MainActivity) {
			// For MainActivity the heading also gives the current handler index and the class at
			// that index of MainActivity.mFactory.mHandler; a failure there prints as a crash and
			// the screen still prints.
			attempt("screen", () -> {
				int id = AppDriver.currentHandlerId();
				Object handler = id < 0 ? null : MainActivity.mFactory.mHandler[id];
				head.append(id < 0 ? " · home page (handler -1)" : " · handler " + id
						+ (handler != null ? " " + handler.getClass().getSimpleName() : ""));
			});
		}
		for (int i = stack.size() - 2; i >= 0; i--) {
			head.append(i == stack.size() - 2 ? " (over " : " > ")
					.append(stack.get(i).controller.get().getClass().getSimpleName())
					.append(i == 0 ? ")" : "");
		}
		out.println(head);
		show(top.getWindow().getDecorView());
		for (Dialog d : dialogs()) {
			out.println("-- dialog " + name(d.getClass()));
			show(d.getWindow().getDecorView());
		}
		List<Toast> toasts = shadowOf(app).getShownToasts();
		// Only toasts shown since the last print are printed.
		for (; toastsSeen < toasts.size(); toastsSeen++) {
			Toast t = toasts.get(toastsSeen);
			// Text from the shadow's private "text" field; a toast with a custom view instead gets
			// that view's texts joined by " | ".
			Object text = ReflectionHelpers.getField(shadowOf(t), "text");
			if (text == null && t.getView() != null) {
				List<String> parts = new ArrayList<>();
				texts(t.getView(), parts);
				text = String.join(" | ", parts);
			}
			out.println("-- toast \"" + clip(text) + "\"");
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification n : shadowOf(manager).getAllNotifications()) {
			List<String> parts = new ArrayList<>();
			for (String key : new String[] { Notification.EXTRA_TITLE, Notification.EXTRA_TEXT }) {
				if (n.extras.getCharSequence(key) != null) {
					parts.add("\"" + clip(n.extras.getCharSequence(key)) + "\"");
				}
			}
			if (n.contentView != null) {
				// A custom content view is inflated against the app to read its texts.
				texts(n.contentView.apply(app, null), parts);
			}
			String line = (n.tickerText != null ? "\"" + clip(n.tickerText) + "\": " : "") + String.join(" | ", parts);
			// put returns the previous line, null for a new notification, so an unchanged
			// notification is not printed again.
			if (!line.equals(notified.put(n, line))) {
				out.println("-- notification " + line);
			}
		}
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (; broadcastsSeen < sent.size(); broadcastsSeen++) {
			Intent b = sent.get(broadcastsSeen);
			// A broadcast counts as outside the app only if no receiver matches it now and no
			// filter captured before the command had its action.
			if (!shadowOf(app).hasReceiverForIntent(b) && listening.stream().noneMatch(f -> f.hasAction(b.getAction()))) {
				notes.add("sent outside the app (no receiver in it): broadcast " + describe(b));
			}
		}
		for (String note : notes) {
			out.println("-- " + note);
		}
		notes.clear();
		out.flush();
	}

	private void show(View root) {
		// A crash while building the tree prints like any other, and the rest of the screen still
		// prints.
		attempt("screen", () -> {
			for (String line : tree(root, 1)) {
				out.println(line);
			}
		});
	}

	/**
	 * The visible views under v, a line each; containers with no id and no text add no line and no
	 * depth, and a line repeated among siblings is written once with its count.
	 */
	private List<String> tree(View v, int depth) {
		List<String> lines = new ArrayList<>();
		// An invisible or gone view hides its whole subtree.
		if (v.getVisibility() != View.VISIBLE) {
			return lines;
		}
		String id = idName(v.getId(), v instanceof ViewGroup);
		String state = state(v);
		// A view gets its own line when it has an id name, text or state, or is a list; otherwise
		// its children take its depth.
		boolean line = id != null || !state.isEmpty() || v instanceof AdapterView;
		if (line) {
			lines.add(indent(depth) + (id != null ? "[" + id + "] " : "") + name(v.getClass()) + state);
		}
		if (v instanceof AdapterView) {
			// Lists show their adapter rows instead of child views.
			rows((AdapterView<?>) v, depth + 1, lines);
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			List<String> inner = new ArrayList<>();
			boolean flat = true;
			String previous = null;
			int same = 1;
			for (int i = 0; i < g.getChildCount(); i++) {
				List<String> child = tree(g.getChildAt(i), line ? depth + 1 : depth);
				// A child equal to the previous one-line sibling bumps a count, so three equal
				// lines become one ending in " ×3"; previous stays the bare line so later equal
				// siblings keep matching.
				if (child.size() == 1 && child.get(0).equals(previous)) {
					inner.set(inner.size() - 1, previous + " ×" + ++same);
					continue;
				}
				inner.addAll(child);
				flat &= child.size() <= 1;
				previous = child.size() == 1 ? child.get(0) : null;
				same = 1;
			}
			String joined = inner.stream().map(String::trim).collect(Collectors.joining(" · "));
			// Folds when the container has its own line, each child gave at most one line, and
			// there are at most 5 lines under 120 characters joined: "[bar] LinearLayout {
			// TextView "A" · Button "OK" }".
			if (line && flat && !inner.isEmpty() && inner.size() <= 5 && joined.length() <= 120) {
				lines.set(0, lines.get(0) + " { " + joined + " }");
			} else {
				lines.addAll(inner);
			}
		}
		return lines;
	}

	/** Each adapter position's texts, from the row on screen or else a row made for it. */
	private static void rows(AdapterView<?> list, int depth, List<String> lines) {
		Adapter adapter = list.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < Math.min(count, MAX_ROWS); i++) {
			int child = i - list.getFirstVisiblePosition();
			try {
				// The row on screen when the position is visible, else one the adapter makes with
				// no recycled view.
				View row = child >= 0 && child < list.getChildCount() ? list.getChildAt(child)
						: adapter.getView(i, null, list);
				List<String> parts = new ArrayList<>();
				texts(row, parts);
				lines.add(indent(depth) + "#" + i + " " + (parts.isEmpty() ? "(no text)" : String.join(" | ", parts)));
			} catch (RuntimeException e) {
				lines.add(indent(depth) + "#" + i + " (the row failed: " + e + ")");
			}
		}
		if (count > MAX_ROWS) {
			lines.add(indent(depth) + "... " + (count - MAX_ROWS) + " more rows");
		}
	}

	private static void texts(View v, List<String> parts) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only TextViews, buttons and check boxes included, give parts, each with the quotes and
		// flags of state.
		if (v instanceof TextView) {
			String s = state(v).trim();
			if (!s.isEmpty()) {
				parts.add(s);
			}
		} else if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				texts(g.getChildAt(i), parts);
			}
		}
	}

	/** Text or state: quoted text (or hint), checked, rating, row count, disabled, selected. */
	private static String state(View v) {
		StringBuilder s = new StringBuilder();
		if (v instanceof TextView) {
			CharSequence text = ((TextView) v).getText();
			CharSequence hint = ((TextView) v).getHint();
			// An empty EditText shows its hint, else "" so empty fields still appear; other empty
			// TextViews show nothing.
			if (text.length() > 0) {
				s.append(" \"").append(clip(text)).append('"');
			} else if (v instanceof EditText && hint != null && hint.length() > 0) {
				s.append(" hint \"").append(clip(hint)).append('"');
			} else if (v instanceof EditText) {
				s.append(" \"\"");
			}
		}
		if (v instanceof CompoundButton) {
			s.append(((CompoundButton) v).isChecked() ? " checked" : " unchecked");
		}
		if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
			Bitmap picture = ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
			s.append(" picture ").append(picture.getWidth()).append('x').append(picture.getHeight());
		}
		if (v instanceof RatingBar) {
			s.append(" rating ").append(((RatingBar) v).getRating());
		}
		if (v instanceof AdapterView) {
			Adapter adapter = ((AdapterView<?>) v).getAdapter();
			s.append(' ').append(adapter == null ? 0 : adapter.getCount()).append(" rows");
		}
		// Disabled and selected are added only to views that already have something to show or are
		// not containers, so a plain layout gets no line just for them.
		if (s.length() > 0 || !(v instanceof ViewGroup)) {
			if (!v.isEnabled()) {
				s.append(" disabled");
			}
			if (v.isSelected()) {
				s.append(" selected");
			}
		}
		return s.toString();
	}

	/** The resource id's name, else null; for containers only this app's ids (the system's say nothing). */
	private String idName(int id, boolean container) {
		// Ids with a zero top byte, such as those from View.generateViewId, name no resource;
		// NO_ID is -1 and is checked on its own.
		if (id == View.NO_ID || (id & 0xff000000) == 0) {
			return null;
		}
		try {
			String pkg = app.getResources().getResourcePackageName(id);
			// For containers the platform's ids, such as content, give null; an id the resources
			// don't know throws and also gives null.
			return container && !pkg.equals(app.getPackageName()) ? null : app.getResources().getResourceEntryName(id);
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String name(Class<?> cls) {
		// Anonymous classes have an empty simple name, so the nearest named superclass is used,
		// e.g. AlertDialog for an anonymous subclass of it.
		while (cls.getSimpleName().isEmpty()) {
			cls = cls.getSuperclass();
		}
		return cls.getSimpleName();
	}

	private static String indent(int depth) {
		return "  ".repeat(depth);
	}

	private static String clip(Object text) {
		String s = String.valueOf(text).replace("\r", "").replace("\n", " / ");
		// Newlines become " / "; text over 100 characters keeps 97 and adds "...", so the result
		// is at most 100.
		return s.length() > 100 ? s.substring(0, 97) + "..." : s;
	}

	/** Action, data, type, categories, component and extras of an intent. */
	private static String describe(Intent intent) {
		StringBuilder s = new StringBuilder();
		if (intent.getAction() != null) {
			s.append(intent.getAction());
		}
		if (intent.getData() != null) {
			s.append(" data=").append(intent.getData());
		}
		if (intent.getType() != null) {
			s.append(" type=").append(intent.getType());
		}
		if (intent.getCategories() != null) {
			s.append(" categories=").append(intent.getCategories());
		}
		if (intent.getComponent() != null) {
			s.append(" component=").append(intent.getComponent().flattenToShortString());
		}
		Bundle extras = intent.getExtras();
		if (extras != null && !extras.isEmpty()) {
			List<String> pairs = new ArrayList<>();
			for (String key : extras.keySet()) {
				Object value = extras.get(key);
				// Nested intents, such as a chooser's target, are described in full; other values
				// are clipped.
				pairs.add(key + "=" + (value instanceof Intent ? "Intent{" + describe((Intent) value) + "}" : clip(value)));
			}
			s.append(" extras={").append(String.join(", ", pairs)).append('}');
		}
		return s.toString().trim();
	}

	// ---- crashes

	/** Runs one step; a crash is printed (its app frames, file:line) and the session goes on. */
	private void attempt(String command, Step step) {
		try {
			step.run();
		} catch (Slip slip) {
			out.println("?? " + slip.getMessage());
		} catch (Throwable t) {
			out.println("!! crash on '" + command + "':");
			// Follows the cause chain, stopping at a throwable that is its own cause.
			for (Throwable c = t; c != null; c = c.getCause() == c ? null : c.getCause()) {
				out.println("   " + (c == t ? "" : "caused by ") + c);
				int shown = 0;
				for (StackTraceElement e : c.getStackTrace()) {
					String cls = e.getClassName();
					// The first frame of this class or of AppDriver ends the listing, so only
					// frames above the step print.
					if (cls.startsWith(StartCommand.class.getName()) || cls.equals(AppDriver.class.getName())) {
						break;
					}
					boolean own = !cls.startsWith("android.") && !cls.startsWith("com.android.")
							&& !cls.startsWith("java.") && !cls.startsWith("jdk.") && !cls.startsWith("org.robolectric.")
							&& !cls.startsWith("sun.");
					// The first two frames print in any case to show where it failed; after that
					// only the app's own frames, up to 14 in all.
					if (shown < 2 || own && shown < 14) {
						out.println("     at " + e);
						shown++;
					}
				}
			}
		}
	}
}
