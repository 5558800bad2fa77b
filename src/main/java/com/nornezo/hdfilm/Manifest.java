/*
 * Holds the two custom permission names for reading and writing the local database as string
 * constants.
 */
package com.nornezo.hdfilm;

public final class Manifest {
    public static final class permission {
        public static final String READ_LOCAL_DB = "com.android.buriedpoint.api.permissions.READ_LOCAL_DB";
        public static final String WRITE_LOCAL_DB = "com.android.buriedpoint.api.permissions.WRITE_LOCAL_DB";
    }
}
