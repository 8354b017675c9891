/*
 * Carries a caller-chosen key through an asynchronous short-link task and reports the outcome to
 * native code: a successful task passes its ShortDynamicLink, and any other result passes null,
 * both with the same key.
 */
package com.solsatra.android.phantom.frameworks.Firebase.DynamicLinks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

public class ShortLinkCompleteListener implements OnCompleteListener<ShortDynamicLink>
{
	private String key;

	public ShortLinkCompleteListener(String key)
	{
		this.key = key;
	}

	@Override
    public void onComplete(Task<ShortDynamicLink> task)
    {
        if (task.isSuccessful())
        {
			ShortDynamicLink shortLink = task.getResult();
			DynamicLinksUtils.buildShortDynamicLinkCompleted(key, shortLink);
        }
        else
			DynamicLinksUtils.buildShortDynamicLinkCompleted(key, null);
    }
}
