package com.talroza.wireless.beans;

/**
 * 试题范例的item
 * 
 */
public class QuizPageItem {
}
