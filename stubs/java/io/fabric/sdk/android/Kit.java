/*
 * Stand-in for the crash-reporting service (not served here): lets the application start its
 * crash reporting; nothing is reported anywhere.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
