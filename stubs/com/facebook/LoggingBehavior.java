package com.facebook;

/**
 * Stand-in for the Facebook SDK's LoggingBehavior (stubs/): the logging categories that
 * FacebookSdk.addLoggingBehavior keeps.
 */
public enum LoggingBehavior {
    APP_EVENTS,
    DEVELOPER_ERRORS
}
