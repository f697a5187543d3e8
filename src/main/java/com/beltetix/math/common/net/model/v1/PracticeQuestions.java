package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Questions of one practice; the list starts empty rather than null.
 */
public class PracticeQuestions implements Serializable {
    public List<PracticeQuestions$QuestionsItem> questions = new ArrayList<PracticeQuestions$QuestionsItem>();
} // class PracticeQuestions end.
