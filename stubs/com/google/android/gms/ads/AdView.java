// Plain stand-in for the ad SDK's banner: no network and nothing drawn. It takes its AdSize (in dp)
// as its measured size, so it sits below the board as a banner does; otherwise it keeps what it is
// given.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdSize adSize;
    private String adUnitId;
    private AdRequest request;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        this.request = request;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.width * density + 0.5f), widthMeasureSpec),
                resolveSize((int) (adSize.height * density + 0.5f), heightMeasureSpec));
    }
}
