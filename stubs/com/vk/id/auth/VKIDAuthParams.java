package com.vk.id.auth;

/**
 * Stand-in for VK ID's VKIDAuthParams (stubs/): authorization parameters. The project only builds
 * the defaults from an empty Builder, and the stand-in's VKID reads none of them.
 */
public class VKIDAuthParams {

    private VKIDAuthParams() {
    }

    public static class Builder {
        public VKIDAuthParams build() {
            return new VKIDAuthParams();
        }
    }
}
