/*
 * Default VK operations that do nothing; VKWrapper loads a subclass by name and forwards its calls
 * here.
 */
package fun.quasalix.vulpesdk.vk;

import android.content.Intent;

public class VKBase {
    public void init() {
    }

    public void logIn() {
    }

    public void logOut() {
    }

    public void activateApp() {
    }


    public void onApplicationPause(boolean isPaused) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
