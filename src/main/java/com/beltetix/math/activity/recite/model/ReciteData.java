/*
 * Serializable holder for one recitation item, with paragraph and sentence lists, question,
 * solution, explanation and hint text, and a score. The lists are created once and have getters
 * but no setters, so callers fill and change them in place.
 */
package com.beltetix.math.activity.recite.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ReciteData implements Serializable {
    private List<Paragraph> entries = new ArrayList();
    private List<Sentence> chunks = new ArrayList();
    private String question = "";
    private String solution = "";
    private String explanation = "";
    private String hint = "";
    private int score;
    /**
     * As a static field it is not written when an instance is serialized.
     */
    public static final ArticleMapper Companion = new ArticleMapper();

    public final List<Paragraph> getEntries() {
        return this.entries;
    }

    public final List<Sentence> getChunks() {
        return this.chunks;
    }

    public final void setQuestion(String str) {
        this.question = str;
    }

    public final String getQuestion() {
        return this.question;
    }

    public final void setSolution(String str) {
        this.solution = str;
    }

    public final String getSolution() {
        return this.solution;
    }

    public final void setExplanation(String str) {
        this.explanation = str;
    }

    public final String getExplanation() {
        return this.explanation;
    }

    public final void setHint(String str) {
        this.hint = str;
    }

    public final String getHint() {
        return this.hint;
    }

    public final void setScore(int i) {
        this.score = i;
    }

    public final int getScore() {
        return this.score;
    }

    /**
     * Resets the state of every sentence in chunks and sets the score to zero; entries and the
     * text fields are left unchanged.
     */
    public final void reset() {
        Iterator iterator = this.chunks.iterator();

        while (iterator.hasNext()) {
            ((Sentence) iterator.next()).reset();
        }

        this.score = 0;
    }
}
