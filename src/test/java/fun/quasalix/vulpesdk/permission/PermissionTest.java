/*
 * Checks how permission requests pass through the game screen. A pipe-separated name list becomes
 * one system request, and the screen's result reaches the game as granted names, a caret, then
 * denied names. Names that are already granted are answered at once without a prompt.
 * HasPermission takes the same pipe list: here it is true for CAMERA alone and false for
 * CAMERA|MIC while MIC is denied.
 */
package fun.quasalix.vulpesdk.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

@RunWith(RobolectricTestRunner.class)
public class PermissionTest {
    private static final String CAMERA = Manifest.permission.CAMERA;
    private static final String MIC = Manifest.permission.RECORD_AUDIO;

    /**
     * Gives the text after the permission-result prefix of the newest message, or null when there
     * are no messages or the newest is another kind, so a missing answer can be asserted.
     */
    private static String lastAnswer() {
        List<String> messages = StartGame.gameMessages();
        String last = messages.isEmpty() ? null : messages.get(messages.size() - 1);
        String prefix = "VulpeSdkAndroidPermissionListener.OnRequestPermissionResult: ";
        return last != null && last.startsWith(prefix) ? last.substring(prefix.length()) : null;
    }

    @Test
    public void askedPermissionsAreAnsweredThroughTheGameScreen() {
        QuasalixActivity game = StartGame.launchGame();
        PermissionWrapper.RequestPermission(CAMERA + "|" + MIC);
        PermissionsRequest request = shadowOf(game).getLastRequestedPermission();
        assertArrayEquals(new String[] {CAMERA, MIC}, request.requestedPermissions);
        // No answer yet: the game hears only after the result callback runs.
        assertNull(lastAnswer());

        // Granting on the application is what the permission check sees; the result array below
        // only feeds the callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        game.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // Trace: CAMERA granted and MIC denied gives "CAMERA^MIC".
        assertEquals(CAMERA + "^" + MIC, lastAnswer());
        assertTrue(PermissionWrapper.HasPermission(CAMERA));
        assertFalse(PermissionWrapper.HasPermission(CAMERA + "|" + MIC));

        // A result with another request code is ignored, so the message count stays at one.
        game.onRequestPermissionsResult(request.requestCode + 1, request.requestedPermissions, new int[] {0, 0});
        assertEquals(1, StartGame.gameMessages().size());
    }

    @Test
    public void grantedNamesAnswerAtOnceWithoutAPrompt() {
        QuasalixActivity game = StartGame.launchGame();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA, Manifest.permission.POST_NOTIFICATIONS);
        PermissionWrapper.RequestPermission(CAMERA + "|" + Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(game).getLastRequestedPermission());
        // Trace: both names granted gives "CAMERA|POST_NOTIFICATIONS^" with an empty denied part.
        assertEquals(CAMERA + "|" + Manifest.permission.POST_NOTIFICATIONS + "^", lastAnswer());
        assertTrue(PermissionWrapper.HasPermission(CAMERA + "|" + Manifest.permission.POST_NOTIFICATIONS));
    }
}
