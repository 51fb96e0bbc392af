package com.bun.miitmdid.interfaces;

import java.util.List;

/**
 * Stand-in for the MSA OAID SDK's IPermissionCallbackListener (stubs/): told the user's answer
 * to the OAID permission request.
 */
public interface IPermissionCallbackListener {
    void onGranted(String[] permissions);

    void onDenied(List<String> permissions);

    void onAskAgain(List<String> permissions);
}
