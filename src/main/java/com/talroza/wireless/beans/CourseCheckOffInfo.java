package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 课程的不开课（退款）信息
 * Only carried by CourseInfo; no code reads its fields yet.
 */
public class CourseCheckOffInfo implements Serializable {
}
