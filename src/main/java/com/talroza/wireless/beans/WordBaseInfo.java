/*
 * Holds one word item: its text, English form, meaning, type, error guide, sample translation and
 * option groups, plus the learner's typed answer and whether it was judged correct. Each method
 * reads or writes one field with no checks; unset strings and lists read as null, the id and type
 * as 0.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

public class WordBaseInfo implements Serializable {
    private int id;// 编号
    /**
     * Returned and stored as the same list instance, so edits through getGroups change this item.
     */
    private List<WordBaseOptionInfo> groups; 
    private String words;// 名称
    private String english;
    private String paraphrase; // 释义
    private int type; // 题型
    private String guide; // 错误指引
    private String sampleTrans;
    
    /**
     * Not derived from inputAnswer; setting an answer leaves this flag as it was, so callers must
     * update both.
     */
    private boolean correct; // 是否已正确
    private String inputAnswer;
    
    public int getId() {
        return id;
    }

    
    public void setId(int id) {
        this.id = id;
    }
    
    public List<WordBaseOptionInfo> getGroups() {
        return groups;
    }
    
    public void setGroups(List<WordBaseOptionInfo> groups) {
        this.groups = groups;
    }
    
    public String getWords() {
        return words;
    }
    
    public void setWords(String words) {
        this.words = words;
    }
    
    public String getEnglish() {
        return english;
    }
    
    public void setEnglish(String english) {
        this.english = english;
    }
    
    public String getParaphrase() {
        return paraphrase;
    }
    
    public void setParaphrase(String paraphrase) {
        this.paraphrase = paraphrase;
    }
    
    public int getType() {
        return type;
    }
    
    public void setType(int type) {
        this.type = type;
    }
    
    public String getGuide() {
        return guide;
    }
    
    public void setGuide(String guide) {
        this.guide = guide;
    }
    
    public String getSampleTrans() {
        return sampleTrans;
    }
    
    public void setSampleTrans(String sampleTrans) {
        this.sampleTrans = sampleTrans;
    }
    
    public boolean isCorrect() {
        return correct;
    }
    
    public void setCorrect(boolean correct) {
        this.correct = correct;
    }
    
    public String getInputAnswer() {
        return inputAnswer;
    }
    
    public void setInputAnswer(String inputAnswer) {
        this.inputAnswer = inputAnswer;
    }
}
