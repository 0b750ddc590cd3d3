/*
 * Application base whose quit closes every open screen through EldaZoApp.finishActivity.
 */
package com.eldazo.sns.base;

import android.app.Application;

import com.eldazo.sns.application.EldaZoApp;

/**
 * Base of the application class.
 */
public class BaseApplication extends Application {

	/** Finishes every open screen; the caller then ends the process. */
	public void quit() {
		EldaZoApp.finishActivity();
	}
}
