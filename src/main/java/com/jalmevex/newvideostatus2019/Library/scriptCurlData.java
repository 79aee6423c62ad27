package com.jalmevex.newvideostatus2019.Library;

/**
 * Where the content server is and which ads the app asks for. Every URL the app builds starts with
 * EXPERT + apphashkey; here EXPERT is this machine, where the content stand-in in stubs/ listens.
 */
public class scriptCurlData {
    public static final String EXPERT = "http://127.0.0.1:47419/";
    public static final String apphashkey = "status/";
    /**
     * The last path parts of the two settings documents.
     */
    public static final String debugcode = "settings-debug.json";
    public static final String reviewDebug = "settings.json";
    /**
     * 0 asks AdMob for test ads, anything else for live ones.
     */
    public static final int VER = 0;
    /**
     * 0 registers FB_TEST as an Audience Network test device, anything else clears it.
     */
    public static final int FB_TEST_AD = 0;
    public static final String FB_TEST = "TEST_DEVICE_HASH";
}
