/*
 * Stand-in for the crash-reporting service (not served here): lets the application start its
 * crash reporting; nothing is reported anywhere.
 */
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
