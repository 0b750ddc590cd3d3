/*
 * Plain name and value string pair, used as GoodExtparams entries.
 */
package com.eldazo.sns.entity.eldazo;

public class NameValue {

    public String name;
    public String value;

    public NameValue() {
    }
}
