package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One question. qType is a long here, while the report request takes qType as an int.
 */
public class PracticeQuestions$QuestionsItem implements Serializable {
    public String tid = "";              // 题目id

    public long qType = 0;               // 题目类型

    public String question = "";         // 题目内容

    public List<String> qExtra = new ArrayList<String>();

    public String answer = "";           // 题目答案

} // class PracticeQuestions$QuestionsItem end.
