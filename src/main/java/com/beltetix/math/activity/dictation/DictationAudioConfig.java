/*
 * Holds the single shared DictationAudioManager and the storage category for cached audio, and
 * registers that category with StorageManager when the class loads.
 */
package com.beltetix.math.activity.dictation;

import com.baidu.homework.common.storage.StorageDir;
import com.baidu.homework.common.storage.StorageManager;

public final class DictationAudioConfig {
	public static final DictationAudioManager companion = new DictationAudioManager(null);
	private static final StorageDir audioCategory = new StorageDir("audio", -1);

	public static final StorageDir getAudioCategory() {
		return audioCategory;
	}

	// Registers the directory that caches the word audio files
	static {
		// Static initializers run in source order, so both fields above are set before this runs;
		// moving this block above audioCategory would register null.
		StorageManager.registerDir(DictationAudioManager.access$getAudioDirectory(companion));
	}
}
