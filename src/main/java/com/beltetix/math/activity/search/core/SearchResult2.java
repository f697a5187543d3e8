/*
 * Serializable value passed to showResult: either a found question with answer, image, page range,
 * boxes, rotation and match score, or an error that carries only a rotation and an error code. The
 * factories set source to tell the two apart, 0 for a result and 1 for an error.
 */
package com.beltetix.math.activity.search.core;

import com.baidu.homework.common.net.NetException;

import java.io.Serializable;
import java.util.List;

public class SearchResult2 implements Serializable {

    public int type; // 出错时的错误码

    public int source;    // 0：结果 1：出错

    public String question;
    public String answer;
    public String image;

    public int page;
    public int start;
    public int end;
    public List<AnnotatedBox> boxes;
    public int rotation;
    public double score;
    public int offsetX;
    public int offsetY;

    /**
     * Shorthand for a found result with score 0 and offsets 0.
     */
    public static SearchResult2 create(String question, String answer, String image, int page, int start, int end,
                                       List<AnnotatedBox> boxes, int rotation) {
        return createFull(question, answer, image, page, start, end, boxes, rotation, 0, 0, 0);
    }

    public static SearchResult2 createFull(String question, String answer, String image, int page, int start,
                                           int end, List<AnnotatedBox> boxes, int rotation, double score, int offsetX, int offsetY) {
        SearchResult2 result = new SearchResult2();
        result.source = 0;
        result.question = question;
        result.answer = answer;
        result.image = image;
        result.page = page;
        result.start = start;
        result.end = end;
        result.boxes = boxes;
        result.rotation = rotation;
        result.score = score;
        result.offsetX = offsetX;
        result.offsetY = offsetY;
        return result;
    }

    /**
     * Builds an error result whose other fields keep Java defaults (null or 0); a null error gives
     * type 0.
     */
    public static SearchResult2 createFromResponse(int rotation, NetException error) {
        SearchResult2 result = new SearchResult2();
        result.rotation = rotation;
        result.source = 1;
        if (error != null) {
            result.type = error.getErrorCode().getCode();
        } else {
            result.type = 0;
        }
        return result;
    }
}
