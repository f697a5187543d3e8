/*
 * Handles word audio for dictation: it maps each audio URL to a file in the cached audio
 * directory, reuses that file if it exists or downloads it, and plays it through the shared
 * AudioPlayer. Batch prefetching runs the same lookup with no listener, so later single-word
 * requests find the file already on disk. It also reorders word lists by keeping a prefix in place
 * and shuffling the rest, and opens a fixed web page.
 */
package com.beltetix.math.activity.dictation;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.storage.StorageDir;
import com.baidu.homework.common.storage.StorageManager;
import com.baidu.homework.common.storage.StorageUtils;
import com.beltetix.math.activity.dictation.player.AudioPlayer;
import com.beltetix.math.activity.dictation.player.PlaybackCallback;
import com.beltetix.math.activity.web.WebActivity;
import com.beltetix.math.common.net.model.v1.DictationTextWords;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.network.http.DownloadListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public final class DictationAudioManager {
	private DictationAudioManager() {
	}

	public DictationAudioManager(DefaultConstructorMarker marker) {
		this();
	}

	private final StorageDir getAudioDirectory() {
		return DictationAudioConfig.getAudioCategory();
	}

	public final void downloadWordAudio(String url, int index, PlaybackCallback listener) {
		Intrinsics.checkParameterIsNotNull(url, "url");
		// The index travels with the callback so that playback knows which word the file belongs
		// to.
		fetchAudioFile(url, new DictationAudioCallback(index, listener));
	}

	// Uses the cached file when present, otherwise downloads it into the audio directory
	private final void fetchAudioFile(String url, DownloadListener listener) {
		try {
			// The cache file name comes from the URL alone, so two URLs that StorageUtils maps to
			// the same name share one file.
			String fileName = StorageUtils.getFileName(url);
			File directory = StorageManager.getDir(getAudioDirectory());
			File file = new File(directory.getAbsolutePath() + File.separator + fileName);
			// On a cache hit, onSuccess is called right away, before this method returns.
			if (file.exists()) {
				if (listener != null) {
					listener.onSuccess(file);
				}
			} else {
				Net.getDownloader().download(file.getPath(), url, listener);
			}
		} catch (Exception e) {
			if (listener != null) {
				listener.onError(new VolleyError(e));
			}
		}
	}

	public final void downloadAllAudio(ArrayList<DictationTextWords.ListItem.WordsItem> list) {
		if (list != null) {
			for (DictationTextWords.ListItem.WordsItem wordsItem : list) {
				DictationAudioManager manager = DictationAudioConfig.companion;
				String audioUrl = wordsItem.audioUrl;
				Intrinsics.checkExpressionValueIsNotNull(audioUrl, "it.audioUrl");
				// No listener is passed, so the file is only cached and errors are ignored; a null
				// audioUrl fails the check above with an exception, which ends the loop.
				manager.fetchAudioFile(audioUrl, null);
			}
		}
	}

	public final void cancelDownloads() {
		// Cancels all pending downloads on the downloader that fetchAudioFile uses.
		Net.getDownloader().cancelAll();
	}

	public final AudioPlayer getRecordHelper() {
		return AudioPlayer.Companion.getOrCreatePlayer();
	}

	// Keeps the first fixedCount words in order and shuffles the rest
	public final ArrayList<DictationTextWords.ListItem.WordsItem> partiallyShuffle(ArrayList<DictationTextWords.ListItem.WordsItem> data, int fixedCount) {
		Intrinsics.checkParameterIsNotNull(data, "data");
		// A new list is returned and data itself is not reordered; empty input gives an empty
		// result.
		ArrayList<DictationTextWords.ListItem.WordsItem> result = new ArrayList();
		if (!data.isEmpty()) {
			int i;
			DictationTextWords.ListItem.WordsItem wordsItem;
			ArrayList rest = new ArrayList();
			// With 5 words and fixedCount 2, words 0 and 1 stay first and words 2 to 4 are
			// shuffled after them. With fixedCount 0 or 4, or with a negative fixedCount, none
			// stay in place and all 5 are shuffled.
			if (fixedCount == 0 || fixedCount >= data.size() - 1) {
				rest.addAll(data);
			} else {
				i = 0;
				for (Object next : data) {
					int following = i + 1;
					wordsItem = (DictationTextWords.ListItem.WordsItem) next;
					if (i < fixedCount) {
						result.add(wordsItem);
					} else {
						rest.add(wordsItem);
					}
					i = following;
				}
			}
			// A single leftover word needs no shuffle; both branches append the rest after the
			// fixed prefix.
			if (rest.size() > 1) {
				Collections.shuffle(rest);
				result.addAll(rest);
			} else {
				result.addAll(rest);
			}
		}
		return result;
	}

	public final void openSignupPage(Activity activity) {
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		Context context = activity;
		// Opens a fixed web address in WebActivity.
		activity.startActivity(WebActivity.createIntent(context, "http://cn.mikecrm.com/P5BonJI"));
	}

	/**
	 * Lets the static block in DictationAudioConfig reach the private directory getter.
	 */
	public static final StorageDir access$getAudioDirectory(DictationAudioManager $this) {
		return $this.getAudioDirectory();
	}
}
