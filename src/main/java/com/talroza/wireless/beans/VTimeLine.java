package com.talroza.wireless.beans;

import java.io.Serializable;

/**
 * 视频时间轴上的一个节点
 * Only handed from SectionInfo to the video player; no code reads its fields yet.
 */
public class VTimeLine implements Serializable {
}
