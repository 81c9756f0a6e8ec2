/*
 * Tests how ApiManager builds an ad request for each server type. For "ad_plus", banner returns a
 * plain pub/media/section query and requestJsonBody returns a JSON body with device and ad
 * objects. For other types, the query comes back AES-encoded, is checked after AES_Decode, and the
 * JSON body is empty. Position.lat and lon are static and one test sets them, so reset() zeroes
 * them after every test.
 */
package com.velviria.common.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.velviria.common.AES256Cipher;
import com.velviria.common.MzConfig;
import com.velviria.man.data.AdData;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static AdData adData(String serverType) {
        AdData adData = new AdData();
        // major sets publisher 1, media 2, section 3 and a 320x50 size, which reappear in the
        // query prefixes and in the "w" field.
        adData.major("banner", "1", 1, 2, 3, "", "", "", 320, 50);
        adData.setServerType(serverType);
        return adData;
    }

    @After
    public void reset() {
        Position.lat = 0;
        Position.lon = 0;
    }

    @Test
    public void adPlusSendsPlainQueryAndJsonBody() throws Exception {
        ApiManager apiManager = new ApiManager(app, adData("ad_plus"));

        String param = apiManager.banner("adid-1", "sid-1", "puid-1", true, "base");
        assertTrue(param, param.startsWith("pub=1&media=2&section=3&d_sdk_date="));

        JSONObject body = new JSONObject(apiManager.requestJsonBody("adid-1", "sid-1", "puid-1", true));
        // For the device adid, the test expects the given id with a leading "+", so "adid-1"
        // becomes "+adid-1".
        assertEquals("+adid-1", body.getJSONObject("device").getString("adid"));
        assertEquals("puid-1", body.getJSONObject("device").getString("puid"));
        assertEquals("320", body.getJSONObject("ad").getString("w"));
    }

    @Test
    public void otherServersSendEncryptedQuery() throws Exception {
        AdData adData = adData("base");
        // Calling major again replaces the placement with one that names an app id and app name,
        // so these are sent instead of the package defaults.
        adData.major("banner", "1", 1, 2, 3, "", "my.app", "My App", 320, 50);
        adData.isPermission("1", "0");
        Position.lat = -33.86;
        Position.lon = -70.65;
        ApiManager apiManager = new ApiManager(app, adData);

        String cipher = apiManager.banner("adid-1", "sid-1", "puid-1", false, "base");
        // The raw return must not contain a plain parameter name, which shows the query left
        // encoded.
        assertFalse(cipher.contains("a_publisher"));
        String query = AES256Cipher.AES_Decode(cipher, true);
        assertTrue(query, query.startsWith("a_publisher=1&a_media=2&a_section=3&d_adid=adid-1&d_sdid=sid-1"));
        // The space in "My App" arrives as "+", so the app name is form-URL-encoded.
        assertTrue(query, query.contains("&d_app_name=My+App&d_app_id=my.app&"));
        assertTrue(query, query.contains("&d_geo_lat=-33.86&d_geo_lon=-70.65&"));
        assertEquals("", apiManager.requestJsonBody("adid-1", "sid-1", "puid-1", false));
    }

    @Test
    public void appNameAndIdDefaultToThePackage() throws Exception {
        // With no app id or name given, d_app_id falls back to the package name and no empty
        // d_app_name is sent.
        ApiManager apiManager = new ApiManager(app, adData("base"));
        String query = AES256Cipher.AES_Decode(apiManager.banner("", "sid-1", "puid-1", false, "base"), true);
        assertTrue(query, query.contains("&d_app_id=" + app.getPackageName() + "&"));
        assertFalse(query, query.contains("&d_app_name=&"));
    }

    @Test
    public void networkFieldsNeedThePhonePermission() throws Exception {
        ApiManager apiManager = new ApiManager(app, adData("ad_plus"));
        // Without READ_PHONE_STATE the device object has no network fields. Once Robolectric
        // grants the permission, network_type, mcc and mnc must all be present.
        JSONObject device = new JSONObject(apiManager.requestJsonBody("a", "s", "p", false)).getJSONObject("device");
        assertFalse(device.has("network_type"));

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        device = new JSONObject(apiManager.requestJsonBody("a", "s", "p", false)).getJSONObject("device");
        assertTrue(device.toString(), device.has("network_type") && device.has("mcc") && device.has("mnc"));
    }

    @Test
    public void initInfoUrlFollowsTheRequestMode() throws Exception {
        AdData adData = adData("ad_plus");
        ApiManager apiManager = new ApiManager(app, adData);
        // In the default request mode, the init-info URL is built on MzConfig.DOMAIN and carries
        // the adid, then a fixed os index, format and version.
        assertEquals(MzConfig.DOMAIN + "/init_info.mezzo/?d_adid=abc&d_os_index=3&i_response_format=json&e_version=2",
                apiManager.config("abc", true));

        String testUrl = MzConfig.TESTURL;
        // TESTURL is static, so the finally block restores it for later tests. Request mode "dev"
        // switches the base to it, and an empty adid drops d_adid, so d_os_index comes first.
        MzConfig.TESTURL = "http://127.0.0.1:1";
        try {
            adData.setRequestmode("dev");
            assertTrue(apiManager.config("", true).startsWith("http://127.0.0.1:1/init_info.mezzo/?d_os_index=3"));
        } finally {
            MzConfig.TESTURL = testUrl;
        }
    }
}
