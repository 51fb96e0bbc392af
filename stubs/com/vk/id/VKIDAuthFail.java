package com.vk.id;

/**
 * Stand-in for VK ID's VKIDAuthFail (stubs/): why an authorize failed.
 */
public class VKIDAuthFail {

    private final String description;

    VKIDAuthFail(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}
