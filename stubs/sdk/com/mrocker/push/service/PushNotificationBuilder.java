package com.mrocker.push.service;

/**
 * Stand-in for the mrocker push SDK's notification look: the layout, its view ids, flags and
 * icons that a pushed message's notification would use.
 */
public class PushNotificationBuilder {
	private final int layoutId;
	private final int iconId;
	private final int titleId;
	private final int messageId;
	private final int timeId;
	private int flags;
	private int defaults;
	private int statusbarIcon;
	private int layoutDrawable;

	public PushNotificationBuilder(int layoutId, int iconId, int titleId, int messageId, int timeId) {
		this.layoutId = layoutId;
		this.iconId = iconId;
		this.titleId = titleId;
		this.messageId = messageId;
		this.timeId = timeId;
	}

	public void setNotificationFlags(int flags) {
		this.flags = flags;
	}

	public void setNotificationDefaults(int defaults) {
		this.defaults = defaults;
	}

	public void setStatusbarIcon(int statusbarIcon) {
		this.statusbarIcon = statusbarIcon;
	}

	public void setLayoutDrawable(int layoutDrawable) {
		this.layoutDrawable = layoutDrawable;
	}
}
