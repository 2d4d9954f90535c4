/*
 * Wraps a fixed-size texture video view in a cover image, a centred play/replay overlay and a
 * bottom controller bar showing elapsed time, total time and a seek bar. setVideoUrl starts
 * preparation; onPrepared sets prepared and shows the play icon, and playback only begins when the
 * play button is tapped. While playing, touches show the controls, progressRunnable refreshes them
 * once per second, and hideRunnable hides them 2.5 s later. setCoverUrl resizes the cover, overlay
 * and video to the image's aspect ratio, and reset/release return everything to the cover state.
 */
package com.ixlavel.trust.base.view.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixlavel.trust.base.R;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.glide.ImageLoadListener;
import com.syvilor.common.util.DimenUtil;
import com.syvilor.common.util.LogUtil;
import com.syvilor.common.util.StringUtils;

import java.util.Formatter;
import java.util.Locale;

public class VideoImageView extends RelativeLayout {

    private FixedTextureVideoView videoView;
    private LinearLayout playController;
    private TextView leftTime;
    private TextView rightTime;
    private SeekBar progressBar;
    private ImageView coverView;
    private TextView playHint;
    private ImageView playButton;
    private RelativeLayout playLayout;

    /**
     * Set by onPrepared and cleared by setVideoUrl; until it is true, play taps, touch handling
     * and error hints are ignored, and cover taps go to jumpListener instead.
     */
    private boolean prepared;
    private boolean videoAvailable;

    private Formatter formatter;
    private StringBuilder formatBuilder;
    /**
     * Total length in milliseconds, or 0 while unknown; progressRunnable re-reads it whenever it
     * is still 0.
     */
    private int duration = 0;

    /**
     * True while the user holds the seek-bar thumb, which stops hideControls from hiding the bar
     * mid-drag.
     */
    private boolean dragging;
    /**
     * Guards showControls, so repeated touches while the controls are visible neither repost
     * progressRunnable nor push back the hide timer.
     */
    private boolean controlsShowing;
    /**
     * True from a play tap until completion or reset; it decides whether the controller bar
     * appears and whether hiding also removes the play overlay.
     */
    private boolean started;

    private Runnable progressRunnable;
    private Runnable hideRunnable;

    private JumpListener jumpListener;

    public VideoImageView(Context context) {
        this(context, null);
    }

    public VideoImageView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public VideoImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initState(context);
    }

    private void initPlayer(Context context) {
        // This runs inside initViews right after inflation, so the layout's video view already
        // exists.
        videoView = findViewById(R.id.ftvv_video_image_video);
        WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int w = outMetrics.widthPixels;
        // Initial size is screen width by 230 dp; setCoverUrl later replaces it with the cover's
        // aspect ratio.
        int h = DimenUtil.dp2px(230.0F);
        videoView.setFixedSize(w, h);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The cover stays visible and the controller hidden, so a prepared video still
                // looks idle until the play button is tapped.
                duration = videoView.getDuration();
                if (rightTime != null) {
                    rightTime.setText(formatTime(duration));
                }
                coverView.setVisibility(VISIBLE);
                playController.setVisibility(GONE);
                progressBar.setProgress(0);
                showPlayingState();
                prepared = true;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                LogUtil.debug("Video: info-->" + what);
                // Progress ticking starts only once the first frame is actually rendered.
                if (MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START == what) {
                    post(progressRunnable);
                }
                return true;
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Errors before preparation leave the view unchanged; after preparation they turn
                // the overlay into a reload prompt.
                if (prepared) {
                    setReplayIconStatus("点击重新加载");
                }
                return true;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                coverView.setVisibility(View.VISIBLE);
                progressBar.setProgress(0);
                leftTime.setText(formatTime(0));
                // Cleared so that the next showControls keeps the controller bar hidden and shows
                // only the replay overlay.
                started = false;
                setReplayIconStatus("再看一遍");
            }
        });
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_iamge, this, true);
        initPlayer(context);
        playController = findViewById(R.id.linear_video_image_play_controller);
        leftTime = findViewById(R.id.tv_video_image_left_time);
        rightTime = findViewById(R.id.tv_video_image_right_time);
        progressBar = findViewById(R.id.seek_video_image_progress);
        coverView = findViewById(R.id.iv_video_image_cover);
        playHint = findViewById(R.id.tv_video_play_hint);
        playLayout = findViewById(R.id.layout_video_play);
        playButton = findViewById(R.id.iv_video_image_play);
        progressBar.getThumb().setColorFilter(Color.parseColor("#E8473F"), PorterDuff.Mode.SRC_ATOP);
        // The seek bar works in thousandths of the duration, so progress 1000 means the end.
        progressBar.setMax(1000);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                dragging = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                dragging = false;
                // The product is computed as long so long videos don't overflow int; for example,
                // a duration of 90000 ms at progress 250 gives 22500 ms, shown as "00:22".
                long newPosition = ((long) duration * seekBar.getProgress()) / 1000;
                videoView.seekTo((int) newPosition);
                leftTime.setText(formatTime((int) newPosition));
                // hideControls was skipped during the drag, so the hide timer is rearmed here.
                scheduleHide(2500);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prepared) {
                    if (!videoView.isPlaying()) {
                        started = true;
                        videoView.start();
                        playButton.setImageResource(R.drawable.ic_video_pause);
                        showControls();
                    } else {
                        videoView.pause();
                        playButton.setImageResource(R.drawable.ic_video_play);
                    }
                    // Either toggle removes the cover and any replay hint and clears the dimmed
                    // overlay background.
                    coverView.setVisibility(GONE);
                    playHint.setVisibility(GONE);
                    playLayout.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        });
        coverView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cover taps only act before preparation, handing control to the listener when one
                // is set.
                if (!prepared && jumpListener != null) {
                    jumpListener.onJump();
                }
            }
        });
    }

    private void initState(Context context) {
        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                int position = videoView.getCurrentPosition();
                if (duration == 0) {
                    duration = videoView.getDuration();
                }
                if (duration > 0) {
                    // For example, position 45000 ms of 90000 ms gives 500 of 1000.
                    long pos = 1000L * position / duration;
                    progressBar.setProgress((int) pos);
                }
                leftTime.setText(formatTime(position));
                int percent = videoView.getBufferPercentage();
                // Buffer percentage 0–100 is scaled ×10 to match the seek bar's 0–1000 range.
                progressBar.setSecondaryProgress(percent * 10);
                if (videoView.isPlaying()) {
                    // Reschedules at the next whole second, e.g. position 12350 waits 650 ms; once
                    // playback pauses or stops, ticking ends.
                    postDelayed(this, 1000 - (position % 1000));
                }
            }
        };
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
        // Views are inflated last so the runnables and formatter already exist when listeners and
        // formatTime use them.
        initViews(context);
    }

    private void cancelDelayedActions() {
        removeCallbacks(hideRunnable);
        removeCallbacks(progressRunnable);
    }

    /**
     * Shows the play overlay with the play icon, undimmed and without hint text.
     */
    private void showPlayingState() {
        playLayout.setVisibility(VISIBLE);
        playLayout.setBackgroundColor(Color.TRANSPARENT);
        playHint.setVisibility(GONE);
        playButton.setImageResource(R.drawable.ic_video_play);
    }

    private void resetControls() {
        coverView.setVisibility(View.VISIBLE);
        playLayout.setVisibility(GONE);
        playController.setVisibility(GONE);
        progressBar.setProgress(0);
    }

    /**
     * resetControls hides playLayout and showPlayingState shows it again, so after a reset the
     * cover and play icon are visible; pending hide and progress posts are then dropped.
     */
    public void reset() {
        videoView.pause();
        videoView.seekTo(0);
        controlsShowing = false;
        dragging = false;
        started = false;
        resetControls();
        showPlayingState();
        cancelDelayedActions();
    }

    public void release() {
        reset();
        // Playback state is reset before the underlying player is released.
        videoView.releasePlayer();
    }

    private void showControls() {
        if (!controlsShowing) {
            if (started) {
                playController.setVisibility(VISIBLE);
                playHint.setVisibility(GONE);
            }
            playLayout.setVisibility(VISIBLE);
            controlsShowing = true;
            post(progressRunnable);
            scheduleHide(2500);
        }
    }

    /**
     * Before playback has started, the play overlay stays visible so the user can still tap play.
     */
    private void hideControls() {
        if (controlsShowing && !dragging) {
            playController.setVisibility(GONE);
            if (started) {
                playLayout.setVisibility(GONE);
            }
            removeCallbacks(progressRunnable);
            controlsShowing = false;
        }
    }

    private void scheduleHide(long millis) {
        // Removing first keeps at most one pending hide, so the delay counts from the latest call.
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, millis);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until a URL is set and prepared, touches get the default RelativeLayout handling.
        if (!this.videoAvailable || !this.prepared) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                showControls();
                return true;
            case MotionEvent.ACTION_UP:
                showControls();
                return true;
            // ACTION_CANCEL falls through to default and is also consumed.
            case MotionEvent.ACTION_CANCEL:
                hideControls();
            default:
                return true;
        }
    }

    public void setCoverUrl(String url) {
        coverView.setVisibility(View.VISIBLE);
        ImageLoader.loadWithRequestListener(coverView, url, new ImageLoadListener() {
            @Override
            public void onSizeReady(int width, int height) {

            }

            @Override
            public void onLoadFailed(Object model, View target, Throwable e) {
                // Without a cover image the video view is hidden as well.
                videoView.setVisibility(GONE);
            }

            @Override
            public void onLoadSuccess(View target, Bitmap bitmap) {
                if (bitmap == null) {
                    return;
                }
                videoView.setVisibility(VISIBLE);
                // Width-to-height ratio of the loaded image.
                final float maxRatio = (float) bitmap.getWidth() / (bitmap.getHeight() * 1.0f);
                // Waits for the next pre-draw so getWidth() reflects layout; the listener removes
                // itself so the resize runs once.
                getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        getViewTreeObserver().removeOnPreDrawListener(this);
                        // For example, a 1600×900 image (ratio ≈1.78) in a 1080 px wide view gives
                        // a height of 607 px.
                        float proportionHeight = getWidth() / maxRatio;
                        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
                        lp.width = getWidth();
                        int h = (int) proportionHeight;
                        lp.height = h;
                        coverView.setLayoutParams(lp);
                        // The same params object sizes the overlay exactly like the cover.
                        playLayout.setLayoutParams(lp);
                        videoView.setFixedSize(getWidth(), h);
                        return true;
                    }
                });
            }
        });
    }

    public void setJumpListener(JumpListener jumpListener) {
        this.jumpListener = jumpListener;
    }

    /**
     * Formats milliseconds as m:ss or h:mm:ss, e.g. 65000 gives "01:05" and 3725000 gives
     * "1:02:05"; the shared builder is cleared first so the previous text is not appended to.
     */
    private String formatTime(int position) {
        int totalSeconds = position / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60 % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Dims the overlay and shows the replay icon with the given hint; it is used on completion and
     * on errors after preparation.
     */
    private void setReplayIconStatus(String s) {
        playLayout.setVisibility(VISIBLE);
        playLayout.setBackgroundColor(Color.parseColor("#80000000"));
        playButton.setImageResource(R.drawable.ic_video_replay);
        playHint.setVisibility(VISIBLE);
        playHint.setText(s);
    }

    /**
     * Receives cover taps made before a video is prepared.
     */
    public interface JumpListener {
        void onJump();
    }

    public void setVideoUrl(String url) {
        // Cleared first so the previous video's prepared state cannot enable controls during the
        // new preparation.
        prepared = false;
        if (StringUtils.isNotEmpty(url)) {
            this.videoAvailable = true;
            videoView.setVisibility(VISIBLE);
            videoView.setVideoPath(url);
            resetControls();
        } else {
            // With no URL only the cover remains, and touch handling falls back to the default.
            this.videoAvailable = false;
            coverView.setVisibility(VISIBLE);
            videoView.setVisibility(GONE);
            playLayout.setVisibility(GONE);
            playController.setVisibility(GONE);
        }
    }
}
