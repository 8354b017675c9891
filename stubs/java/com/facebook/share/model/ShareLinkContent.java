/*
 * Stand-in for the Facebook SDK (the API this project calls). Login and dialogs run through
 * activity results as with the SDK: an accepted login gives a token made from the request, a
 * dialog accepted completes and a cancelled one cancels. Graph requests need the Graph API, which
 * cannot be reached here, so each answers the error the SDK gives then.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent extends ShareContent {
	private final Uri contentUrl;

	private ShareLinkContent(Uri contentUrl) {
		this.contentUrl = contentUrl;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static final class Builder {
		private Uri contentUrl = null;

		public Builder setContentUrl(Uri url) {
			contentUrl = url;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(contentUrl);
		}
	}
}
