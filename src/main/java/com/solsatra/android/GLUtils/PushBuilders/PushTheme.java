package com.solsatra.android.GLUtils.PushBuilders;

import com.solsatra.car.tycoon.game.R;

/**
 * The look of the game's notifications.
 */
public class PushTheme {
	/** The large icon beside each notification. */
	public static int getIcon() {
		return R.drawable.pn_status_icon;
	}
}
