package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 闯关题目的选项
 * Only carried by Subject to the options list; no code reads its fields yet.
 */
public class Option implements Serializable {
}
