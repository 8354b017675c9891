/*
 * Collects notification settings through setters into package-private fields that each subclass's
 * build() reads directly. The caller gets a subclass from getBuilder according to the running SDK,
 * calls the setters it needs, then calls build(). Fields not set keep the values from the
 * constructor, and a builder can be reconfigured and built again because build() only reads state.
 */
package com.solsatra.android.GLUtils.PushBuilders;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/*
 * Helper class for creating notification
 */
public abstract class PushBuilder {
	Context context;
	String title;
	String contentText;
	PendingIntent contentIntent;
	PendingIntent deleteIntent;
	boolean autoCancel;
	/**
	 * The builders shown apply this count only when it is greater than 1.
	 */
	int number;
	int priority;
	long when;
	/**
	 * Used only by the styled builders and only when there are at least two lines, which are added
	 * to the inbox style in reverse array order.
	 */
	String[] inboxLines;
	/**
	 * Read only by ChannelPushBuilder; the other builders ignore it.
	 */
	String channelId;
	int progressMax;
	int progress;
	/**
	 * Passed to setNumber only by ChannelPushBuilder, and a number greater than 1 set later in
	 * build() replaces it.
	 */
	int badgeCount;
	boolean indeterminate;
	/**
	 * Becomes true only through setProgress and is never reset, so every later build() of this
	 * builder adds a progress bar.
	 */
	boolean hasProgress;
	boolean defaultsEnabled;

	/**
	 * Chooses by API level: O and up gets ChannelPushBuilder, JELLY_BEAN up to O gets
	 * StylePushBuilder, HONEYCOMB up to JELLY_BEAN gets LegacyPushBuilder, and older releases get
	 * CompatPushBuilder; for example, SDK 21 gets StylePushBuilder.
	 */
	public static PushBuilder getBuilder(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
			return new ChannelPushBuilder(context);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
			return new StylePushBuilder(context);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			return new LegacyPushBuilder(context);
		else
			return new CompatPushBuilder(context);
	}

	public PushBuilder(Context context) {
		this.context = context;
		contentText = null;
		title = null;
		contentIntent = null;
		deleteIntent = null;
		priority = 0;
		when = 0;
		// Auto-cancel is the only setting that defaults to on.
		autoCancel = true;
		number = 0;
		inboxLines = null;
		progressMax = 0;
		progress = 0;
		indeterminate = false;
		hasProgress = false;
		defaultsEnabled = false;
		channelId = null;
		badgeCount = 0;
	}

	public void setContentText(String contentText) {
		this.contentText = contentText;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setWhen(long when) {
		this.when = when;
	}

	public void setAutoCancel(boolean cancel) {
		autoCancel = cancel;
	}

	public void setContentIntent(PendingIntent pending) {
		contentIntent = pending;
	}

	public void setDeleteIntent(PendingIntent intent) {
		this.deleteIntent = intent;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	public void setInboxLines(String[] lines) {
		inboxLines = lines;
	}

	/**
	 * Setting hasProgress makes build() add the bar; LegacyPushBuilder still skips it below API
	 * 14.
	 */
	public void setProgress(int max, int progress, boolean indeterminate) {
		this.progressMax = max;
		this.progress = progress;
		this.indeterminate = indeterminate;
		hasProgress = true;
	}

	public void setDefaultsEnabled(boolean enabled) {
		defaultsEnabled = enabled;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public void setBadgeCount(int count) {
		this.badgeCount = count;
	}

	public abstract Notification build();
}
