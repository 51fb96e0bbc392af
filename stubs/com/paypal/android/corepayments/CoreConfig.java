package com.paypal.android.corepayments;

/**
 * Stand-in for the PayPal SDK's CoreConfig (stubs/): the merchant's client id and the
 * Environment the checkout runs in.
 */
public class CoreConfig {
    private final String clientId;
    private final Environment environment;

    public CoreConfig(String clientId, Environment environment) {
        this.clientId = clientId;
        this.environment = environment;
    }

    public String getClientId() {
        return clientId;
    }

    public Environment getEnvironment() {
        return environment;
    }
}
