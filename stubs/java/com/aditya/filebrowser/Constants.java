/*
 * Stand-in for the file browser library (not served here): only the members the app calls.
 */
package com.aditya.filebrowser;

public class Constants {
    public enum SELECTION_MODES {
        SINGLE_SELECTION, MULTIPLE_SELECTION
    }
}
