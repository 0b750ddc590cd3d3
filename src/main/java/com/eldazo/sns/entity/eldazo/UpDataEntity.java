/*
 * Response model whose result carries one record with a numeric id and three strings: version_num,
 * address and app_type.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

import java.io.Serializable;

public class UpDataEntity extends BaseEntity implements Serializable{
    public com.eldazo.sns.entity.eldazo.UpDataEntity.UpData result;

    public class UpData{
        public long id;
        public String version_num;
        public String address;
        public String app_type;
    }
}
