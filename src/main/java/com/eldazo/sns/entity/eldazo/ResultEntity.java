/*
 * BaseEntity whose result is a single String.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class ResultEntity extends BaseEntity implements Serializable {

	public String result;

}
