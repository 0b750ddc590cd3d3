/*
 * Plain record of one version's fields with no logic.
 */
package com.eldazo.sns.entity;

import java.util.ArrayList;

public class VersionData {

    public int v_id;
    public String name;
    public String version;
    public String v_status;
    public String id;
    public String add_time;
    public String version_desc;

    public String url;
    /**
     * Both Integer lists begin as empty ArrayLists, so a new object can be iterated without a null
     * check.
     */
    public ArrayList<Integer> force_update = new ArrayList<Integer>();
    public ArrayList<Integer> selecte_update = new ArrayList<Integer>();
}
