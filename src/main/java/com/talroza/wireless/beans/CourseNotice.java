package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 班级公告
 * Only carried by CourseClzInfos; no code reads its fields yet.
 */
public class CourseNotice implements Serializable {
}
