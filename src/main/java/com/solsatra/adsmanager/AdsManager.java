package com.solsatra.adsmanager;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

@SuppressWarnings("unused")
class AdsManager {
    //the view to which we will add every banner, png/jpg and native adds
    static ViewGroup parentViewGroup = null;
    //activity in which the ads will be created
    static Activity mainActivity = null;
    // relative layout to host native ads and rendered banners
    static RelativeLayout relativeLayout = null;

    static void Init(Activity mainActivity, ViewGroup mainView) {
        AdsManager.parentViewGroup = mainView;
        AdsManager.mainActivity = mainActivity;
        // The full-size hosting layout is created later on the view's thread. JavaUtils.Init below
        // runs first.
        parentViewGroup.post(new Runnable() {
            @Override
            public void run() {
                relativeLayout = new RelativeLayout(parentViewGroup.getContext());
                parentViewGroup.addView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
        JavaUtils.Init();
    }

    static void SetActivity(Activity mainActivity) {
        AdsManager.mainActivity = mainActivity;
        // Utilities are reinitialised so they pick up the new activity.
        JavaUtils.Init();
    }

    static void SetView(ViewGroup mainView) {
        AdsManager.parentViewGroup = mainView;
        // A new full-size hosting layout is added to the new view.
        parentViewGroup.post(new Runnable() {
            @Override
            public void run() {
                relativeLayout = new RelativeLayout(parentViewGroup.getContext());
                parentViewGroup.addView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        });
    }
}
