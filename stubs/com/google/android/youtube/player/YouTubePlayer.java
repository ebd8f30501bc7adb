// Stand-in for the YouTube Android Player API (com.google.android.youtube.player), which is not
// served here and is not rebuilt. With no YouTube service on the device, a player view always
// fails to initialize with SERVICE_MISSING.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    void loadVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
