/*
 * Serializable record of a vote's dynamic_id, end and add times, and number, with no logic.
 */
package com.eldazo.sns.entity;

import java.io.Serializable;

public class Vote implements Serializable {

    private static final long serialVersionUID = 1L;
    public String dynamic_id;
    public long end_time;
    public int number;
    public long add_time;

}
