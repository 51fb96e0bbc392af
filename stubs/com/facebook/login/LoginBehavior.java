package com.facebook.login;

/**
 * Stand-in for the Facebook SDK's LoginBehavior (stubs/): how a login should run. The stand-in
 * always uses the device account chooser, so the value is only kept.
 */
public enum LoginBehavior {
    NATIVE_WITH_FALLBACK
}
