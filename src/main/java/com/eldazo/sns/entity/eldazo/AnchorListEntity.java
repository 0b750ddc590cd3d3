/*
 * Wraps a list of Anchor objects under result, which starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AnchorListEntity extends BaseEntity implements Serializable {

	public ArrayList<Anchor> result = new ArrayList<Anchor>();
}
