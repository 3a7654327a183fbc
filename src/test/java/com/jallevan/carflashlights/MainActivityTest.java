/*
 * Robolectric tests that drive MainActivity through Start's helpers. tap clicks a view by its id
 * name and idles the main looper for 2 s so fades and posted work finish, shows checks VISIBLE,
 * and siren finds the playing MediaPlayer. They cover the loading cover and sized start buttons,
 * the menu-choose-lights-back cycle and its sirens, taps ignored during an action, the back key,
 * leaving the screen, the store link, the interstitial and the stat server's answer.
 */
package com.jallevan.carflashlights;

import static com.jallevan.carflashlights.Start.idle;
import static com.jallevan.carflashlights.Start.launch;
import static com.jallevan.carflashlights.Start.shows;
import static com.jallevan.carflashlights.Start.siren;
import static com.jallevan.carflashlights.Start.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;

import com.google.android.gms.ads.InterstitialAd;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launchCoversTheScreenUntilTheAdLoadsThenShowsTheStartButtons() {
		ActivityController<MainActivity> controller = Start.build();
		List<Object> sirens = new ArrayList<>();
		// Records each source that MediaPlayer asks about; the 60 s length lets Robolectric create
		// the player, so five entries mean five sirens were made during create.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sirens.add(source);
			return new ShadowMediaPlayer.MediaInfo(60000, 0);
		});
		MainActivity activity = controller.create().get();
		assertEquals(5, sirens.size());
		assertTrue(shows(activity, R.id.loading));
		assertFalse(shows(activity, R.id.button1_start));

		controller.start().resume().visible();
		// The stub interstitial loads on the looper's next turn; idling lets that and the fade run
		// before the checks.
		idle(1000);
		assertFalse(shows(activity, R.id.loading));
		assertTrue(shows(activity, R.id.button1_start));
		assertTrue(shows(activity, R.id.button2_start));
		// Button 1 is 40% of the screen width, and the heights keep 96/240 and 72/240 of it. For a
		// 320 px wide screen that gives width 128 and heights 51 and 38.
		int width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.4);
		assertEquals(width, activity.findViewById(R.id.button1_start).getLayoutParams().width);
		assertEquals((int) (width * 96 / 240.0), activity.findViewById(R.id.button1_start).getLayoutParams().height);
		assertEquals((int) (width * 72 / 240.0), activity.findViewById(R.id.button2_start).getLayoutParams().height);
	}

	@Test
	public void startChooseAndBackReturnToTheMenuWithTheSirenReleased() throws Exception {
		MainActivity activity = launch();
		tap(activity, "button1_start");
		assertFalse(shows(activity, R.id.menu));
		assertTrue(shows(activity, R.id.choose));

		tap(activity, "choose_04");
		MediaPlayer sound = siren(activity);
		assertNotNull(sound);
		assertTrue(shows(activity, R.id.color1_img) && shows(activity, R.id.color2_img) && shows(activity, R.id.back));
		assertFalse(shows(activity, R.id.choose));

		tap(activity, "back");
		// END is the state after release, so back must release the siren, not just pause it.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
		assertTrue(shows(activity, R.id.menu));
		assertFalse(shows(activity, R.id.color1_img) || shows(activity, R.id.back));

		// unlocked again
		tap(activity, "button1_start");
		assertTrue(shows(activity, R.id.choose));
	}

	@Test
	public void blinkingChoiceLoopsItsSirenAndSteadyOneFadesInAndPlaysOnce() throws Exception {
		MainActivity activity = launch();
		View light = activity.findViewById(R.id.color1_img);
		tap(activity, "button1_start");
		tap(activity, "choose_01");
		// choose_01 paints turn_color, repeats the blink forever and loops its siren; choose_02
		// further down uses light_color, runs once and plays its siren once.
		assertEquals(activity.getResources().getColor(R.color.turn_color), ((ColorDrawable) light.getBackground()).getColor());
		assertEquals(Animation.INFINITE, light.getAnimation().getRepeatCount());
		assertTrue(siren(activity).isLooping());

		tap(activity, "back");
		tap(activity, "button1_start");
		tap(activity, "choose_02");
		assertEquals(activity.getResources().getColor(R.color.light_color), ((ColorDrawable) light.getBackground()).getColor());
		assertEquals(0, light.getAnimation().getRepeatCount());
		assertFalse(siren(activity).isLooping());
	}

	@Test
	public void tapWhileAnActionRunsIsIgnored() throws Exception {
		MainActivity activity = launch();
		// These clicks come without idling, so choose_01 arrives while the start fade still runs;
		// it must be dropped, leaving the choices shown and no siren.
		activity.findViewById(R.id.button1_start).performClick();
		activity.findViewById(R.id.choose_01).performClick();
		idle(2000);
		assertTrue(shows(activity, R.id.choose));
		assertFalse(shows(activity, R.id.color1_img));
		assertNull(siren(activity));
	}

	@Test
	public void backKeyReturnsToTheMenuThenCloses() throws Exception {
		MainActivity activity = launch();
		tap(activity, "button1_start");
		tap(activity, "choose_03");
		// The first back key, from the lights, returns to the menu and stops the siren; the
		// second, from the menu, finishes the activity.
		activity.onBackPressed();
		idle(2000);
		assertTrue(shows(activity, R.id.menu));
		assertNull(siren(activity));
		assertFalse(activity.isFinishing());

		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void myfinishClosesTheScreen() {
		MainActivity activity = launch();
		activity.myfinish();
		idle(2000);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingTheScreenReleasesThePlayingSiren() throws Exception {
		ActivityController<MainActivity> controller = Start.build().setup();
		MainActivity activity = controller.get();
		idle(2000);
		tap(activity, "button1_start");
		tap(activity, "choose_05");
		MediaPlayer sound = siren(activity);
		// Pausing and stopping alone must release the siren that choose_05 started.
		controller.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
	}

	@Test
	public void moreAppsOpensTheStoreAppOrElseItsWebPage() {
		MainActivity activity = launch();
		// With checkActivities on, startActivity throws for intents no registered activity
		// resolves, so only resolvable links get through.
		shadowOf(activity.getApplication()).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:Demo+Studio"));
		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Demo+Studio"));
		ResolveInfo handler = new ResolveInfo();
		handler.activityInfo = new ActivityInfo();
		handler.activityInfo.packageName = "store";
		handler.activityInfo.name = "Store";

		// With only the web URL resolvable, the web page opens; once the market URL also resolves,
		// the market one is chosen.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(web, handler);
		tap(activity, "button2_start");
		assertEquals(web.getData(), shadowOf(activity).getNextStartedActivity().getData());

		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, handler);
		tap(activity, "button2_start");
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void shownInterstitialFollowsTheFirstBackAndIsNoLongerAskedForOnStart() {
		MainActivity activity = launch();
		int[] shown = {0};
		// Counts each shown interstitial and still calls onShowAd.
		activity.adV.setCallback(() -> {
			shown[0]++;
			activity.onShowAd();
		});
		tap(activity, "button1_start");
		// The first start tap shows the interstitial once.
		assertEquals(1, shown[0]);

		// no stat server answered, so back asks for the interstitial, since one has shown
		tap(activity, "choose_01");
		tap(activity, "back");
		assertEquals(2, shown[0]);

		tap(activity, "button1_start");
		// A second start tap asks for none.
		assertEquals(2, shown[0]);

		// one that has not loaded shows nothing
		activity.adV.interstitial = new InterstitialAd(activity);
		// The stub's show does nothing unless loaded, and a fresh InterstitialAd has had no
		// loadAd, so the count stays at 2 after the 600 ms delay.
		activity.adV.showAD(600);
		idle(1000);
		assertEquals(2, shown[0]);
	}

	@Test
	public void statServerAnswerOpensAfterTheFirstChoiceAndBack() throws Exception {
		// No server answers this launch, so no link is held and showAD returns false.
		assertFalse(launch().WAStat.showAD(1800));

		String link = "http://localhost/ad";
		Uri stat = Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.stat_url));
		List<String> received = new ArrayList<>();
		// Binds to the port and path of R.string.stat_url so the app's request reaches this
		// server.
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", stat.getPort()), 0);
		server.createContext(stat.getPath(), exchange -> {
			received.add(exchange.getRequestURI().getQuery());
			// The spaces and newline around the link check that SendStat trims the answer.
			byte[] answer = (" " + link + "\n").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
			exchange.close();
		});
		server.start();
		try {
			MainActivity activity = launch();
			// the answer comes on SendStat's own thread
			for (int i = 0; i < 100 && !activity.WAStat.showAD(0); i++) {
				Thread.sleep(50);
			}
			// Runs the zero-delay post, which starts the view intent.
			idle(0);
			assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
			assertEquals("app=com.jallevan.carflashlights", received.get(0));

			tap(activity, "button1_start");
			tap(activity, "choose_01");
			tap(activity, "back");
			// The link stays held, so a choice followed by back opens it again.
			assertEquals(link, shadowOf(activity).getNextStartedActivity().getDataString());
		} finally {
			server.stop(0);
		}
	}
}
