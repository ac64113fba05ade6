/*
 * Stand-in for Google Play services, which no registry here serves: this machine has no Play
 * services, so initialising the maps always fails as it does on such a device.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

    /** The error code Play services gives when they are missing. */
    private static final int SERVICE_MISSING = 1;

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
        throw new GooglePlayServicesNotAvailableException(SERVICE_MISSING);
    }
}
