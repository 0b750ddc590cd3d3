/*
 * Fixed four-slot Anchor row under one title.
 */
package com.eldazo.sns.entity.eldazo;

import java.io.Serializable;

public class AnchorList implements Serializable {
	public String title; // 头部显示的文字信息（如A）
	public Anchor[] anchors = new Anchor[4];

	/**
	 * An i outside 0 to 3 throws ArrayIndexOutOfBoundsException; an occupied slot is overwritten.
	 */
	public void addAnchor(Anchor mAnchor, int i) {
		anchors[i] = mAnchor;
	}

	/**
	 * Scans slots 0 to 3 and returns the first null index, or -1 when all are set; with slots 0
	 * and 1 set it returns 2.
	 */
	public int getNullIndex() {
		for (int i = 0; i < 4; i++) {
			if (anchors[i] == null) {
				return i;
			}
		}
		return -1;

	}

}
