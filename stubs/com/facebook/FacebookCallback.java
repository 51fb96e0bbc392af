package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookCallback (stubs/): receives the outcome of a login or a
 * share, delivered through CallbackManager.onActivityResult.
 */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
