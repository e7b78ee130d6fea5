/*
 * Holds one challenge question: its title, material text, audio, score, list of options and the
 * user's selection. It is Serializable along with its Option list, because Option is Serializable
 * too.
 */
package com.talroza.wireless.beans;

import java.io.Serializable;
import java.util.List;

/**
 * 闯关中的一道题
 */
public class Subject implements Serializable {

	private String title;
	/**
	 * A String here, not the Material class, so it carries no audio or image of its own.
	 */
	private String material;
	private String audio;
	private float score; // 本题分值 (1, 1.5, 2...)
	/**
	 * A null list is serialized as null; the getter returns the stored list itself.
	 */
	private List<Option> options;
	private int select; // 用户选的选项

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMaterial() {
		return material;
	}

	public void setMaterial(String material) {
		this.material = material;
	}

	public String getAudio() {
		return audio;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public float getScore() {
		return score;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public List<Option> getOptions() {
		return options;
	}

	public void setOptions(List<Option> options) {
		this.options = options;
	}

	public void setSelect(int select) {
		this.select = select;
	}
}
