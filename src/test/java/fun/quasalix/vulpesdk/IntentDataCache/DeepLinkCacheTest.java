/*
 * Checks how the game screen routes VIEW intents by URI scheme into three caches: IntentDataCache,
 * OapLoginScheme and PayerMaxScheme. It covers both the launch intent and later ones delivered
 * through newIntent. Each cache splits the URI into host, path and query and keeps a has-data flag
 * that MarkUsed clears, while the parsed parts stay readable.
 */
package fun.quasalix.vulpesdk.IntentDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import fun.quasalix.QuasalixActivity;
import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.oap.OapLoginScheme;
import fun.quasalix.vulpesdk.payermax.PayerMaxScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DeepLinkCacheTest {

    private static Intent view(String uri) {
        // Builds an ACTION_VIEW intent for the URI, the form in which a deep link reaches the
        // activity.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    @Test
    public void eachSchemeFillsItsOwnCacheAtLaunchAndLater() {
        StartGame.prepareDevice();
        ActivityController<QuasalixActivity> game =
                Robolectric.buildActivity(QuasalixActivity.class, view("magicabin://gift/claim?code=X9")).setup();
        assertTrue(IntentDataCache.HasData());
        assertEquals("gift", IntentDataCache.GetHost());
        assertEquals("/claim", IntentDataCache.GetPath());
        assertEquals("code=X9", IntentDataCache.GetQuery());
        assertFalse(OapLoginScheme.HasData());
        assertFalse(PayerMaxScheme.HasData());

        IntentDataCache.MarkUsed();
        // MarkUsed clears only the flag; the next assertion shows the host is still readable
        // afterwards.
        assertFalse(IntentDataCache.HasData());
        assertEquals("gift", IntentDataCache.GetHost());

        game.newIntent(view("oap_login://auth/done?ticket=T1"));
        assertTrue(OapLoginScheme.HasData());
        assertEquals("auth", OapLoginScheme.GetHost());
        assertEquals("/done", OapLoginScheme.GetPath());
        assertEquals("ticket=T1", OapLoginScheme.GetQuery());
        // A link for another scheme does not refill IntentDataCache, so its cleared flag stays
        // cleared.
        assertFalse(IntentDataCache.HasData());

        game.newIntent(view("payermax_pay://pay/result"));
        assertTrue(PayerMaxScheme.HasData());
        assertEquals("pay", PayerMaxScheme.GetHost());
        assertEquals("/result", PayerMaxScheme.GetPath());
        // A URI without a query yields "" rather than null.
        assertEquals("", PayerMaxScheme.GetQuery());
        PayerMaxScheme.MarkUsed();
        OapLoginScheme.MarkUsed();

        game.newIntent(view("https://example.com/other?x=1"));
        // An unrecognised https link touches no cache. Every flag stays false, and each cache
        // keeps the host it last parsed.
        assertFalse(IntentDataCache.HasData() || OapLoginScheme.HasData() || PayerMaxScheme.HasData());
        assertEquals("gift", IntentDataCache.GetHost());
        assertEquals("auth", OapLoginScheme.GetHost());
        assertEquals("pay", PayerMaxScheme.GetHost());
    }
}
