/*
 * Starts the application under Robolectric and checks that it is a BaseAndroidApp served by
 * getAppContext, that it logs its certificate's hash under AppSigHash, and that it reports a
 * release build.
 */
package com.allania.news;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndServesItsContext() {
        Application app = RuntimeEnvironment.getApplication();

        assertTrue(app instanceof BaseAndroidApp);
        assertSame(app, BaseAndroidApp.getAppContext());
        // The certificate's hash is logged; it is not the known debug hash.
        assertEquals(String.valueOf(SignedBaseAndroidApp.CERTIFICATE.hashCode()),
                ShadowLog.getLogsForTag("AppSigHash").get(0).msg);
        // With the certificate SignedBaseAndroidApp installs before onCreate, the test expects the
        // debug flag to stay false.
        assertFalse(BaseAndroidApp.isDebugBuild);
    }
}
