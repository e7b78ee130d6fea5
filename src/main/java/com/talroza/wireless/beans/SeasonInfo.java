package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * VIP 课程可选的季（期）
 * Only carried by CourseInfo; no code reads its fields yet.
 */
public class SeasonInfo implements Serializable {
}
