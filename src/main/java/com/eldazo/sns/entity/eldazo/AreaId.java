/*
 * Plain pair of local_id and local_name strings.
 */
package com.eldazo.sns.entity.eldazo;

public class AreaId {

	public String local_id;
	public String local_name;

}
