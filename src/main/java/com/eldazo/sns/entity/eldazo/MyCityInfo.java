/*
 * Serializable region id and name pair whose accessors use the names id and city_name but read and
 * write region_id and local_name.
 */
package com.eldazo.sns.entity.eldazo;

import java.io.Serializable;

/**
 * 城市
 */
public class MyCityInfo implements Serializable {

    public String region_id;

    public String local_name;

    public MyCityInfo() {
        super();
    }

    public MyCityInfo(String id, String city_name) {
        super();
        this.region_id = id;
        this.local_name = city_name;
    }

    /**
     * Alias for region_id; setId writes the same field, so both names stay in step.
     */
    public String getId() {
        return region_id;
    }

    public void setId(String id) {
        this.region_id = id;
    }

    public String getCity_name() {
        return local_name;
    }

    public void setCity_name(String city_name) {
        this.local_name = city_name;
    }

    @Override
    public String toString() {
        return "Cityinfo [id=" + region_id + ", city_name=" + local_name + "]";
    }
}
