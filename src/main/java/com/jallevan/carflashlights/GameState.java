/*
 * Switches which of the menu, choose and back view groups is visible. Each public step hides the
 * old group at once, then show makes the target visible and runs a 500 ms YoYo FadeIn whose end
 * calls the matching GameStateCallback method. finishGame instead fades out R.id.inner and then
 * finishes the activity. setCallback must be called before any step, since every end handler calls
 * the callback directly.
 */
package com.jallevan.carflashlights;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Moves the screen between the menu, the five choices and the back button. Each change hides the
 * old views at once, fades the new one in, and tells the callback when the fade has ended.
 */
public class GameState {
	/**
	 * Length in milliseconds of every fade, in and out.
	 */
	private final int DURATION = 500;
	public Activity activity;

	public interface GameStateCallback {
		void onStartGameEnd();
		void onChooseGameEnd();
		void onRepeatGameEnd();
		void onFinishGameEnd();
	}

	private GameStateCallback callback = null;

	public void setCallback(GameStateCallback event) {
		callback = event;
	}

	/**
	 * The cast means the context must be an Activity; any other Context throws ClassCastException
	 * here.
	 */
	public GameState(Context context) {
		activity=(Activity)context;
	}

	// The menu goes INVISIBLE, which onBackPressed tests for.
	public void startGame()
	{
		activity.findViewById(R.id.menu).setVisibility(View.INVISIBLE);

		show(R.id.choose, new YoYo.AnimatorCallback() {
			public void call(Animator animator) {
				callback.onStartGameEnd();
			}
		});
	}

	public void chooseGame()
	{
		activity.findViewById(R.id.choose).setVisibility(View.INVISIBLE);

		show(R.id.back, new YoYo.AnimatorCallback() {
			public void call(Animator animator) {
				callback.onChooseGameEnd();
			}
		});
	}

	public void repeatGame()
	{
		// Hiding choose as well lets repeatGame return to the menu from either the choices or the
		// lights.
		activity.findViewById(R.id.back).setVisibility(View.INVISIBLE);
		activity.findViewById(R.id.choose).setVisibility(View.INVISIBLE);

		show(R.id.menu, new YoYo.AnimatorCallback() {
			public void call(Animator animator) {
				callback.onRepeatGameEnd();
			}
		});
	}

	// Fades the screen out, then closes it.
	public void finishGame()
	{
		YoYo.with(Techniques.FadeOut).duration(DURATION).onEnd(new YoYo.AnimatorCallback() {
			public void call(Animator animator) {
				activity.finish();
				callback.onFinishGameEnd();
			}
		}).playOn(activity.findViewById(R.id.inner));
	}

	private void show(int id, YoYo.AnimatorCallback end)
	{
		// The view turns VISIBLE before the fade starts, so visibility checks see it as shown at
		// once, while its end callback only fires 500 ms later.
		View view = activity.findViewById(id);
		view.setVisibility(View.VISIBLE);
		YoYo.with(Techniques.FadeIn).duration(DURATION).onEnd(end).playOn(view);
	}
}
