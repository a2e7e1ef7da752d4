package com.dorrivan.integrate;

import android.app.Application;

import com.dorrivan.integrate.manager.InterfaceRecordManager;
import com.dorrivan.integrate.util.LifecycleCallbacks;

/**
 * The game's Application (named in its manifest, or extended by its own).
 */
public class DYBApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		registerActivityLifecycleCallbacks(LifecycleCallbacks.getInstance());
		InterfaceRecordManager.addRecord(InterfaceRecordManager.APPLICATION);
	}
}
