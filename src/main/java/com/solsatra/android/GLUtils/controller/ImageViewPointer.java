/*
 * Draws the cursor bitmap and moves itself. While moving, each onDraw shifts the view by direction
 * times moveSpeed, clamps it to the screen and invalidates again, so motion continues frame by
 * frame until setMoving(false). Screen size, speed, cursor size and the last edge hit are static
 * and shared by every instance. Changing visibility recenters the cursor.
 */
package com.solsatra.android.GLUtils.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

class ImageViewPointer extends ImageView {
	/**
	 * The smaller margin applies on the left and bottom edges, and the larger one on the right and
	 * top edges.
	 */
	private static float edgeMarginSmall = 13.f;
	private static float edgeMarginLarge = 22.f;

	// 0: inside the screen, 1: left, 2: right, 3: top, 4: bottom edge
	public static int screenEdge = 0;

	Bitmap bitmap = null;
	/**
	 * Static and set by the constructor, so the most recently created instance defines the size.
	 */
	private static int cursorWidth = 0;

	public int getCursorWidth() {
		return cursorWidth;
	}

	public int getCursorHeight() {
		return cursorHeight;
	}

	private static int cursorHeight = 0;
	int imageWidth = 0;
	int imageHeight = 0;
	Paint paint = null;
	RectF destRect = null;
	Rect srcRect = null;

	// default value until setScreenSize is called
	private static float moveSpeed = 25;

	private static int screenHeight = 0;
	private static int screenWidth = 0;

	private boolean moving = false;
	private float dirX = 0.0f;
	private float dirY = 0.0f;

	/**
	 * moveSpeed uses integer division, so a width of 1920 gives 19 pixels per frame and widths
	 * below 100 give 0.
	 */
	public static void setScreenSize(int screenWidth, int screenHeight) {
		ImageViewPointer.screenWidth = screenWidth;
		ImageViewPointer.screenHeight = screenHeight;

		// move speed is calculated relative to screen
		moveSpeed = ImageViewPointer.screenWidth / 100;
	}

	public void updateBounds(int width, int height) {
		// The bitmap is drawn in the middle three quarters of the view; for example, a width of 64
		// gives 8 to 56.
		destRect = new RectF(width / 8, height / 8, width * 7 / 8,
				height * 7 / 8);
		this.setMinimumWidth(width);
		this.setMinimumHeight(height);

		this.setMaxWidth(width);
		this.setMaxHeight(height);
	}

	public ImageViewPointer(Context context, int drawable) {
		super(context);
		this.setImageResource(drawable);

		// The drawable must be a BitmapDrawable, or this cast throws ClassCastException.
		bitmap = ((BitmapDrawable) getDrawable()).getBitmap();

		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		cursorWidth = imageWidth;
		// square cursor area based on the image width
		cursorHeight = imageWidth;
		srcRect = new Rect();
		srcRect.set(0, 0, cursorWidth, cursorHeight);
		paint = new Paint();
		updateBounds(cursorWidth, cursorHeight);
	}

	public void setMoving(boolean moving) {
		this.moving = moving;
	}

	public void setDirection(float x, float y) {
		this.dirX = x;
		this.dirY = y;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		
		if (moving) {
			// For example, a direction of 0.5 at speed 19 moves the cursor 9.5 pixels per frame.
			setX(getX() + dirX * moveSpeed);
			setY(getY() + dirY * moveSpeed);
			clampToScreen();
		}

		canvas.drawBitmap(bitmap, srcRect, destRect, paint);
		
		if (moving) {
			// Invalidating from onDraw keeps the redraw loop running while the cursor moves.
			invalidate();
		}
	}

	public void clampToScreen() {
		// Checks run X first and then Y, so a corner hit reports the Y edge (3 or 4). Example:
		// with a width of 64, x = -40 becomes -32 + 13 = -19 and the edge is 1.
		screenEdge = 0;
		if (getX() < 0 - cursorWidth / 2 + edgeMarginSmall) {
			screenEdge = 1;
			setX(0 - cursorWidth / 2 + edgeMarginSmall);
		}
		if (getX() > screenWidth - cursorWidth / 2 - edgeMarginLarge) {
			screenEdge = 2;
			setX(screenWidth - cursorWidth / 2 - edgeMarginLarge);
		}
		if (getY() < 0 - cursorHeight / 2 + edgeMarginLarge) {
			screenEdge = 3;
			setY(0 - cursorHeight / 2 + edgeMarginLarge);
		}

		if (getY() > screenHeight - cursorHeight / 2 - edgeMarginSmall) {
			screenEdge = 4;
			setY(screenHeight - cursorHeight / 2 - edgeMarginSmall);
		}
	}

	public void centerOnScreen() {
		// Until setScreenSize is called the size is 0, so this places the cursor at minus half its
		// size, before clamping.
		setX(screenWidth / 2 - getCursorWidth() / 2);
		setY(screenHeight / 2 - getCursorHeight() / 2);
	}

	@Override
	public void setVisibility(int viewVisibility) {

		// Every visibility change recenters the cursor before applying the new state.
		centerOnScreen();

		super.setVisibility(viewVisibility);
	}

}
