/*
 * Shared Robolectric helpers plus a runnable test. build arms the media info provider, launch sets
 * the activity up and idles, tap clicks by id name and idles, and siren reads the private sound1
 * to sound5 fields by reflection. run applies the taps property, prints visibility after each
 * step, then draws the decor view into a PNG.
 */
package com.jallevan.carflashlights;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Starts the app with Robolectric as the host: mvn test -Dtest=Start -Dtaps="button1_start choose_01 back".
 * It taps each view named in taps, prints what shows after each, and saves the screen to
 * target/screen.png. The tests share its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	// The host's part: MediaPlayer.create gives null until Robolectric knows each sound's length.
	static ActivityController<MainActivity> build() {
		// Every source gets a 60 s length and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		return Robolectric.buildActivity(MainActivity.class);
	}

	static MainActivity launch() {
		MainActivity activity = build().setup().get();
		// Two seconds lets posted work and the 500 ms fades finish before the caller checks any
		// view.
		idle(2000);
		return activity;
	}

	static void idle(long ms) {
		// idleFor advances the paused main looper's clock and runs everything that falls due, so
		// fades and postDelayed work complete with no real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void tap(MainActivity activity, String name) {
		// getIdentifier turns the id name into its R.id value; an unknown name gives 0.
		activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
		idle(2000);
	}

	static boolean shows(MainActivity activity, int id) {
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	// The siren that plays now, or null.
	static MediaPlayer siren(MainActivity activity) throws Exception {
		// Checks sound1 to sound5 in order and returns the first one playing; null fields and
		// stopped players are skipped.
		for (int i = 1; i <= 5; i++) {
			Field field = MainActivity.class.getDeclaredField("sound" + i);
			field.setAccessible(true);
			MediaPlayer sound = (MediaPlayer) field.get(activity);
			if (sound != null && sound.isPlaying()) {
				return sound;
			}
		}
		return null;
	}

	@Test
	public void run() throws Exception {
		MainActivity activity = launch();
		print(activity, "start");
		// An empty or missing taps property splits into one empty name, which is skipped.
		for (String name : System.getProperty("taps", "").trim().split("\\s+")) {
			if (!name.isEmpty()) {
				tap(activity, name);
				print(activity, name);
			}
		}

		View screen = activity.getWindow().getDecorView();
		// Sets the decor view's AttachInfo mDrawingTime to the current uptime; View.getDrawingTime
		// reads it, so animations draw at the present time rather than at 0.
		Field info = View.class.getDeclaredField("mAttachInfo");
		info.setAccessible(true);
		Object attachInfo = info.get(screen);
		Field time = attachInfo.getClass().getDeclaredField("mDrawingTime");
		time.setAccessible(true);
		time.setLong(attachInfo, SystemClock.uptimeMillis());

		// Needs a laid-out decor view; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target folder must already exist, or FileOutputStream throws.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen saved to target/screen.png");
	}

	private static void print(MainActivity activity, String step) throws Exception {
		System.out.println(step + ": menu " + shows(activity, R.id.menu) + ", choices " + shows(activity, R.id.choose)
				+ ", lights " + shows(activity, R.id.color1_img) + ", back " + shows(activity, R.id.back)
				+ ", loading " + shows(activity, R.id.loading) + ", siren " + (siren(activity) != null));
	}
}
