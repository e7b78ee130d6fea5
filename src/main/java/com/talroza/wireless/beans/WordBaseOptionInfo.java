/*
 * Holds one answer option in a word exercise as a serializable bean: an id, a base string, its
 * words, whether it is the correct option, and what the user picked along with a flag saying
 * whether it was picked.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;

public class WordBaseOptionInfo implements Serializable {
    private int id;

    private String base;

    private String words;

    private boolean correct;

    private String userChoiced;

    private boolean isUserChoiced;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getWords() {
        return words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public boolean isCorrect() {
        return correct;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public String getUserChoiced() {
        return userChoiced;
    }

    public void setUserChoiced(String userChoiced) {
        this.userChoiced = userChoiced;
    }

    public boolean isUserChoiced() {
        return isUserChoiced;
    }

    /**
     * This overloads the String setter by parameter type. The boolean form sets the flag read by
     * isUserChoiced, and the String form sets the value read by getUserChoiced.
     */
    public void setUserChoiced(boolean userChoiced) {
        isUserChoiced = userChoiced;
    }
}
