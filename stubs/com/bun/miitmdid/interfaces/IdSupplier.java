package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK's IdSupplier (stubs/): whether the OAID can be read, and the
 * OAID itself.
 */
public interface IdSupplier {
    boolean isSupported();

    boolean isLimited();

    boolean isSupportRequestOAIDPermission();

    String getOAID();
}
