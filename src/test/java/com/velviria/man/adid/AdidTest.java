package com.velviria.man.adid;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.velviria.common.api.AdSharedManager;
import com.velviria.stub.AdPage;
import com.velviria.stub.AdServerStub;
import com.velviria.stub.AdidService;
import com.velviria.test.AdRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AdPage.class)
public class AdidTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void servicesIdIsSentMarkedWhileNewAndStored() throws Exception {
        AdidService.install(app, "adid-1", false);
        assertEquals("+adid-1", sentAdid(3));
        assertEquals("adid-1", new AdSharedManager().getDId(app));
        assertEquals("adid-1", sentAdid(4));
    }

    @Test
    public void limitedTrackingSendsNoId() throws Exception {
        AdidService.install(app, "adid-1", true);
        assertNoIdSent();
    }

    @Test
    public void anEmptyIdFromTheServiceSendsTheSid() throws Exception {
        // A real binder reply gives a new empty string, not the literal.
        AdidService.install(app, new String(""), false);
        assertNoIdSent();
    }

    @Test
    public void withoutTheServiceTheRequestGoesOnWithNoId() throws Exception {
        AdidService.none(app);
        assertNoIdSent();
    }

    /** With no id, the body's device adid carries the sid, and the stored id is cleared. */
    private void assertNoIdSent() throws Exception {
        AdSharedManager.setDeviceInfo(app, "adid-0", "sid-1");
        assertEquals("sid-1", sentAdid(3));
        assertEquals("", new AdSharedManager().getDId(app));
    }

    /** Shows a banner of this section and gives the "adid" of the device in its request's body. */
    private static String sentAdid(int section) throws Exception {
        AdServerStub server = AdRun.server("test");
        try {
            new AdRun().banner(section);
            return new JSONObject(server.adRequest("body")).getJSONObject("device").getString("adid");
        } finally {
            server.stop();
        }
    }
}
