/*
 * Stand-in for Firebase Dynamic Links: it reads the link an app was opened with and builds long
 * links from their parameters, as the service documents them; short links need the service,
 * which is not here, so they fail.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashMap;
import java.util.Map;

/** A long dynamic link: https://<domain>/?link=<deep link>&<parameters>. */
public final class DynamicLink {
	private final Uri uri;

	DynamicLink(Uri uri) {
		this.uri = uri;
	}

	public Uri getUri() {
		return uri;
	}

	/** Parameters of one group, by their long-link names. */
	static class Parameters {
		final Map<String, String> values = new LinkedHashMap<String, String>();

		Parameters put(String name, Object value) {
			values.put(name, String.valueOf(value));
			return this;
		}
	}

	public static final class AndroidParameters {
		final Parameters parameters;

		AndroidParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public static final class Builder {
			private final Parameters parameters = new Parameters();
			private final String packageName;

			/** For this app's package, named when the parameters are set on a link. */
			public Builder() {
				this.packageName = null;
			}

			public Builder(String packageName) {
				this.packageName = packageName;
			}

			public Builder setFallbackUrl(Uri url) {
				parameters.put("afl", url);
				return this;
			}

			public Builder setMinimumVersion(int version) {
				parameters.put("amv", version);
				return this;
			}

			public AndroidParameters build() {
				Parameters all = new Parameters();
				if (packageName != null)
					all.put("apn", packageName);
				all.values.putAll(parameters.values);
				return new AndroidParameters(all);
			}
		}
	}

	public static final class IosParameters {
		final Parameters parameters;

		IosParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public static final class Builder {
			private final Parameters parameters = new Parameters();

			public Builder(String bundleId) {
				parameters.put("ibi", bundleId);
			}

			public Builder setFallbackUrl(Uri url) {
				parameters.put("ifl", url);
				return this;
			}

			public Builder setCustomScheme(String scheme) {
				parameters.put("ius", scheme);
				return this;
			}

			public Builder setIpadFallbackUrl(Uri url) {
				parameters.put("ipfl", url);
				return this;
			}

			public Builder setIpadBundleId(String bundleId) {
				parameters.put("ipbi", bundleId);
				return this;
			}

			public Builder setAppStoreId(String id) {
				parameters.put("isi", id);
				return this;
			}

			public Builder setMinimumVersion(String version) {
				parameters.put("imv", version);
				return this;
			}

			public IosParameters build() {
				return new IosParameters(parameters);
			}
		}
	}

	public static final class GoogleAnalyticsParameters {
		final Parameters parameters;

		GoogleAnalyticsParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public static final class Builder {
			private final Parameters parameters = new Parameters();

			public Builder setSource(String source) {
				parameters.put("utm_source", source);
				return this;
			}

			public Builder setMedium(String medium) {
				parameters.put("utm_medium", medium);
				return this;
			}

			public Builder setCampaign(String campaign) {
				parameters.put("utm_campaign", campaign);
				return this;
			}

			public Builder setTerm(String term) {
				parameters.put("utm_term", term);
				return this;
			}

			public Builder setContent(String content) {
				parameters.put("utm_content", content);
				return this;
			}

			public GoogleAnalyticsParameters build() {
				return new GoogleAnalyticsParameters(parameters);
			}
		}
	}

	public static final class ItunesConnectAnalyticsParameters {
		final Parameters parameters;

		ItunesConnectAnalyticsParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public static final class Builder {
			private final Parameters parameters = new Parameters();

			public Builder setAffiliateToken(String token) {
				parameters.put("at", token);
				return this;
			}

			public Builder setCampaignToken(String token) {
				parameters.put("ct", token);
				return this;
			}

			public Builder setProviderToken(String token) {
				parameters.put("pt", token);
				return this;
			}

			public ItunesConnectAnalyticsParameters build() {
				return new ItunesConnectAnalyticsParameters(parameters);
			}
		}
	}

	public static final class NavigationInfoParameters {
		final Parameters parameters;

		NavigationInfoParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public static final class Builder {
			private final Parameters parameters = new Parameters();

			public Builder setForcedRedirectEnabled(boolean enabled) {
				parameters.put("efr", enabled ? 1 : 0);
				return this;
			}

			public NavigationInfoParameters build() {
				return new NavigationInfoParameters(parameters);
			}
		}
	}

	public static final class SocialMetaTagParameters {
		final Parameters parameters;

		SocialMetaTagParameters(Parameters parameters) {
			this.parameters = parameters;
		}

		public static final class Builder {
			private final Parameters parameters = new Parameters();

			public Builder setTitle(String title) {
				parameters.put("st", title);
				return this;
			}

			public Builder setDescription(String description) {
				parameters.put("sd", description);
				return this;
			}

			public Builder setImageUrl(Uri url) {
				parameters.put("si", url);
				return this;
			}

			public SocialMetaTagParameters build() {
				return new SocialMetaTagParameters(parameters);
			}
		}
	}

	public static final class Builder {
		private final String packageName;
		private final Parameters parameters = new Parameters();
		private String domain = null;
		private Uri longLink = null;

		Builder(String packageName) {
			this.packageName = packageName;
		}

		public Builder setDynamicLinkDomain(String domain) {
			this.domain = domain;
			return this;
		}

		public Builder setLink(Uri link) {
			parameters.values.put("link", link.toString());
			return this;
		}

		public Builder setLongLink(Uri longLink) {
			this.longLink = longLink;
			return this;
		}

		public Builder setAndroidParameters(AndroidParameters android) {
			if (!android.parameters.values.containsKey("apn"))
				parameters.put("apn", packageName);
			parameters.values.putAll(android.parameters.values);
			return this;
		}

		public Builder setIosParameters(IosParameters ios) {
			parameters.values.putAll(ios.parameters.values);
			return this;
		}

		public Builder setGoogleAnalyticsParameters(GoogleAnalyticsParameters analytics) {
			parameters.values.putAll(analytics.parameters.values);
			return this;
		}

		public Builder setItunesConnectAnalyticsParameters(ItunesConnectAnalyticsParameters analytics) {
			parameters.values.putAll(analytics.parameters.values);
			return this;
		}

		public Builder setNavigationInfoParameters(NavigationInfoParameters navigation) {
			parameters.values.putAll(navigation.parameters.values);
			return this;
		}

		public Builder setSocialMetaTagParameters(SocialMetaTagParameters social) {
			parameters.values.putAll(social.parameters.values);
			return this;
		}

		public DynamicLink buildDynamicLink() {
			if (domain == null || domain.isEmpty())
				throw new IllegalArgumentException("FDL domain is missing. Set with setDynamicLinkDomain().");
			Uri.Builder uri = new Uri.Builder().scheme("https").authority(domain).path("/");
			for (Map.Entry<String, String> parameter : parameters.values.entrySet())
				uri.appendQueryParameter(parameter.getKey(), parameter.getValue());
			return new DynamicLink(uri.build());
		}

		/** Short links are made by the Dynamic Links service, which cannot be reached here. */
		public Task<ShortDynamicLink> buildShortDynamicLink() {
			// Unlike the real builder, which asks the Dynamic Links service to shorten the link,
			// this stub always returns a task failed with an IOException, whatever parameters were
			// set.
			return Tasks.forException(new java.io.IOException("Cannot reach the Dynamic Links service to shorten " + longLink));
		}

		public Task<ShortDynamicLink> buildShortDynamicLink(int suffix) {
			// The suffix option is ignored here. The real SDK uses it to choose between short and
			// unguessable path suffixes. Here the call ends in the same failed task as the
			// no-argument form.
			return buildShortDynamicLink();
		}
	}
}
