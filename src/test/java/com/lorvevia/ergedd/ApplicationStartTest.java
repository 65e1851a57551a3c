/*
 * Checks the application that Robolectric builds from the manifest in three ways. Start-up must
 * register it with AppInfo and install Tinker with the app's patch listener. Tinker's error log
 * must keep the exception message when no format is given. The device binding answered by the
 * content server must fill the A/B test groups that AbTestManager reports.
 */
package com.lorvevia.ergedd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvevia.ergedd.data.ABTest;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.tinker.TinkerPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.util.TinkerLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The application from the manifest: Tinker and AppInfo at start, and the device binding's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class ApplicationStartTest {

    @Test
    public void startInstallsTinkerAndSetsApplication() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        assertSame(RuntimeEnvironment.getApplication(), AppInfo.getApplication());
        assertTrue(Tinker.isTinkerInstalled());
        assertTrue(Tinker.with(AppInfo.getApplication()).getPatchListener() instanceof TinkerPatchListener);
    }

    /** Tinker's error log without a format keeps the stack trace. */
    @Test
    public void tinkerLogsAnErrorWithoutAFormat() {
        TinkerLog.printErrStackTrace("Tinker.test", new IllegalStateException("patch broken"), null);
        assertTrue(ShadowLog.getLogsForTag("Tinker.test").get(0).msg.contains("patch broken"));
    }

    @Test
    public void theDeviceBindingAtStartSetsTheAbTestGroups() {
        // The binding's answer arrives through the main looper, so the test pumps the looper until
        // the groups appear and fails after 10 s.
        assertTrue(TestServer.idleUntil(() -> Device.getCurrent().getGrayscale_ab_test() != null, 10000));

        assertEquals("127.0.0.1", Device.getCurrent().getIp());
        ABTest[] tests = Device.getCurrent().getGrayscale_ab_test();
        assertEquals(3, tests.length);
        for (ABTest test : tests) {
            assertEquals(test.getGroup(), AbTestManager.getInstance().getGroup(test.getKey()));
        }
        // Entry 1 is read as the banner test, so isInGroupA must agree with whether that entry's
        // group is A.
        assertEquals("A".equals(tests[1].getGroup()), AbTestManager.getInstance().isInGroupA(AbTestManager.bannerTest));
    }
}
