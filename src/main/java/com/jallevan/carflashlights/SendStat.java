/*
 * Holds one ad link from the stat server. requestData writes adUrl from a background thread, and
 * showAD reads it on the caller's thread and opens it later through a Handler.
 */
package com.jallevan.carflashlights;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/**
 * Sends the app's statistic to the stat server (R.string.stat_url) and keeps the ad that it
 * answers: the address of a page, shown by showAD.
 */
public class SendStat {
	private Context myActivity;
	public Activity activity;
	/**
	 * volatile because the fetch thread writes it and showAD reads it elsewhere; it is set but
	 * never cleared, so later showAD calls open the same link again.
	 */
	private volatile String adUrl = null;

	public SendStat(Context context) {
		myActivity=context;
		activity=(Activity)context;
	}

	/**
	 * One GET off the main thread, with the package name as the statistic. A trimmed, non-empty
	 * answer is the ad; any failure leaves none.
	 */
	public void requestData()
	{
		// The query is app= plus the package name, e.g. app=com.jallevan.carflashlights.
		final String url = myActivity.getString(R.string.stat_url) + "?app=" + activity.getPackageName();

		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					try (InputStream in = connection.getInputStream()) {
						// The \A delimiter makes next() return the whole body as one token; an
						// empty body gives hasNext false.
						Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
						String answer = scanner.hasNext() ? scanner.next().trim() : "";

						if (!answer.isEmpty()) {
							adUrl = answer;
						}
					}
				} catch (Exception ex) {

				}
			}
		}).start();
	}

	/**
	 * False when no ad has come back. Otherwise opens the ad's page after time ms and says true.
	 */
	public boolean showAD(int time)
	{
		final String url = adUrl;

		if (url == null) {
			return false;
		}

		// new Handler() binds to the calling thread's looper, so showAD needs a thread that has
		// one, such as the main thread.
		Handler handler = new Handler();

		handler.postDelayed(new Runnable() {
			public void run() {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		}, time);

		return true;
	}
}
