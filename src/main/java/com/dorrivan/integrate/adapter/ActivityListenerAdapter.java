/*
 * Each hook does nothing until a channel overrides it. SDKDYB calls a hook only while a callback
 * is set through setActivityCallback.
 */
package com.dorrivan.integrate.adapter;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game activity's lifecycle, as SDKDYB forwards it to a channel.
 */
public class ActivityListenerAdapter {

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onRestart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent newIntent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onBackPressed() {
	}
}
