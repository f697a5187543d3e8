package com.beltetix.math.common.net.model.v1;

import java.io.Serializable;

/**
 * One word. It has its own textId and textName, separate from those of the enclosing item.
 */
public class DictationTextWords$ListItem$WordsItem implements Serializable {
    public int textId = 0;               // 文本id

    public String textName = "";         // 文本名称

    public String wordId = "";           // 单词id

    public int wordType = 0;             // 单词类型

    public String wordInfo = "";         // 单词释义

    public String spell = "";            // 音标

    public String audioUrl = "";         // 音频链接

} // class DictationTextWords$ListItem$WordsItem end.
