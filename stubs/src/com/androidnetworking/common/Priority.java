// Replacement for Fast Android Networking's request priority (only the value the app uses).
package com.androidnetworking.common;

public enum Priority {
    MEDIUM
}
