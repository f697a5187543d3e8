/*
 * Carries one recitation result as a Serializable value: article id, score, display text, error
 * count, tips count and time. ReciteResultIntent passes it between screens. All six fields are set
 * once in the constructor and only read after that. equals and hashCode both cover all six, so two
 * results are equal only when every field matches.
 */
package com.beltetix.math.activity.recite;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ReciteResultInfo implements Serializable {
    private int articleId;
    private int errNum;
    private String showText;
    private int score;
    private int tipsNum;
    private int time;

    public ReciteResultInfo(int articleId, int score, String showText, int errNum, int tipsNum, int time) {
        // Null display text is rejected, so showText is never null for objects built through this
        // constructor.
        Intrinsics.checkParameterIsNotNull(showText, "showText");
        this.articleId = articleId;
        this.score = score;
        this.showText = showText;
        this.errNum = errNum;
        this.tipsNum = tipsNum;
        this.time = time;
    }

    public final int getArticleId() {
        return this.articleId;
    }

    public final int getScore() {
        return this.score;
    }

    public final String getShowText() {
        return this.showText;
    }

    public final int getErrNum() {
        return this.errNum;
    }

    public final int getTipsNum() {
        return this.tipsNum;
    }

    public final int getTime() {
        return this.time;
    }

    @Override
    public boolean equals(Object obj) {
        // The same reference is equal at once; otherwise the other object must be a
        // ReciteResultInfo with all six fields equal.
        if (this != obj) {
            if (!(obj instanceof ReciteResultInfo)) {
                return false;
            }
            ReciteResultInfo reciteResultInfo = (ReciteResultInfo) obj;
            if (!(this.articleId == reciteResultInfo.articleId && this.score == reciteResultInfo.score && Intrinsics.areEqual(this.showText, reciteResultInfo.showText) && this.errNum == reciteResultInfo.errNum && this.tipsNum == reciteResultInfo.tipsNum && this.time == reciteResultInfo.time)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields in constructor order with a multiplier of 31; for example, articleId 1
        // and score 2 give (1*31+2)*31 = 1023 before showText's hash is added.
        int i = ((this.articleId * 31) + this.score) * 31;
        String str = this.showText;
        return (((((str != null ? str.hashCode() : 0) + i) * 31 + this.errNum) * 31 + this.tipsNum) * 31) + this.time;
    }

    @Override
    public String toString() {
        // The text starts with the ResultInfo label, not this class's name.
        return "ResultInfo(articleId=" + articleId + ", score=" + score + ", showText=" + showText + ", errNum=" + errNum
                + ", tipsNum=" + tipsNum + ", time=" + time + ")";
    }
}
