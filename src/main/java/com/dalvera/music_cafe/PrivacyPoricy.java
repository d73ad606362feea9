/*
 * Shows the privacy_policy layout and nothing else; the starting intent is never read.
 */
package com.dalvera.music_cafe;

import android.app.Activity;
import android.os.Bundle;

/***
 * プライバシーポリシー画面クラス。
 */
public class PrivacyPoricy extends Activity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.privacy_policy);
    }
}
