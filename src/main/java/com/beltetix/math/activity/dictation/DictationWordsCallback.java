/*
 * Callback interface that receives a list of strings once the words have loaded.
 */
package com.beltetix.math.activity.dictation;

import java.util.List;

public interface DictationWordsCallback {
	void onWordsLoaded(List<String> data);
}
