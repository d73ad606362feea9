/*
 * Shrinks the button to 60% of its size around its center while it is pressed, and grows it back
 * on release, using short scale animations.
 */
package com.dalvera.music_cafe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageButton;

/**
 * 
 * 効果をかけるためのカスタムイメージボタン実装クラス。
 * 
 */
public class CustomImageButton extends ImageButton
{
    public CustomImageButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed)
    {

        if (pressed)
        {
            // Scales both axes from 1.0 to 0.6, pivoting at the view's own center (0.5 relative to
            // itself); fillAfter keeps the shrunken size once the 150 ms animation ends.
            final ScaleAnimation animation = new ScaleAnimation(1.0f, 0.6f, 1.0f, 0.6f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(150);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            startAnimation(animation);
        }
        else
        {
            // Reverse animation from 0.6 back to full size; startAnimation replaces any scale
            // still running from the press.
            final ScaleAnimation animation = new ScaleAnimation(0.6f, 1.0f, 0.6f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(150);
            animation.setRepeatCount(0);
            animation.setFillAfter(true);
            startAnimation(animation);
        }
        // The base call still updates the view's pressed state and its drawable states.
        super.setPressed(pressed);
    }
}
