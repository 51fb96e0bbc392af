package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's IIdentifierListener (stubs/): given the IdSupplier once
 * MdidSdkHelper.InitSdk has looked up the device's ids.
 */
public interface IIdentifierListener {
    void onSupport(IdSupplier supplier);
}
