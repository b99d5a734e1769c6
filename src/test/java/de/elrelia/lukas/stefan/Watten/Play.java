package de.elrelia.lukas.stefan.Watten;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import de.elrelia.lukas.stefan.Watten.view.GameView;

/**
 * The start: the game under Robolectric, which does the host's part as a device would. It launches
 * splashActivity, gives the GameView its surface and plays the steps of -Dplay=FILE, one a line,
 * waiting for lines still to be written, until "quit". Without -Dplay: wait 2000, shot menu, quit.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Play {

	/**
	 * The host's surface: lockCanvas gives the same Canvas over one Bitmap each time, as a device
	 * does, and each post keeps a copy of that Bitmap as the screen.
	 */
	static class Screen implements SurfaceHolder {
		final GameView view;
		final Bitmap bitmap;
		final Canvas canvas;
		volatile Bitmap shown;
		/** The frames posted so far. */
		volatile int posts;
		private final Surface surface = new Surface() {
			@Override
			public boolean isValid() {
				return true;
			}
		};

		/** Hands the surface to the callbacks that the GameView registered, which start its loop. */
		Screen(GameView view) {
			this.view = view;
			bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			shown = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			create();
		}

		/** The surface is there again, as when the app comes back to the front. */
		void create() {
			for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceCreated(this);
				callback.surfaceChanged(this, PixelFormat.RGBA_8888, bitmap.getWidth(), bitmap.getHeight());
			}
		}

		void destroy() {
			for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
				callback.surfaceDestroyed(this);
			}
		}

		public Canvas lockCanvas() {
			return canvas;
		}

		public Canvas lockCanvas(Rect dirty) {
			return canvas;
		}

		public void unlockCanvasAndPost(Canvas c) {
			shown = bitmap.copy(Bitmap.Config.ARGB_8888, false);
			posts++;
		}

		public Surface getSurface() {
			return surface;
		}

		public Rect getSurfaceFrame() {
			return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		}

		public boolean isCreating() {
			return false;
		}

		public void addCallback(Callback callback) {
		}

		public void removeCallback(Callback callback) {
		}

		public void setType(int type) {
		}

		public void setFixedSize(int width, int height) {
		}

		public void setSizeFromLayout() {
		}

		public void setFormat(int format) {
		}

		public void setKeepScreenOn(boolean screenOn) {
		}
	}

	/** The host: the app as launched from the launcher, its surface and the activity in front. */
	static class Host {
		ActivityController<WattenActivity> controller;
		WattenActivity game;
		Screen screen;
		Activity front;

		/**
		 * Opens the app from the launcher: splashActivity starts WattenActivity, which gets the surface.
		 * Returns once the game has posted its first frame, as a player taps only what is shown.
		 */
		Host launch() {
			Activity splash = Robolectric.buildActivity(splashActivity.class).setup().get();
			Intent intent = shadowOf(splash).getNextStartedActivity();
			controller = Robolectric.buildActivity(WattenActivity.class, intent).setup();
			game = controller.get();
			screen = new Screen(game.boardView);
			until("first frame", () -> screen.posts > 0);
			return this;
		}

		/** Waits while running the main looper until the condition holds, 30 s at most. */
		void until(String what, BooleanSupplier condition) {
			long end = System.currentTimeMillis() + 30000;
			while (!condition.getAsBoolean()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("no " + what);
				}
				waitMs(20);
			}
		}

		/** Sleeps while running the main looper and its clock, so what the game posts runs. */
		void waitMs(long ms) {
			long end = System.currentTimeMillis() + ms;
			do {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			} while (System.currentTimeMillis() < end);
		}

		/** A finger's press and release, to the window in front. */
		void tap(int x, int y) {
			View target = front != null ? front.getWindow().getDecorView() : screen.view;
			long down = SystemClock.uptimeMillis();
			target.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
			waitMs(100);
			target.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			shadowOf(Looper.getMainLooper()).idle();
		}

		/** The screen as the player sees it: the game's last frame, or the window in front. */
		Bitmap shot() {
			if (front == null) {
				return screen.shown;
			}
			View decor = front.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			return bitmap;
		}

		void back() {
			Activity activity = front != null ? front : game;
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}

		/** What the host does when the app goes away: the activity is paused, then the surface goes. */
		void quit() {
			controller.pause();
			screen.destroy();
		}

		/** The activities the game started since the last call; one of this app's is launched in front. */
		String started() {
			StringBuilder seen = new StringBuilder();
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				seen.append("  started: ").append(intent.getComponent() != null
						? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData()).append('\n');
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(Popup.class.getName())) {
					front = Robolectric.buildActivity(Popup.class, intent).setup().get();
				}
			}
			if (front != null && front.isFinishing()) {
				front = null;
			}
			return seen.toString();
		}
	}

	@Test
	public void play() throws IOException {
		String file = System.getProperty("play");
		BufferedReader steps = new BufferedReader(file == null || file.isEmpty()
				? new java.io.StringReader("wait 2000\nshot menu\nquit\n") : new FileReader(file));
		Host host = new Host().launch();
		System.out.print(host.started());
		String line = "";
		while (!"quit".equals(line)) {
			line = steps.readLine();
			if (line == null) {
				host.waitMs(100);
				continue;
			}
			String[] step = line.trim().split("\\s+");
			switch (step[0]) {
				case "tap":
					host.tap(Integer.parseInt(step[1]), Integer.parseInt(step[2]));
					break;
				case "wait":
					host.waitMs(Long.parseLong(step[1]));
					break;
				case "shot":
					File png = new File("target/play/" + step[1] + ".png");
					png.getParentFile().mkdirs();
					try (OutputStream out = new FileOutputStream(png)) {
						host.shot().compress(Bitmap.CompressFormat.PNG, 100, out);
					}
					break;
				case "back":
					host.back();
					break;
				case "pause":
					host.controller.pause();
					break;
				case "resume":
					host.controller.resume();
					break;
				case "offline":
					Application app = RuntimeEnvironment.getApplication();
					shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
					break;
				case "launch":
					host.quit();
					host.launch();
					break;
				case "quit":
					host.quit();
					break;
				default:
					if (!line.trim().isEmpty()) {
						System.out.println("unknown step: " + line);
					}
					continue;
			}
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println(line);
			System.out.print(host.started());
		}
	}
}
