/*
 * Serializable expression record with an index, a description and a mapped number; equality looks
 * only at num.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

/**
 * 表情实体
 */
public class ExpressionInfo implements Serializable {

	private static final long serialVersionUID = -4724150387905393988L;

	public ExpressionInfo(int index, String description, int num) {
		this.index = index;
		this.description = description;
		this.num = num;
	}

	/** 序号 */
	public int index;

	/** 描述 */
	public String description = "";

	/** 映射的数值 */
	public int num;
	
	@Override
	public boolean equals(Object object) {
		// Equal when num matches, whatever the index or description: (1, "a", 5) equals (2, "b",
		// 5). A null or any other type gives false.
		boolean isEquel = false;
		
		if (object != null) {
			if (object instanceof ExpressionInfo) {
				if (((ExpressionInfo)object).num == num) {
					isEquel = true;
				} else {
					isEquel = super.equals(object);
				}
			}
		}
		
		return isEquel;
	}
}
