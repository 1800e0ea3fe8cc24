package me.bakumon.statuslayoutmanager.library;

import android.view.View;

/**
 * Stand-in for StatusLayoutManager (me.bakumon.statuslayoutmanager, loading/empty/error layouts over a
 * content view). The app only builds one and never shows a status layout, so nothing is kept.
 */
public class StatusLayoutManager {

    public static class Builder {

        public Builder(View contentLayout) {
        }

        public Builder setOnStatusChildClickListener(OnStatusChildClickListener listener) {
            return this;
        }

        public StatusLayoutManager build() {
            return new StatusLayoutManager();
        }
    }
}
