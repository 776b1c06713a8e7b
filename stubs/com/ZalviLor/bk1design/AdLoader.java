// Stand-in for the ad service, which is not rebuilt here: it serves no ad, so the ad area takes
// no room and the gallery's grid keeps the screen.
package com.ZalviLor.bk1design;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout adLayout) {
        adLayout.setVisibility(View.GONE);
    }
}
