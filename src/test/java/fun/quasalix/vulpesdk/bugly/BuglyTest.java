/*
 * Checks that BuglySDK forwards exceptions to the crash log only after Setup, and the exact fields
 * it sends then.
 */
package fun.quasalix.vulpesdk.bugly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fun.quasalix.StartGame;
import fun.quasalix.vulpesdk.thirdparty.ThirdPartyMgr;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BuglyTest {

    private static List<String> crashLog() {
        List<String> reports = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CrashReport")) {
            reports.add(item.msg);
        }
        return reports;
    }

    /** One flow: Setup is kept for the whole class, and the first exception comes before it. */
    @Test
    public void exceptionsReachTheCrashLogWithTheAppAndDeviceIdsOnceSetUp() {
        StartGame.launchGame();
        ThirdPartyMgr.InitAndroid(false);
        StartGame.idle();
        BuglySDK.PostException("NullReferenceException", "before setup", "at Boot.Start ()");
        // An exception posted before Setup is dropped, not queued. After Setup, the log holds only
        // the later exception.
        assertTrue(crashLog().isEmpty());

        BuglySDK.Setup();
        BuglySDK.PostException("NullReferenceException", "Object reference not set",
                "at Shop.Open () [0x0001]\nat Menu.Click () [0x0002]");
        // deviceId is the ANDROID_ID that prepareDevice writes, and category is 4. Only the
        // stack's first line is sent; the text after the "\n" is dropped.
        assertEquals(List.of("postException appId=placeholder-bugly-app-id deviceId=5f2b0c1d9e8a7b6c category=4"
                + " name=NullReferenceException message=Object reference not set stack=at Shop.Open () [0x0001]"),
                crashLog());
    }
}
