package com.talroza.wireless.beans;

/**
 * 关卡中的知识点
 * CheckPointNew only declares a list of these; no code reads its fields yet.
 */
public class StudyPoint {
}
