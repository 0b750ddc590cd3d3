/*
 * Holds common response fields; the paser method has an empty body and reads nothing.
 */
package com.eldazo.sns.base;

public class BaseEntity {

    public String method;
    public int code;
    public String msg;
    public boolean success;
    public long process_time;
    public String message;

    public void paser(String json) throws Exception {

    }
}
