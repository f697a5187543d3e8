/*
 * Runs continuous speech recognition through the speech SDK's "asr" EventManager and passes
 * recognized strings to the ArticleController and to a newline-separated text buffer.
 * startRecognition creates the manager and its listener on first use, then sends asr.start with a
 * JSON parameter string. stopRecognition sends asr.stop, unregisters the listener and nulls both
 * fields, so the next start builds a fresh manager. The listener parses results from asr.partial
 * events, and on asr.exit it calls stop and then start to begin again. The recognizing flag
 * decides only whether accepted results are also appended to text.
 */
package com.beltetix.math.activity.recite;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.homework.common.log.Logger;
import com.baidu.speech.EventListener;
import com.baidu.speech.EventManager;
import com.baidu.speech.EventManagerFactory;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class SpeechRecognizer {
    private final Context context;
    private final Logger log;
    private final ArticleController reciteRecognition;
    /**
     * When true, each accepted result is also appended to text; it is changed only through
     * setRecognizing.
     */
    private boolean recognizing;
    private Function0<Unit> partialCallback;
    private Function0<Unit> finalCallback;
    /**
     * Grows by one line per accepted result while recognizing is true; callers replace or clear it
     * through setText.
     */
    private String text;
    /**
     * Null until startRecognition creates it, and null again after stopRecognition, which lets the
     * next start build a new manager with a new listener.
     */
    private EventManager eventManager;
    private EventListener eventListener;

    public final void setRecognizing(boolean recognizing) {
        this.recognizing = recognizing;
    }

    public final boolean isRecognizing() {
        return this.recognizing;
    }

    public final void setPartialCallback(Function0<Unit> callback) {
        this.partialCallback = callback;
    }

    public final Function0<Unit> getPartialCallback() {
        return this.partialCallback;
    }

    public final void setFinalCallback(Function0<Unit> callback) {
        this.finalCallback = callback;
    }

    public final Function0<Unit> getFinalCallback() {
        return this.finalCallback;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return this.text;
    }

    public SpeechRecognizer(Context context, ArticleController reciteRecognition) {
        this.context = context;
        this.reciteRecognition = reciteRecognition;
        // The partial callback is read when onFinished fires, not when this is wired up, so a
        // later setPartialCallback still takes effect.
        this.reciteRecognition.setOnFinished(new Function0() {

            @Override
            public Object invoke() {
                notifyPartial();
                return Unit.INSTANCE;
            }

            public final void notifyPartial() {
                Function0<Unit> partialCallback = SpeechRecognizer.this.getPartialCallback();
                if (partialCallback != null) {
                    Unit result = partialCallback.invoke();
                }
            }
        });
        Logger logger = Logger.getLogger("SpeakRecognition");
        this.log = logger;
        // Starting from "" keeps the first append from producing a line that begins with "null".
        this.text = "";
    }

    private void initEventManager(final Context context) {
        // "asr" selects the recognition engine from the factory; the new manager has no listener
        // until registerListener at the end of this method.
        EventManager create = EventManagerFactory.create(context, "asr");
        this.eventManager = create;
        EventManager eventManager = this.eventManager;
        EventListener listener = new EventListener() {

            @Override
            public final void onEvent(String event, String params, byte[] data, int offset, int length) {
                // Any Throwable, including a JSONException from parsing params, leaves onEvent
                // unchecked through rethrow.
                try {
                    Logger logger = SpeechRecognizer.this.log;
                    StringBuilder message = new StringBuilder();
                    message.append("asr event = ");
                    message.append(event);
                    logger.log(message.toString());
                    if (event != null) {
                        switch (event) {
                            case "asr.finish":
                                break;
                            case "asr.partial": {
                                // Each asr.partial event fires the final callback before its
                                // params are examined, even if the params hold no result.
                                Function0<Unit> finalCallback = SpeechRecognizer.this.getFinalCallback();
                                if (finalCallback != null) {
                                    Unit result = finalCallback.invoke();
                                }

                                // These plain substring tests on the raw params decide whether to
                                // parse at all; params with neither marker skip JSON parsing.
                                boolean finalResult = StringsKt.contains(params, "\"final_result\"", false);
                                boolean partialResult = StringsKt.contains(params, "\"partial_result\"", false);
                                if (!finalResult && !partialResult) {
                                    break;
                                }

                                JSONObject resultJson = new JSONObject(params);
                                JSONArray recognitionArray = resultJson.optJSONArray("results_recognition");
                                if (recognitionArray != null && recognitionArray.length() > 0) {
                                    // Only the first entry of results_recognition is used; a
                                    // missing or empty array leaves everything unchanged.
                                    String recognized = recognitionArray.getString(0);
                                    logger.logTagged("BDREG", new Object[]{"onEvent: result = " + resultJson + " finalResult : " + finalResult + " partialResult : " + partialResult});
                                    if (!TextUtils.isEmpty(recognized)) {
                                        // Partial results are only accepted once they hold at least two characters.
                                        boolean longEnoughPartial = partialResult && recognized != null && recognized.length() >= 2;
                                        // With "partial_result" present, ["a"] is dropped and
                                        // ["ab"] is accepted; a final result is accepted at any
                                        // non-empty length.
                                        if (finalResult || longEnoughPartial) {
                                            // The controller gets every accepted result whether or
                                            // not recognizing is true; only the buffer below
                                            // depends on the flag.
                                            SpeechRecognizer.this.reciteRecognition.setText(recognized);

                                            if (SpeechRecognizer.this.isRecognizing()) {
                                                SpeechRecognizer recognizer = SpeechRecognizer.this;
                                                // With text "ab\n" and a result "cd", text becomes
                                                // "ab\ncd\n".
                                                recognizer.setText(recognizer.getText() + recognized + "\n");
                                            }
                                        }
                                    }
                                }
                                break;
                            }
                            case "asr.begin":
                                break;
                            case "asr.ready":
                                break;
                            case "asr.long-speech.finish":
                                break;
                            case "asr.end":
                                break;
                            case "asr.exit":
                                // The engine exited; restart recognition.
                                SpeechRecognizer.this.stopRecognition();
                                // stopRecognition has already unregistered this listener and
                                // nulled the manager, so this start creates a new manager and
                                // listener instead of reusing the exited one.
                                SpeechRecognizer.this.startRecognition();
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Throwable throwable) {
                    throw rethrow(throwable);
                }
            }
        };
        this.eventListener = listener;
        eventManager.registerListener(listener);
    }

    public final void startRecognition() {
        // Lazy creation; after stopRecognition this branch runs again.
        if (this.eventManager == null) {
            this.initEventManager(this.context);
        }

        Map params = new LinkedHashMap();
        params.put("accept-audio-volume", false);
        params.put("accept-audio-data", false);
        params.put("vad.endpoint-timeout", 0);
        params.put("vad", "dnn");
        params.put("pid", Integer.valueOf(15361));
        params.put("prop", Integer.valueOf(20000));
        params.put("disable-punctuation", true);
        // The map becomes the JSON parameter string that asr.start receives.
        String paramsJson = (new JSONObject(params)).toString();
        EventManager eventManager = this.eventManager;

        // No audio data is sent with the start command, so the data buffer is null and the offset
        // and length are 0.
        eventManager.send("asr.start", paramsJson, null, 0, 0);
    }

    /**
     * With no manager it only clears the two fields, so calling it before any start is a no-op.
     */
    public final void stopRecognition() {
        EventManager eventManager = this.eventManager;
        if (eventManager != null) {
            eventManager.send("asr.stop", null, null, 0, 0);
            if (this.eventListener != null) {
                eventManager.unregisterListener(this.eventListener);
            }
        }

        this.eventManager = null;
        this.eventListener = null;
    }

    /**
     * Only the controller is reset here; the recognition engine is stopped separately through
     * stopRecognition.
     */
    public final void release() {
        this.reciteRecognition.reset();
    }

    /**
     * Static accessor that lets code outside the class reach the private logger.
     */
    public static final Logger getLog(final SpeechRecognizer recognizer) {
        return recognizer.log;
    }

    /**
     * Static accessor that lets code outside the class reach the private controller.
     */
    public static final ArticleController getReciteRecognition(final SpeechRecognizer recognizer) {
        return recognizer.reciteRecognition;
    }

    // Rethrows checked exceptions (e.g. from JSON parsing) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
