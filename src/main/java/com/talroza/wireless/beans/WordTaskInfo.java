/*
 * Serializable target for one word-learning task: a part number paired with the list of
 * WordBaseInfo entries to learn in it.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 单词学习的任务目标信息
 */
public class WordTaskInfo implements Serializable {

    private int part;

    private List<WordBaseInfo> words;

    public int getPart() {
        return part;
    }

    public void setPart(int part) {
        this.part = part;
    }

    public List<WordBaseInfo> getWords() {
        return words;
    }

    public void setWords(List<WordBaseInfo> words) {
        this.words = words;
    }

}
