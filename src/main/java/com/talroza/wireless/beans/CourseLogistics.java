package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 班级的物流信息
 * Only carried by CourseClzInfos; no code reads its fields yet.
 */
public class CourseLogistics implements Serializable {
}
