/*
 * A SurfaceView that plays one video through an Android MediaPlayer and lets a MediaController
 * drive it. Opening a video needs both a URI, set through openVideoUri or the setVideo helpers,
 * and a live surface; whichever arrives second triggers openVideo, which builds a fresh player and
 * prepares it asynchronously. currentState tracks what the player has reached, while targetState
 * records what callers asked for, so start, pause and seekTo calls made before preparation are
 * applied later by the prepared listener or by surfaceChanged. Completion can replay the video a
 * set number of times before any listener is told, and errors show a dialog unless an error
 * listener handles them.
 */
package com.jalnoren.plugin.videoview.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.MediaController;
import android.widget.VideoView;

import com.jalnoren.app.App;
import com.jalnoren.utils.IOUtil;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.SDCardUtil;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.util.Map;

public class BBVideoView extends SurfaceView implements MediaController.MediaPlayerControl, SurfaceHolder.Callback {
    /**
     * Called on each final completion, after the state and completion-listener handling, including
     * in native mode when pageTag is not 1.
     */
    public interface PlaybackCallback {
        void onPlaybackCompleted();
    }



    private String logTag = BBVideoView.class.getName();



    /**
     * isInPlaybackState treats PREPARED, PLAYING, PAUSED and COMPLETED as the states in which
     * direct MediaPlayer calls are made.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;
    /**
     * currentState is what the player has actually reached, and targetState is what callers last
     * requested, so a start() made while preparing is remembered and honoured once preparation
     * ends.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Intrinsic video size, 0 until known; compared with surfaceWidth and surfaceHeight to decide
     * whether the surface has been resized to fit before playback starts.
     */
    protected int videoWidth;
    protected int videoHeight;
    private int surfaceWidth;
    private int surfaceHeight;
    private MediaController mediaController;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private int bufferPercentage;
    /**
     * Position in ms requested by seekTo while the player could not yet seek; applied after
     * preparation, then reset to 0 by the seekTo call that applies it.
     */
    private int seekWhenPrepared;
    private boolean canPause;
    private boolean canSeekBackward;
    /**
     * Static, so one value is shared by every instance; it is applied only in initVideoView, so
     * changing it affects views constructed afterwards.
     */
    public static int superBackgroundColor = 0xffffffff;
    private boolean canSeekForward;
    /**
     * Cached session id, where 0 means not yet known; openVideo reuses it so that successive
     * players share one audio session.
     */
    private int audioSessionId;
    private Context context;
    /**
     * Read only in native mode, where completion state and the completion listener are applied
     * only when it is 1.
     */
    private int pageTag;
    private PlaybackCallback playerViewCallback;
    private boolean isNativeMode;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    /**
     * Each completion decrements this, and playback restarts from 0 while it is still above 0.
     */
    private int playCount = 0;

    /**
     * Posted 400 ms after an effective start() to replace the cover colour set in initVideoView
     * with 0, uncovering the video once playback has begun.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            BBVideoView.this.setBackgroundColor(0);
        }
    };

    /**
     * Sets the surface buffer to the new video size; the resulting surfaceChanged then sees
     * matching sizes and can start a requested playback.
     */
    MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new MediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            if ((videoWidth != 0) && (videoHeight != 0)) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                requestLayout();
            }
        }
    };


    MediaPlayer.OnPreparedListener preparedListenerInternal = new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            // Seeking and pausing are allowed from here on; nothing else assigns these flags, so
            // they stay true after the player is released.
            currentState = STATE_PREPARED;
            canPause = canSeekBackward = canSeekForward = true;
            if (preparedListener != null) {
                preparedListener.onPrepared(mediaPlayer);
            }
            if (mediaController != null) {
                mediaController.setEnabled(true);
            }
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            // currentState is already PREPARED, so seekTo here seeks at once and clears
            // seekWhenPrepared.
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            // With a known video size, playback starts here only if the surface already has that
            // size; otherwise setFixedSize triggers surfaceChanged, which starts playback once the
            // sizes match. If no size is reported, a requested playback starts straight away.
            if ((videoWidth != 0) && (videoHeight != 0)) {
                getHolder().setFixedSize(videoWidth, videoHeight);
                if ((surfaceWidth == videoWidth) && (surfaceHeight == videoHeight)) {
                    if (targetState == STATE_PLAYING) {
                        start();
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    } else if ((!isPlaying()) && ((seekToPosition != 0) || (getCurrentPosition() > 0))) {
                        if (mediaController != null) {
                            mediaController.show(0);
                        }
                    }
                }
            } else if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };
    private MediaPlayer.OnCompletionListener completionListenerInternal = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Example: setPlayCount(3) leaves 2, then 1, then 0 after the three completions, so
            // the video plays three times; the default of 0 becomes -1 and ends after one play.
            playCount--;
            if (playCount > 0) {
                // 继续播放
                mediaPlayer.seekTo(0);
                mediaPlayer.start();
                return;
            }

            // 播放结束
            if (mediaController != null) {
                mediaController.hide();
            }
            // In native mode only the view whose pageTag is 1 enters COMPLETED and notifies the
            // completion listener; other views keep their state and fire only the playback
            // callback below.
            if (isNativeMode) {
                if (pageTag == 1) {
                    currentState = STATE_COMPLETED;
                    targetState = STATE_COMPLETED;
                    if (completionListener != null) {
                        completionListener.onCompletion(mediaPlayer);
                    }
                    Log.e("bbvideoview", "completionListener");
                }
            } else {
                currentState = STATE_COMPLETED;
                targetState = STATE_COMPLETED;
                if (completionListener != null) {
                    completionListener.onCompletion(mediaPlayer);
                }
            }
            if (playerViewCallback != null) {
                playerViewCallback.onPlaybackCompleted();
            }
        }
    };
    private MediaPlayer.OnInfoListener infoListener;
    /**
     * Forwards each event to the external listener but returns true whatever it answers, so every
     * info event counts as handled.
     */
    private MediaPlayer.OnInfoListener infoListenerInternal = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            if (infoListener != null) {
                infoListener.onInfo(mp, what, extra);
            }
            return true;
        }
    };
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnErrorListener errorListenerInternal = new MediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(MediaPlayer mp, int framework_err, int impl_err) {
            Log.d(logTag, "Error: " + framework_err + "," + impl_err);
            // Both states move to ERROR, so isInPlaybackState is false and the controls stop
            // touching the player until it is reopened.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;

            if (mediaController != null) {
                mediaController.hide();
            }
            // The dialog appears only when no external listener is set or the listener returns
            // false, and only while the view is attached to a window.
            if ((errorListener == null) || (!errorListener.onError(mediaPlayer, framework_err, impl_err))) {
                if (getWindowToken() != null) {
                    context.getResources();
                    int messageId;
                    if (framework_err == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                        messageId = android.R.string.VideoView_error_text_invalid_progressive_playback;
                    } else {
                        messageId = android.R.string.VideoView_error_text_unknown;
                    }
                    LogUtil.d("VideoView error");
                    // A failure while building or showing the dialog is caught and logged, so it
                    // does not escape the error callback.
                    try {
                        new AlertDialog.Builder(BBVideoView.this.context).setMessage(messageId)
                                .setPositiveButton(android.R.string.VideoView_error_button,
                                        new DialogInterface.OnClickListener() {
                                            // Reports completion to the listener, then casts
                                            // context to Activity and finishes it.
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                if (completionListener != null) {
                                                    completionListener.onCompletion(mediaPlayer);
                                                }
                                                ((Activity) context).finish();
                                            }
                                        }
                                ).setCancelable(false).show();
                    } catch (Exception e) {
                        LogUtil.d("VideoView AlertDialog error");
                    }
                }
            }
            // Returning true marks the error as handled, so MediaPlayer does not call the
            // completion listener as well.
            return true;
        }
    };
    private Uri videoUri;
    private Map<String, String> headers;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            bufferPercentage = percent;
        }
    };


    public BBVideoView(Context context) {
        super(context);
        this.context = context;
        initVideoView();
    }

    public BBVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
        initVideoView();
    }

    public BBVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }


    public boolean canPause() {
        return canPause;
    }

    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    public boolean canSeekForward() {
        return canSeekForward;
    }


    public void draw(Canvas canvas) {
        super.draw(canvas);
    }


    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Presents itself to accessibility services as a standard VideoView.
     */
    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(VideoView.class.getName());
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(VideoView.class.getName());
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back, volume, menu and call keys are never intercepted; every other key acts only in a
        // playback state with a controller attached.
        boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_UP) && (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN)
                && (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) && (keyCode != KeyEvent.KEYCODE_MENU) && (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL);
        if ((isInPlaybackState()) && (isKeyCodeSupported) && (mediaController != null)) {
            if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                } else {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
                if (!mediaPlayer.isPlaying()) {
                    start();
                    mediaController.hide();
                }
                return true;
            }
            if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
                if (mediaPlayer.isPlaying()) {
                    pause();
                    mediaController.show();
                }
                return true;
            }
            // Any other supported key toggles the controller and still falls through to
            // super.onKeyDown.
            toggleMediaControllerVisibility();
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void onLayout (boolean changed, int l, int t, int r, int b){
        super.onLayout(changed, l, t, r, b);
    }


    /**
     * Toggles the controller but returns false, so the touch is not consumed by this view.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        if ((isInPlaybackState()) && (mediaController != null)) {
            toggleMediaControllerVisibility();
        }
        return false;
    }

    public boolean onTrackballEvent(MotionEvent ev) {
        if ((isInPlaybackState()) && (mediaController != null)) {
            toggleMediaControllerVisibility();
        }
        return false;
    }


    /**
     * targetState is set even when nothing is playing, so a pause made during preparation stops
     * onPrepared or surfaceChanged from starting playback.
     */
    public void pause() {
        if ((isInPlaybackState()) && (mediaPlayer.isPlaying())) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * Outside a playback state the position is only stored in seekWhenPrepared and applied after
     * preparation.
     */
    public void seekTo(int position) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(position);
            seekWhenPrepared = 0;
            return;
        }
        seekWhenPrepared = position;
    }

    /**
     * The old controller is hidden before being replaced; attachMediaController binds only when a
     * player exists, and openVideo binds again after creating one.
     */
    public void setMediaController(MediaController controller) {
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setPageTag(int tag) {
        pageTag = tag;
    }

    public void setPlayCount(int count) {
        this.playCount = count;
    }

    public void setPlayerViewCallback(PlaybackCallback callback) {
        this.playerViewCallback = callback;
    }

    /**
     * Writes the shared static colour, so it takes effect only in views initialised afterwards.
     */
    public void setSuperBackgroundColor(int color) {
        superBackgroundColor = color;
    }

    /**
     * Builds a file path that carries the "/file:/android_asset/" marker, which openVideo strips
     * to get back the asset name.
     */
    public void setVideoAssetsPath(String path) {
        openVideoUri(Uri.fromFile(new File("file:///android_asset/" + path)), null);
    }

    /**
     * Gives a "file" URI without the asset marker, so openVideo plays the path directly.
     */
    public void setVideoDataPath(String path) {
        openVideoUri(Uri.fromFile(new File(path)), null);
    }

    /**
     * Parsed as a URI, so a plain path has no scheme and takes openVideo's generic branch.
     */
    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        openVideoUri(uri, null);
    }


    /**
     * Before preparation only targetState is recorded, and onPrepared or surfaceChanged calls
     * start again once ready; each effective call also queues the 400 ms background clear.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            hideHandler.sendMessageDelayed(new Message(), 400L);
        }
        targetState = STATE_PLAYING;
    }

    /**
     * Records the surface size and, when playback was requested and the surface now matches the
     * video size, applies any pending seek and starts; onPrepared leaves the start to this method
     * when the sizes differ.
     */
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceWidth = width;
        surfaceHeight = height;
        boolean playRequested = targetState == STATE_PLAYING;
        boolean sizeMatchesVideo = videoWidth == width && videoHeight == height;

        // If the player is still preparing, seekTo and start here only re-record the request, and
        // onPrepared completes it.
        if ((mediaPlayer != null) && (playRequested) && (sizeMatchesVideo)) {
            int seekToPosition = seekWhenPrepared;
            if (seekToPosition != 0) {
                seekTo(seekToPosition);
            }
            start();
        }
    }

    /**
     * The surface is the second thing openVideo needs, so a URI set before the surface existed is
     * opened here.
     */
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.d(logTag, "surfaceCreated");
        this.surfaceHolder = holder;
        openVideo();
    }

    /**
     * Clears targetState as well as the player, so a later surface reopens the video without
     * playing it until start is called again.
     */
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (mediaController != null) {
            mediaController.hide();
        }
        releaseMediaPlayer(true);
    }

    /**
     * When nothing is cached, the id is taken from a temporary player that is released at once;
     * the cached value is then reused by openVideo.
     */
    public int getAudioSessionId() {
        if (audioSessionId == 0) {
            MediaPlayer tempPlayer = new MediaPlayer();
            audioSessionId = tempPlayer.getAudioSessionId();
            tempPlayer.release();
        }
        return audioSessionId;
    }

    public int getBufferPercentage() {
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    /**
     * -1 means the duration is unknown because the player is not in a playback state.
     */
    public int getDuration() {
        if (isInPlaybackState()) {
            return mediaPlayer.getDuration();
        }
        return -1;
    }

    /**
     * True only with a live player in PREPARED, PLAYING, PAUSED or COMPLETED; it guards the direct
     * player calls in start, pause, seekTo, onKeyDown and the getters.
     */
    private boolean isInPlaybackState() {
        return (this.mediaPlayer != null) && (this.currentState != STATE_ERROR) && (this.currentState != STATE_IDLE) && (this.currentState != STATE_PREPARING);
    }

    public boolean isPlaying() {
        return (isInPlaybackState()) && (mediaPlayer.isPlaying());
    }

    private void logLayoutMetrics() {
        getWidth();
        getPaddingLeft();
        getPaddingRight();
        getHeight();
        getPaddingTop();
        getPaddingBottom();
    }

    /**
     * Returns early until both a URI and a surface exist, which is why both openVideoUri and
     * surfaceCreated call it.
     */
    private void openVideo() {

        LogUtil.e("muri=" + videoUri);

        if (videoUri == null) {
            LogUtil.e(logTag, "not ready for play:uri is null");
            return;
        }
        if (surfaceHolder == null) {
            LogUtil.e(logTag, "not ready for play:SurfaceHolder is null");
            return;
        }


        // Sends a broadcast asking a music service listening for this action to pause before this
        // player takes audio.
        Intent pauseMusicIntent = new Intent("com.android.music.musicservicecommand");
        pauseMusicIntent.putExtra("command", "pause");
        context.sendBroadcast(pauseMusicIntent);
        // The previous player is released but targetState is kept, so a play request made before
        // the reopen still applies.
        releaseMediaPlayer(false);
        try {
            mediaPlayer = new MediaPlayer();
            getContext();
            if (audioSessionId != 0) {
                mediaPlayer.setAudioSessionId(audioSessionId);
            } else {
                audioSessionId = mediaPlayer.getAudioSessionId();
            }
            mediaPlayer.setOnPreparedListener(preparedListenerInternal);
            mediaPlayer.setOnVideoSizeChangedListener(videoSizeChangedListener);
            mediaPlayer.setOnCompletionListener(completionListenerInternal);
            mediaPlayer.setOnErrorListener(errorListenerInternal);
            mediaPlayer.setOnInfoListener(infoListenerInternal);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            // Buffer progress restarts at 0 for the new player until its first buffering update.
            bufferPercentage = 0;
            String path;
            if ("file".equals(videoUri.getScheme())) {
                path = videoUri.getPath();
                LogUtil.d("file path = " + path);
                // The asset marker from setVideoAssetsPath is removed, leaving only the asset's
                // name within the assets folder.
                if (path.contains("/file:/android_asset/")) {
                    path = path.replace("/file:/android_asset/", "");
                    // With App.copySdcard set, the asset plays from a copy in external storage;
                    // otherwise it is read straight from the app's assets through a file
                    // descriptor.
                    if (App.copySdcard) {
                        final String assetName = path;
                        //文件是否存在
                        path = SDCardUtil.getSDPATH() + SDCardUtil.JALNOREN_PATH + path;
                        // The asset is copied only when no copy exists, so an existing file is
                        // played as is. The copy is written beside it and renamed once complete,
                        // so a copy that fails partway leaves no file and the next open copies again.
                        if (!SDCardUtil.checkFileExist(path)) {
                            //文件不存在，首先创建文件
                            SDCardUtil.createFile2SDCard(path + ".tmp");
                            //开始拷贝
                            IOUtil.copy(context.getAssets().open(assetName), new FileOutputStream(path + ".tmp"));
                            new File(path + ".tmp").renameTo(new File(path));
                        }
                        // videoUri is replaced by the plain copy path, which has no scheme, so a
                        // later reopen takes the generic branch and skips the copy check.
                        videoUri = Uri.parse(path);
                        mediaPlayer.setDataSource(context, videoUri, headers);
                    } else {
                        // The start offset and length locate the asset inside the package file;
                        // afd is closed only after setDataSource has been given the descriptor.
                        AssetFileDescriptor afd = context.getAssets().openFd(path);
                        FileDescriptor fd = afd.getFileDescriptor();
                        long off = afd.getStartOffset();
                        long len = afd.getLength();
                        mediaPlayer.setDataSource(fd, off, len);
                        afd.close();
                    }
                } else {
                    LogUtil.d(logTag, "data file path = " + path);
                    // As with the copy path, the scheme is dropped here, so a reopen goes through
                    // the generic branch.
                    videoUri = Uri.parse(path);
                    mediaPlayer.setDataSource(context, videoUri, headers);
                }
            } else {
                path = videoUri.getPath();
                LogUtil.d("uri path = " + path);
                mediaPlayer.setDataSource(context, videoUri, headers);
            }

            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation runs in the background, and preparedListenerInternal later moves the
            // state to PREPARED and starts playback if it was requested.
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
            attachMediaController();
        } catch (Exception ex) {
            LogUtil.e(logTag, "Unable to open content: " + videoUri);
            LogUtil.e(ex);
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListenerInternal.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Assumes a controller is set; every caller checks mediaController for null first.
     */
    private void toggleMediaControllerVisibility() {
        if (mediaController.isShowing()) {
            mediaController.hide();
        } else {
            mediaController.show();
        }
    }

    /**
     * Anchors the controller to the parent view when there is one, else to this view, and enables
     * it only once the player can accept controls.
     */
    private void attachMediaController() {
        if ((mediaPlayer != null) && (mediaController != null)) {
            mediaController.setMediaPlayer(this);
            View anchorView;
            if ((getParent() instanceof View)) {
                anchorView = (View) getParent();
            } else {
                anchorView = this;
            }
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(isInPlaybackState());
        }
    }

    /**
     * Registers this view as its own surface callback, so opening waits for surfaceCreated, and
     * applies the shared cover colour that hideHandler later clears.
     */
    private void initVideoView() {
        videoHeight = 0;
        videoWidth = 0;
        getHolder().addCallback(this);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(superBackgroundColor);
        requestFocus();
        currentState = STATE_IDLE;
        targetState = STATE_IDLE;
    }

    /**
     * Releases the player but keeps targetState, unlike the release in surfaceDestroyed.
     */
    public void stopPlayback() {
        releaseMediaPlayer(false);
    }

    public int resolveDefaultSize(int size, int measureSpec) {
        return getDefaultSize(size, measureSpec);
    }

    /**
     * Stops before releasing and resets targetState too, so nothing restarts automatically
     * afterwards.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
        }
    }

    public void enableNativeMode() {
        this.isNativeMode = true;
    }

    /**
     * Clears any pending seek, then tries to open at once; if there is no surface yet,
     * surfaceCreated does the opening later.
     */
    public void openVideoUri(Uri uri, Map<String, String> headers) {
        videoUri = uri;
        this.headers = headers;
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * reset runs before release; only surfaceDestroyed passes true to clear targetState.
     */
    private void releaseMediaPlayer(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
        }
    }

    /**
     * Opens videoUri again with a fresh player; after a file or asset open, videoUri already holds
     * the plain path.
     */
    public void reopen() {
        openVideo();
    }
}
