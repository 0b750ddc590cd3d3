/*
 * Response model carrying one store's profile in result: ids, names, cover image URL, favorite
 * count, phone numbers, zip code and area.
 */
package com.eldazo.sns.entity.eldazo;

import com.eldazo.sns.base.BaseEntity;

public class ShopStoreInfoEntity extends BaseEntity{
    public StoreInfo result;

    public class StoreInfo{
        /**
         * store_id is an int here, while ShopCatsEntity keeps store_id as a long.
         */
        public int store_id;//商家id
        public String store_name;//商家名称
        public String img_url;//商家封面
        public String shop_name;//商家名称
        public int fav_count;//收藏数量
        public String tel;//商家联系号码
        public String company_ctel;//商家固定电话号码
        public String zip;//邮编
        public String area;//地址

    }
}
