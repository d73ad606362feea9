/*
 * Settings screen with two checkboxes, for sleep mode and touch operation. onCreate inflates the
 * layout, binds the checkboxes and opens the preferences file, then sets each box from the stored
 * strings; initView must run before loading because the loader uses prefRW and both boxes. onPause
 * writes each box back as "1" or "0" and reports RESULT_OK, under the same keys that
 * Pubs.setSettingDataToGlobalVariable reads.
 */
package com.dalvera.music_cafe;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

/***
 * 設定画面クラス。
 * 
 * 
 */
public class SetMenu extends Activity implements View.OnClickListener
{
    CheckBox chkSleepMode;
    CheckBox chkTouchOperation;

    /**
     * Opened in initView and used by both the load and save paths.
     */
    SharedPreferences prefRW;

    /***
     * 起動時。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting);

        initView();

        // リスナー設定
        setSelectedListener();

        // 設定ファイル読み込み
        loadAllSettingData();
    }

    /***
     * ウインドゥの変化時。
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        super.onWindowFocusChanged(hasFocus);
    }

    private void initView()
    {
        chkSleepMode = findViewById(R.id.chkSleepMode);
        chkTouchOperation = findViewById(R.id.chkTouchOperation);

        // IDで指定
        prefRW = getSharedPreferences(Define.gstrPreferencesName, MODE_PRIVATE);
    }

    private void setSelectedListener()
    {

    }

    /***
     * 保存済みの設定値をチェックボックスに反映する。
     */
    private void loadAllSettingData()
    {
        // Only an explicit "0" unchecks the box; a missing key or any other value leaves sleep
        // mode checked.
        if (prefRW.getString("key_chkSleepMode", Define.S_ON).equals(Define.S_OFF) == true)
        {
            chkSleepMode.setChecked(false);
        }
        else
        {
            chkSleepMode.setChecked(true);
        }

        // Touch operation defaults to off: a missing key reads as "0" and unchecks the box, while
        // any other value checks it.
        if (prefRW.getString("key_chkTouchOperation", Define.S_OFF).equals(Define.S_OFF) == true)
        {
            chkTouchOperation.setChecked(false);
        }
        else
        {
            chkTouchOperation.setChecked(true);
        }
    }

    /***
     * 指定のキーで設定値を保存する。
     */
    private void saveSettingData(String strKey, String strValue)
    {
        SharedPreferences.Editor ed = prefRW.edit();

        ed.putString(strKey, strValue);

        // commit writes synchronously, so the value is stored before the next key is saved.
        ed.commit();
    }

    /***
     * 終了前。
     */
    @Override
    public void onPause()
    {
        super.onPause();

        if (chkSleepMode.isChecked() == true)
        {
            saveSettingData("key_chkSleepMode", Define.S_ON);
        }
        else
        {
            saveSettingData("key_chkSleepMode", Define.S_OFF);
        }

        if (chkTouchOperation.isChecked() == true)
        {
            saveSettingData("key_chkTouchOperation", Define.S_ON);
        }
        else
        {
            saveSettingData("key_chkTouchOperation", Define.S_OFF);
        }

        setResult(Activity.RESULT_OK);
    }

    static public void setSpinnerItemName(Spinner spn, String strSelectedLanguage)
    {

    }

    /***
     * 設定時クリックリスナ処理。
     */
    @Override
    public void onClick(View view)
    {

    }
}
