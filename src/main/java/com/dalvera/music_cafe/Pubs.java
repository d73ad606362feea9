/*
 * Holds the sleep-mode and touch-operation settings in static fields for other code to read,
 * refreshed from the preferences file that SetMenu writes.
 */
package com.dalvera.music_cafe;

import android.content.Context;
import android.content.SharedPreferences;

public class Pubs
{
    // 設定情報のグローバル変数
    public static int gnSettingVal_SleepMode = Define.ON;
    public static int gnSettingVal_TouchOperation = Define.ON;

    public static void setSettingDataToGlobalVariable(Context context)
    {
        // IDで指定
        SharedPreferences prefRW = context.getSharedPreferences(Define.gstrPreferencesName, Context.MODE_PRIVATE);

        // 設定値をグローバル変数に保存
        gnSettingVal_SleepMode = Integer.parseInt(prefRW.getString("key_chkSleepMode", Define.S_ON));
        // Values are stored as the strings "1" or "0", so parseInt yields ON or OFF; a missing key
        // uses the default string.
        gnSettingVal_TouchOperation = Integer.parseInt(prefRW.getString("key_chkTouchOperation", Define.S_OFF));
    }

    static public void logMessageA(String message)
    {
    }

    static public void logMessageB(String message)
    {
    }

}
