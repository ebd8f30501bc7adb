/*
 * Full-screen activity that plays one fixed YouTube video. onCreate sets the layout, hides the
 * system bars on the content view, and initializes the player view with this activity as its
 * listener. Success loads the video; failure is logged and shown as a long toast.
 */
package britebex.cosysaykeyboard.ui

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import britebex.cosysaykeyboard.ViewIds
import britebex.keyboard.R

class YoutubePlayerActivity: YouTubeBaseActivity(),
  YouTubePlayer.OnInitializedListener {

    override fun onInitializationSuccess(provider: YouTubePlayer.Provider?, player: YouTubePlayer?, wasRestored: Boolean) {
        Log.i(TAG, "onInitializationSuccess ")
        // The player is nullable in the callback signature, and when it is null nothing is loaded.
        player?.loadVideo( "1fGY_fzA9Tc")
    }

    override fun onInitializationFailure(provider: YouTubePlayer.Provider?, result: YouTubeInitializationResult?) {
        Log.w(TAG, "onInitializationFailure result:$result")
        // The result's string form goes into both the log and the toast, so the user sees the raw
        // failure reason.
        Toast.makeText(this, "Initialization failure result: $result", Toast.LENGTH_LONG).show()
    }
    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_youtube_prevew)


        val contentView = findViewById<FrameLayout>(ViewIds.fullscreen_content)

        // Immersive sticky fullscreen with hidden navigation and stable layout
        contentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)

        val playerView = findViewById<YouTubePlayerView>(ViewIds.youtubePlayerView)

        // Initialization is asynchronous, and one of the two callbacks above reports the outcome.
        playerView.initialize("", this)

    }

    companion object {
        private const val TAG = "YoutubePlayerActivity"
    }
}
