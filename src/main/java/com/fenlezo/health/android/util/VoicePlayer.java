/*
 * Wraps one MediaPlayer that is reused for every clip. playUrl resets it and prepares the new
 * source without starting playback, so the caller starts it through getMediaPlayer.
 */
package com.fenlezo.health.android.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * 语音播放：playUrl 同步准备好音频，调用者再 getMediaPlayer().start()
 */
public class VoicePlayer {

	private MediaPlayer mMediaPlayer = new MediaPlayer();

	public void playUrl(Context context, String url) {
		try {
			mMediaPlayer.reset();
			mMediaPlayer.setDataSource(context, Uri.parse(url));
			// prepare blocks until the source is ready; on an IOException the error is only
			// printed.
			mMediaPlayer.prepare();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public MediaPlayer getMediaPlayer() {
		return mMediaPlayer;
	}
}
