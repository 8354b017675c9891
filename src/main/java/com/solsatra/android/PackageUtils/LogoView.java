package com.solsatra.android.PackageUtils;

import android.app.Activity;
import android.widget.ImageView;

/**
 * This implements an ImageView with some properties enabled for the intro logo.
 * The size is assigned on creation through setSize(), which sets both the
 * minimum and the maximum width and height.
 */

class LogoView extends ImageView
{
  @SuppressWarnings("deprecation")
  public LogoView(Activity ctx, int res_id, int width, int height)
  {
    super(ctx);
    
    setImageResource(res_id);
    // CENTER_CROP fills the view and crops any overflow while keeping the image's aspect ratio.
    setScaleType(ScaleType.CENTER_CROP);
    
    setSize(width, height);
  }
  
  // Method to configure the size of this view.
  public void setSize(int width, int height)
  {
    setMinimumWidth(width);
    setMinimumHeight(height);
    // For an ImageView, the maximum width and height take effect only when adjustViewBounds is
    // enabled.
    setMaxWidth(width);
    setMaxHeight(height);
  }
}
