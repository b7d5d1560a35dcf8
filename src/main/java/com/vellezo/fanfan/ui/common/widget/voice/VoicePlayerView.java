/*
 * A tappable voice-message widget that streams audio from a URI through one MediaPlayer. While
 * idle it shows a play icon and a length label, and while sound plays it shows a stop icon with a
 * cycling decibel animation. setVoice rebuilds the player, which prepares asynchronously. A click
 * sets needPlay and onPrepared sets canPlay, and play() acts only when both hold, so a tap made
 * before preparation finishes is played once it does. Detaching releases the player and attaching
 * rebuilds it.
 */
package com.vellezo.fanfan.ui.common.widget.voice;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.util.StringUtil;

import java.util.Arrays;
import java.util.List;

public class VoicePlayerView extends RelativeLayout implements
	OnPreparedListener, OnBufferingUpdateListener,
	OnCompletionListener, OnClickListener, OnErrorListener {
	@ViewInject(R.id.voiceFlagImageView)
	private ImageView voiceFlagImageView;
	@ViewInject(R.id.voiceDecibelImageView)
	private ImageView voiceDecibelImageView;
	@ViewInject(R.id.voiceLengthTextView)
	private TextView voiceLengthTextView;

	/** 播放音频时的分贝动画 */
	private static final List<Integer> VOICE_DECIBEL_LIST = Arrays.asList(R.drawable.voice_decibel_1,
		R.drawable.voice_decibel_2, R.drawable.voice_decibel_3);
	/**
	 * Built with the view, so its messages run on the looper of the thread that constructs the
	 * view.
	 */
	private VoiceDecibelHandler voiceDecibelHandler = new VoiceDecibelHandler();

	private Context context;

	private MediaPlayer mediaPlayer;
	/** 播放地址 */
	private Uri uri;
	/** 是否可以播放 */
	private boolean canPlay = false;
	/** 是否需要播放 */
	private boolean needPlay = false;

	public VoicePlayerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context);
	}

	public VoicePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public VoicePlayerView(Context context) {
		super(context);

		init(context);
	}

	private void init(Context context) {
		this.context = context;

		View view = LayoutInflater.from(context).inflate(R.layout.view_voice_player, null);
		ViewUtils.inject(this, view);
		addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		setOnClickListener(this);
	}

	public VoicePlayerView setVoice(String url) {
		// An empty URL leaves the current source and player untouched.
		return StringUtil.isEmpty(url) ? this : setVoice(Uri.parse(url));
	}

	public VoicePlayerView setVoice(Uri uri) {
		this.uri = uri;

		reBuildMediaPlayer();
		return this;
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		// Pending animation frames are dropped so the handler stops rescheduling itself against a
		// released player.
		voiceDecibelHandler.removeCallbacksAndMessages(null);
		releaseMediaPlayer();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();

		reBuildMediaPlayer();
	}

	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// TODO 缓冲
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// A negative what makes the handler restore the idle look.
		voiceDecibelHandler.sendEmptyMessage(-1);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		// play() still does nothing here unless a tap has already set needPlay.
		canPlay = true;
		play();
	}

	private void reBuildMediaPlayer() {
		// Without a context or URI nothing happens, and any existing player is kept.
		if (context != null && uri != null) {
			voiceDecibelHandler.sendEmptyMessage(-1);

			releaseMediaPlayer();
			mediaPlayer = new MediaPlayer();

			try {
				// Both flags are cleared, so the new player waits for a fresh tap, or for needPlay
				// to be set after this call.
				canPlay = false;
				needPlay = false;

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setOnBufferingUpdateListener(this);
				mediaPlayer.setOnCompletionListener(this);
				mediaPlayer.setOnPreparedListener(this);
				mediaPlayer.setOnErrorListener(this);

				mediaPlayer.setDataSource(context, uri);
				mediaPlayer.prepareAsync();
			} catch (Exception e) {
				LogUtils.w(e);
			}
		}
	}

	/**
	 * Any exception, including when no player exists yet, is logged and triggers a rebuild, and
	 * the method reports not playing.
	 */
	private boolean isPlaying() {
		try {
			return mediaPlayer.isPlaying();
		} catch (Exception e) {
			LogUtils.w(e);
			reBuildMediaPlayer();
		}

		return false;
	}

	private void play() {
		if (needPlay && canPlay) {
			// A tap during playback clears needPlay and stops, so the same click toggles between
			// play and stop.
			if (isPlaying()) {
				needPlay = false;
				stop();
			} else {
				doPlay();
			}
		}
	}

	private void doPlay() {
		try {
			// The handler checks isPlaying only when this message is delivered, which is after
			// start() below has run.
			voiceDecibelHandler.sendEmptyMessage(0);

			mediaPlayer.start();
		} catch (Exception e) {
			LogUtils.w(e);

			reBuildMediaPlayer();
			// Set after the rebuild, because the rebuild clears needPlay, so the fresh player
			// starts as soon as onPrepared fires.
			needPlay = true;
		}
	}

	private void stop() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.stop();
			} catch (Exception e) {
				LogUtils.w(e);
			}

			try {
				mediaPlayer.seekTo(0);
			} catch (Exception e) {
				LogUtils.w(e);
			}
		}
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			// Each step has its own try, so a failure in one still lets the later steps and the
			// final null run.
			try {
				mediaPlayer.setOnBufferingUpdateListener(null);
				mediaPlayer.setOnErrorListener(null);
				mediaPlayer.setOnPreparedListener(null);
			} catch (Exception e) {

			}

			try {
				mediaPlayer.stop();
			} catch (Exception e) {

			}

			try {
				mediaPlayer.reset();
			} catch (Exception e) {

			}

			try {
				mediaPlayer.release();
			} catch (Exception e) {

			}

			mediaPlayer = null;
		}
	}


	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		reBuildMediaPlayer();
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}

	public VoicePlayerView setLength(int length) {
		voiceLengthTextView.setText(length + " ″");

		return this;
	}

	@Override
	public void onClick(View v) {
		needPlay = true;
		play();
	}

	private class VoiceDecibelHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A negative what, or a player that has stopped, restores the play icon and length
			// label and ends the loop, since nothing is rescheduled.
			if (msg.what < 0 || !isPlaying()) {
				voiceFlagImageView.setImageResource(R.drawable.voice_play);
				voiceDecibelImageView.setVisibility(View.GONE);
				voiceLengthTextView.setVisibility(View.VISIBLE);
			} else {
				// what cycles through the three frames: 0 shows frame 0 and schedules 1, and 2
				// shows frame 2 and schedules 3, which maps back to frame 0.
				int index = msg.what % VOICE_DECIBEL_LIST.size();

				voiceFlagImageView.setImageResource(R.drawable.tingzhi);
				voiceLengthTextView.setVisibility(View.GONE);
				voiceDecibelImageView.setVisibility(View.VISIBLE);

				voiceDecibelImageView.setImageResource(VOICE_DECIBEL_LIST.get(index));
				sendEmptyMessageDelayed(index + 1, 1000);
			}
		}
	}
}
