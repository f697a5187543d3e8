/*
 * Drives recitation scoring for one article. It loads the article's chunks into a SentenceMatcher
 * and feeds recognized speech text into it. Whenever the matcher reports a changed sentence, that
 * sentence's position in the chunk list is stored as the article's score. The finish callback is
 * handed to the matcher as its ready callback. reset swaps in a fresh matcher over the same chunks
 * and re-attaches both callbacks, so progress starts over.
 */
package com.beltetix.math.activity.recite;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import com.beltetix.math.activity.recite.model.ReciteData;
import com.beltetix.math.activity.recite.model.Sentence;

public final class ArticleController {
    public static final StringEquality Companion = new StringEquality(null);
    /**
     * Kept so reset can give the same callback to each replacement matcher; stays null until
     * setOnFinished is called.
     */
    private Function0<Unit> onFinished;
    private SentenceMatcher matcher;
    public ReciteData article;

    public ArticleController(final ReciteData reciteData) {
        Intrinsics.checkParameterIsNotNull(reciteData, "article");
        this.matcher = new SentenceMatcher();
        this.article = reciteData;
        this.matcher.loadSentences(reciteData.getChunks());

        this.matcher.setOnSentenceChanged(new Function1() {

            @Override
            public Object invoke(Object s) {
                invoke((Sentence) s);
                return Unit.INSTANCE;
            }

            public final void invoke(Sentence sentence) {
                Intrinsics.checkParameterIsNotNull(sentence, "it");
                // The score is the sentence's index in the chunk list, so a report for the third
                // chunk sets a score of 2.
                reciteData.setScore(reciteData.getChunks().indexOf(sentence));
            }
        });
    }

    public final ReciteData getArticle() {
        ReciteData reciteData = this.article;
        if (reciteData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("article");
        }
        return reciteData;
    }

    public final void setOnFinished(Function0<Unit> function0) {
        this.onFinished = function0;
        // Only the current matcher receives it; reset applies it again to the matcher it creates.
        this.matcher.setOnReady(this.onFinished);
    }

    public final void setText(String str) {
        // Null text is dropped without reaching the matcher.
        if (str != null) {
            this.matcher.matchSpeech(str);
        }
    }

    public final void reset() {
        // The old matcher and its progress are discarded; without the two reattachments below, the
        // new matcher would report neither sentence changes nor readiness.
        this.matcher = new SentenceMatcher();
        SentenceMatcher newMatcher = this.matcher;
        ReciteData reciteData = this.article;
        if (reciteData == null) {
            Intrinsics.throwUninitializedPropertyAccessException("article");
        }
        newMatcher.loadSentences(reciteData.getChunks());

        this.matcher.setOnSentenceChanged(new Function1() {

            @Override
            public Object invoke(Object s) {
                invoke((Sentence) s);
                return Unit.INSTANCE;
            }

            public final void invoke(Sentence sentence) {
                Intrinsics.checkParameterIsNotNull(sentence, "it");
                getArticle().setScore(getArticle().getChunks().indexOf(sentence));
            }
        });
        this.matcher.setOnReady(this.onFinished);
    }
}
