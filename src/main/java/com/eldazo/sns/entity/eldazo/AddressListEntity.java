/*
 * Wraps a list of Address records under result, which starts empty.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class AddressListEntity extends BaseEntity implements Serializable {
    public ArrayList<Address> result = new ArrayList<Address>();

    /**
     * Inner class, so each Address references its AddressListEntity, and serializing one also
     * writes that outer object.
     */
    public class Address implements Serializable {
        public long addr_id;// 收货地址id
        public String addr;// 详细地址
        public int def_addr;// 是否默认收货地址, 1:是, 0:否
        public String name;// 收货人
        public String zip;// 邮编
        public String mobile;// 手机
        public String addr_name;// 地址别名
        public int region_id;// 行政区域id
    }
}
