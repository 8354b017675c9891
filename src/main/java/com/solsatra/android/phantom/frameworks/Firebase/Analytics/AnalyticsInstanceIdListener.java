/*
 * Receives the result of an asynchronous app-instance-ID request and hands it to the native
 * OnGetAppInstanceIDCompleted, tagged with the request key given at construction. A failed task is
 * reported as an empty string, so each completion yields one reply.
 */
package com.solsatra.android.phantom.frameworks.Firebase.Analytics;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public class AnalyticsInstanceIdListener implements OnCompleteListener<String> {

    private String requestKey = null;

    public AnalyticsInstanceIdListener(String requestKey_p)
    {
        requestKey = requestKey_p;
    }

    @Override
    public void onComplete(Task<String> task_p) {
        if (task_p.isSuccessful())
        {
            String instanceId = task_p.getResult();
            AnalyticsUtils.OnGetAppInstanceIDCompleted(requestKey, instanceId);
        }
        else
        {
            AnalyticsUtils.OnGetAppInstanceIDCompleted(requestKey, "");
        }
    }
}
