package com.brivezo.dialogs;

import static org.junit.Assert.assertEquals;

import com.brivezo.TestSupport;
import com.brivezo.ui.homepager.ActivityHome;
import com.tencent.bugly.beta.Beta;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import unnamed.MainPopupManager;

/** The home's resume asks Bugly Beta for an upgrade, once per process. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    @Test
    public void homeResumeChecksUpgradeOnce() {
        TestSupport.login("13800000001");
        MainPopupManager.resetUpgradeState();
        int before = Beta.upgradeChecks;

        // Not made visible, as the splash in DeepLinkTest: endless animations keep the looper busy.
        ActivityController<ActivityHome> home = Robolectric.buildActivity(ActivityHome.class).create().start().postCreate(null).resume();
        assertEquals(before + 1, Beta.upgradeChecks);

        home.pause().resume();
        assertEquals(before + 1, Beta.upgradeChecks);
    }
}
