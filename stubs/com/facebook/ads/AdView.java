// Stand-in for the Facebook Audience Network ad service (not served here): a plain view of the
// banner's height that never fetches an ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class AdView extends View {
    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (adSize.height * context.getResources().getDisplayMetrics().density)));
    }

    /**
     * Empty body, so no banner ever appears, unlike the real AdView, which requests one.
     */
    public void loadAd() {
    }
}
