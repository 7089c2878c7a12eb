/*
 * A FrameLayout that inflates a snack-bar layout into itself and stays hidden until show is
 * called. show makes it visible, focuses its button and hides it again after LENGTH_LONG
 * milliseconds, and hide dismisses it sooner.
 */
package com.symerex.client.connect.tv.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.symerex.client.connect.core.ui.AnimatedButton;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import app.playback.AppResources;

public class TvSnackBar extends FrameLayout
{
    /**
     * Auto-hide delay in milliseconds, so 3000 is 3 seconds; it is public and not final, so a
     * change applies to every later show call.
     */
    public static long LENGTH_LONG = 3000;

    public TvSnackBar( @NonNull Context context )
    {
        super( context );
        initView();
    }

    public TvSnackBar( @NonNull Context context,
                       @Nullable AttributeSet attrs )
    {
        super( context, attrs );
        initView();
    }

    public TvSnackBar( @NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr )
    {
        super( context, attrs, defStyleAttr );
        initView();
    }

    public TvSnackBar( @NonNull Context context,
                       @Nullable AttributeSet attrs,
                       @AttrRes int defStyleAttr,
                       @StyleRes int defStyleRes )
    {
        super( context, attrs, defStyleAttr, defStyleRes );
        initView();
    }

    private void initView()
    {
        inflate( getContext(), AppResources.LayoutRes.tv_snack_bar, this );
        setVisibility( GONE );
    }

    public void hide()
    {
        setVisibility( GONE );
    }

    public void show( View.OnClickListener onClick )
    {
        // The view under snack_bar_button in the inflated layout must be an AnimatedButton, or
        // this cast throws.
        Button button = (AnimatedButton) findViewById( AppResources.ViewIds.snack_bar_button );
        button.setOnClickListener( onClick );
        setVisibility( VISIBLE );
        button.requestFocus();
        // Each call posts its own hide, and a hide posted by an earlier call is not cancelled, so
        // it still runs at its own time.
        postDelayed( () -> setVisibility( GONE ), LENGTH_LONG );
    }

}
