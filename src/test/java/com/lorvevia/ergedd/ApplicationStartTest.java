package com.lorvevia.ergedd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.util.AbTestManager;
import com.lorvevia.ergedd.util.tinker.TinkerPatchListener;
import com.tencent.tinker.lib.tinker.Tinker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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

    @Test
    public void deviceAnswerSetsAbTestGroups() {
        DeviceSuccessListener.getInstance().onResponse("{\"ip\":\"10.0.0.7\",\"grayscale_ab_test\":["
                + "{\"key\":\"no_ad_test_20170331\",\"group\":\"A\"},"
                + "{\"key\":\"home_item_test_20170206\",\"group\":\"new\"}]}");

        assertEquals("10.0.0.7", Device.getCurrent().getIp());
        assertTrue(AbTestManager.getInstance().isInGroupA(AbTestManager.noAdTest));
        assertEquals("new", AbTestManager.getInstance().getGroup(AbTestManager.homeItemTest));
    }
}
