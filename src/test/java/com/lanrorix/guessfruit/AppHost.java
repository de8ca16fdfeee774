package com.lanrorix.guessfruit;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.miogameplat.api.MioGameSDK;
import com.android.miogameplat.context.MioGameContext;
import com.android.miogameplat.storage.AccountStorage;
import com.lanrorix.guessfruit.protocol.ComManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * The host's part for tests and the start: points the app at a stand-in server, launches the manifest's
 * launcher, and runs the activities the app starts as a device would (the starter paused and stopped, the
 * one below resumed again when the top one finishes). Intents for other apps are kept in {@link #outside}.
 * Robolectric's own TabHost shadow keeps tabs in a list and never builds them, and the platform's
 * LocalActivityManager launches through an ActivityThread that Robolectric does not run: the shadows below (named in
 * this package's robolectric.properties) let the platform's TabHost run and build the embedded activities with
 * Robolectric, so the lobby's tabs and tab screens exist.
 */
public final class AppHost implements AutoCloseable {
	public final Application app = RuntimeEnvironment.getApplication();
	public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	public final List<Intent> outside = new ArrayList<>();

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** Embedded activities built by Robolectric, moved along with their group: 0 created, 1 started, 2 resumed. */
	@Implements(LocalActivityManager.class)
	public static class LocalActivities {
		private final Map<String, ActivityController<? extends Activity>> records = new LinkedHashMap<>();
		private final Map<Activity, Integer> states = new LinkedHashMap<>();
		private Activity parent;
		private boolean single;
		private int state;
		private String currentId;

		@Implementation
		protected void __constructor__(Activity parent, boolean singleMode) {
			this.parent = parent;
			this.single = singleMode;
		}

		@Implementation
		@SuppressWarnings("unchecked")
		protected Window startActivity(String id, Intent intent) throws Exception {
			ActivityController<? extends Activity> old = records.get(id);
			if (old != null && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0
					&& intent.filterEquals(old.get().getIntent())) {
				return show(id, old);
			}
			destroyActivity(id, true);
			ActivityController<? extends Activity> c = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).create();
			shadowOf(c.get()).setParent(parent);
			states.put(c.get(), 0);
			records.put(id, c);
			return show(id, c);
		}

		private Window show(String id, ActivityController<? extends Activity> c) {
			if (single && currentId != null && !currentId.equals(id) && records.containsKey(currentId)) {
				move(records.get(currentId), 0);
			}
			currentId = id;
			move(c, state);
			return c.get().getWindow();
		}

		private void move(ActivityController<? extends Activity> c, int target) {
			for (int s = states.get(c.get()); s != target; s += s < target ? 1 : -1) {
				if (s < target) {
					if (s == 0) c.start(); else c.resume();
				} else {
					if (s == 2) c.pause(); else c.stop();
				}
			}
			states.put(c.get(), target);
		}

		private void moveAll(int target) {
			state = target;
			for (String id : records.keySet()) {
				if (!single || id.equals(currentId)) {
					move(records.get(id), target);
				}
			}
		}

		@Implementation
		protected Window destroyActivity(String id, boolean finish) {
			ActivityController<? extends Activity> c = records.remove(id);
			if (c == null) {
				return null;
			}
			states.remove(c.get());
			c.close();
			return c.get().getWindow();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			return currentId == null || !records.containsKey(currentId) ? null : records.get(currentId).get();
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}

		@Implementation
		protected Activity getActivity(String id) {
			return records.containsKey(id) ? records.get(id).get() : null;
		}

		@Implementation
		protected void dispatchCreate(android.os.Bundle state) {
		}

		@Implementation
		protected void dispatchResume() {
			moveAll(2);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			moveAll(1);
		}

		@Implementation
		protected void dispatchStop() {
			moveAll(0);
		}

		@Implementation
		protected void removeAllActivities() {
			for (String id : new ArrayList<>(records.keySet())) {
				destroyActivity(id, true);
			}
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			removeAllActivities();
		}
	}

	/** Drops these classes' singletons ("instance"), as a new process of the app starts without them. */
	public static void newProcess(Class<?>... singletons) throws Exception {
		for (Class<?> c : singletons) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	/** Stores the stand-in's address; like a new process, starts without the singletons of an earlier test's app. */
	public AppHost(StandInServer server) throws Exception {
		newProcess(ComManager.class, AccountStorage.class, MioGameContext.class, MioGameSDK.class);
		Params params = Params.getInstance(app);
		params.setGameServerUrl(server.url());
		params.setPlatformUrl(server.url());
		params.setFeedbackUrl(server.url() + "statistics/upload");
	}

	/** Starts the launcher activity named in the manifest and lets the main looper run once. */
	public Activity launch() throws Exception {
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		idle();
		return current();
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) throws Exception {
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (below != null) {
			below.pause();
		}
		stack.add(Robolectric.buildActivity(cls, intent).setup());
		if (below != null) {
			below.stop();
		}
	}

	/** Runs the main looper once, starts what the app asked for and closes finished activities. */
	public void idle() throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
			if (next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
				start(next);
			} else {
				outside.add(next);
			}
		}
		for (int i = stack.size() - 1; i >= 0; i--) {
			ActivityController<? extends Activity> c = stack.get(i);
			if (c.get().isFinishing()) {
				boolean top = i == stack.size() - 1;
				if (top) {
					c.pause();
				}
				stack.remove(i);
				if (top && i > 0) {
					stack.get(i - 1).restart().resume();
				}
				c.close();
			}
		}
	}

	/** Idles (with short sleeps, for the server's answers) until the value is there; fails after 10 s. */
	public <T> T idleUntil(Callable<T> value) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		for (T result; System.currentTimeMillis() < end; Thread.sleep(20)) {
			idle();
			if ((result = value.call()) != null) {
				return result;
			}
		}
		throw new AssertionError("timed out; screen: " + texts());
	}

	/** Idles until a text on screen contains this one; fails after 10 s. */
	public void idleUntilShown(String text) throws Exception {
		idleUntil(() -> texts().stream().anyMatch(t -> t.contains(text)) ? true : null);
	}

	/** The activity on top, or null when none is left. */
	public Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** The newest running activity of this class (under others or on top), or null. */
	public <A extends Activity> A find(Class<A> cls) {
		for (int i = stack.size() - 1; i >= 0; i--) {
			if (cls.isInstance(stack.get(i).get())) {
				return cls.cast(stack.get(i).get());
			}
		}
		return null;
	}

	/** The dialogs that show now, oldest first. */
	public List<Dialog> dialogs() {
		List<Dialog> showing = new ArrayList<>();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing()) {
				showing.add(d);
			}
		}
		return showing;
	}

	/** Clicks the view with this id (see {@link #view}). */
	public void click(int id) throws Exception {
		view(id).performClick();
		idle();
	}

	/**
	 * The view with this id: in the newest showing dialog that has it, else the shown one in the current activity's
	 * window, the embedded tab screens included (findViewById does not look into their windows).
	 */
	@SuppressWarnings("unchecked")
	public <V extends View> V view(int id) {
		View view = null;
		for (Dialog d : dialogs()) {
			View v = d.getWindow().getDecorView().findViewById(id);
			view = v != null ? v : view;
		}
		return (V) (view != null ? view : shown(current().getWindow().getDecorView(), id));
	}

	private static View shown(View view, int id) {
		if (view.getVisibility() != View.VISIBLE || view.getId() == id) {
			return view.getVisibility() == View.VISIBLE ? view : null;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = shown(((ViewGroup) view).getChildAt(i), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Every non-empty text (trimmed) of a shown TextView on screen, in view order: the current activity, then dialogs. */
	public List<String> texts() {
		List<String> texts = new ArrayList<>();
		if (current() != null) {
			collect(current().getWindow().getDecorView(), texts);
		}
		for (Dialog d : dialogs()) {
			collect(d.getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString().trim());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Types the text into the field with this id (see {@link #view}). */
	public void type(int id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** Presses Back on the current activity. */
	public void back() throws Exception {
		current().onBackPressed();
		idle();
	}

	/**
	 * Writes target/screens/NAME.png: the newest full-size activity window, the smaller (dialog-sized) activity
	 * windows above it and the showing dialogs, each centred.
	 */
	public File screenshot(String name) throws Exception {
		List<View> windows = new ArrayList<>();
		for (int i = stack.size() - 1; i >= 0; i--) {
			View root = stack.get(i).get().getWindow().getDecorView();
			windows.add(0, root);
			if (root.getHeight() >= stack.get(0).get().getWindow().getDecorView().getHeight()) {
				break;
			}
		}
		for (Dialog d : dialogs()) {
			windows.add(d.getWindow().getDecorView());
		}
		Bitmap bitmap = Bitmap.createBitmap(Math.max(windows.get(0).getWidth(), 1),
				Math.max(windows.get(0).getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View top : windows) {
			canvas.save();
			canvas.translate((bitmap.getWidth() - top.getWidth()) / 2f, (bitmap.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
			canvas.restore();
		}
		File file = new File("target/screens", name + ".png");
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Destroys what is left, newest first, and disconnects the game server. */
	@Override
	public void close() throws Exception {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).close();
		}
		ComManager.getInstance().disconnect();
	}
}
