/*
 * Runs NetWorkHelper's GPS and connectivity checks under Robolectric. Each test first sets state
 * on the shadowed LocationManager or ConnectivityManager, then asks the helper, so no real
 * hardware or radio is involved.
 */
package com.cylaza.mtalk.common.okhttp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetWorkHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void gpsStateIsTheGpsProvidersOwn() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // GPS is off while the network provider is on. The check must read only the GPS provider,
        // so a network location source alone must not count as GPS.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertFalse(NetWorkHelper.isGpsEnabled(context));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        assertTrue(NetWorkHelper.isGpsEnabled(context));
    }

    @Test
    public void aDeviceWithoutWifiOrCellularHardwareHasNeitherEnabled() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null NetworkInfo for both types models a device that lacks the hardware. Both helpers
        // are expected to answer false rather than fail on the missing info.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertFalse(NetWorkHelper.isWifiDataEnable(context));
        assertFalse(NetWorkHelper.isMobileDataEnable(context));
    }
}
