/*
 * Shared constants: the preferences file name, on/off flags as ints and strings, and an item
 * count.
 */
package com.dalvera.music_cafe;

public class Define
{
    public static final String gstrPreferencesName = "MusicCafeDB";
    
    public static final int ON = 1;
    public static final int OFF = 0;
    public static final String S_ON = "1";
    public static final String S_OFF = "0";
    public static final int MUSIC_ITEM__COUNT = 66;
}
