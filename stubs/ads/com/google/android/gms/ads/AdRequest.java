/*
 * Stand-in for Google Mobile Ads' AdRequest: an ad service is not rebuilt here. It only keeps the
 * keywords it is given.
 */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class AdRequest {
    /**
     * The code a stand-in load fails with: no ad to show.
     */
    static final int ERROR_CODE_NO_FILL = 3;

    private final List<String> mKeywords;

    private AdRequest(List<String> keywords) {
        mKeywords = keywords;
    }

    public static class Builder {
        private final List<String> mKeywords = new ArrayList<>();

        public Builder addKeyword(String keyword) {
            mKeywords.add(keyword);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(mKeywords);
        }
    }
}
