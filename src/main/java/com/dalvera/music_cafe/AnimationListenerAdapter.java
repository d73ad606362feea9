/*
 * Lets an anonymous subclass stand wherever an Animation.AnimationListener is required; start, end
 * and repeat events are dropped unless overridden.
 */
package com.dalvera.music_cafe;

import android.view.animation.Animation;

/**
 * 何もしないアニメーションリスナー。必要なメソッドだけをオーバーライドして使う。
 */
public class AnimationListenerAdapter implements Animation.AnimationListener
{
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
