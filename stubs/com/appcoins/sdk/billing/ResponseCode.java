package com.appcoins.sdk.billing;

/**
 * Stand-in for the AppCoins billing SDK's ResponseCode (stubs/): the result codes of the wallet,
 * as ints through getValue().
 */
public enum ResponseCode {
    OK(0),
    USER_CANCELED(1),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8);

    private final int value;

    ResponseCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
