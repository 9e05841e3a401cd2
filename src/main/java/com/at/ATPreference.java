package com.at;

/**
 * ATPreference contains all the constants used to store specific preferences.
 */
public class ATPreference {

	/**
	 * Names of the preference file and of the keys used for referrer and launch tracking.
	 */
	public final static String AT_PREFS="ATPrefs";
	public final static String AT_REFERRER="ATReferrer";
	public final static String AT_FIRST_LAUNCH_COUNT="ATFirstLaunchCount";
	public final static String AT_FIRST_LAUNCH="ATFirstLaunch";
	public final static String AT_LAST_LAUNCH="ATLastLaunch";
}
