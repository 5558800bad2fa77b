package com.nornezo.hdfilm;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

/** The app's own MyApplication, with SoLoader in test mode since the host has no native libraries. */
public class TestApplication extends MyApplication {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        if (Fresco.hasBeenInitialized()) {
            Fresco.shutDown();
        }
        super.onCreate();
    }
}
