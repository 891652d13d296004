// Stand-in for the Facebook Audience Network SDK, which is not served here: only what the app
// calls. No ad service is reachable, so every load answers "no fill" and no ad is ever loaded.
// The banner is a plain empty view, 50dp high as a phone's banner is.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View implements Ad {
    private AdListener listener;

    /**
     * Placement id and size are ignored here, while the real SDK uses them to request and size the
     * banner.
     */
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /** Answers "no fill" a moment later on the main thread, as the SDK does offline. */
    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onError(this, AdError.NO_FILL);
        });
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), (int) (50 * getResources().getDisplayMetrics().density));
    }
}
