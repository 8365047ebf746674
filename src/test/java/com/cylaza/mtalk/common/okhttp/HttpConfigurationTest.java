/*
 * Checks that the HttpConfiguration builder keeps connect and read timeouts within a fixed range,
 * and that it treats zero as the default value.
 */
package com.cylaza.mtalk.common.okhttp;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HttpConfigurationTest {

    @Test
    public void timeoutsAreClampedAndZeroMeansTheDefault() {
        // A 1000 ms connect timeout is raised to the 3 s floor. A read timeout of 0 falls back to
        // the 30 s default.
        HttpConfiguration low = new HttpConfiguration.Builder().setTimeoutConnect(1000).setTimeoutRead(0).builder();
        assertEquals(HttpConfiguration.TIMEOUT_3S, low.getTimeoutConnect());
        assertEquals(HttpConfiguration.TIMEOUT_30S, low.getTimeoutRead());

        // 400000 ms is cut down to the 300 s ceiling. 12000 ms lies inside the range, so it is
        // kept as given.
        HttpConfiguration high = new HttpConfiguration.Builder().setTimeoutConnect(400000).setTimeoutRead(12000).builder();
        assertEquals(HttpConfiguration.TIMEOUT_300S, high.getTimeoutConnect());
        assertEquals(12000, high.getTimeoutRead());
    }
}
