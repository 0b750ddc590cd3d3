/*
 * Turns a server response into a typed entity chosen by an integer request code, or hands back the
 * raw text when it cannot. The HttpEntity overload reads the body as text and passes it to the
 * String overload. That overload checks that the text is a JSON object, maps the code to an entity
 * class through one switch, and binds the JSON with fastjson. For the two login codes the switch
 * also calls saveLoginInfo, which stores the logged-in user in the local database and preferences
 * before returning the class to bind. Callers receive an Object that is either a BaseEntity
 * subclass or a plain String (null from the HttpEntity overload), so they must check its type.
 */
package com.eldazo.sns.common;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.eldazo.sns.application.EldaZoApp;
import com.eldazo.sns.base.BaseEntity;
import com.eldazo.sns.entity.AiteEntity;
import com.eldazo.sns.entity.AlbumListEntity;
import com.eldazo.sns.entity.AllStarEntity;
import com.eldazo.sns.entity.AttentionEntity;
import com.eldazo.sns.entity.BigPicEntity;
import com.eldazo.sns.entity.BindThirdEntity;
import com.eldazo.sns.entity.BroadcastClassifyEntity;
import com.eldazo.sns.entity.BroadcastEntity;
import com.eldazo.sns.entity.BroadcastInfoEntity;
import com.eldazo.sns.entity.CountryEntity;
import com.eldazo.sns.entity.DiaogueFragmentEntity;
import com.eldazo.sns.entity.DouyuGiftEntity;
import com.eldazo.sns.entity.DynamicCommentsEntity;
import com.eldazo.sns.entity.DynamicDetailEntity;
import com.eldazo.sns.entity.DynamicListInfoEntity;
import com.eldazo.sns.entity.IxnorelEntity;
import com.eldazo.sns.entity.FansEntity;
import com.eldazo.sns.entity.GoodsCollectEntity;
import com.eldazo.sns.entity.HomeEntity;
import com.eldazo.sns.entity.HotSearchEntity;
import com.eldazo.sns.entity.LoadingImageEntity;
import com.eldazo.sns.entity.LoginEntity;
import com.eldazo.sns.entity.LoginNiuEntity;
import com.eldazo.sns.entity.LotteryEntity;
import com.eldazo.sns.entity.MemberInfoEntity;
import com.eldazo.sns.entity.MessageEntity;
import com.eldazo.sns.entity.MobileCodeEntity;
import com.eldazo.sns.entity.MyAlbumEntity;
import com.eldazo.sns.entity.MyScoreEntity;
import com.eldazo.sns.entity.MyVideoEntity;
import com.eldazo.sns.entity.NewRecommendEntity;
import com.eldazo.sns.entity.NewSaleEntiy;
import com.eldazo.sns.entity.EldazoShopEntity;
import com.eldazo.sns.entity.NoticeEntity;
import com.eldazo.sns.entity.PersonalBeingEntity;
import com.eldazo.sns.entity.PictureEntity;
import com.eldazo.sns.entity.RegisterEntity;
import com.eldazo.sns.entity.ReplyCommentEntity;
import com.eldazo.sns.entity.SearchEntity;
import com.eldazo.sns.entity.ShopCollectEntity;
import com.eldazo.sns.entity.StarIxnorelEntity;
import com.eldazo.sns.entity.StarShopsEntity;
import com.eldazo.sns.entity.TalkEntity;
import com.eldazo.sns.entity.UploadImageEntity;
import com.eldazo.sns.entity.VersionEntity;
import com.eldazo.sns.entity.VideoListEntity;
import com.eldazo.sns.entity.VideoPersonalEntity;
import com.eldazo.sns.entity.YouKuEntity;
import com.eldazo.sns.entity.eldazo.AddressListEntity;
import com.eldazo.sns.entity.eldazo.AllCityEntity;
import com.eldazo.sns.entity.eldazo.AnchorListEntity;
import com.eldazo.sns.entity.eldazo.CatGoodEntity;
import com.eldazo.sns.entity.eldazo.DeliveryListEntity;
import com.eldazo.sns.entity.eldazo.FavGoodEntity;
import com.eldazo.sns.entity.eldazo.FavShopEntity;
import com.eldazo.sns.entity.eldazo.GoodDescriptionEntity;
import com.eldazo.sns.entity.eldazo.GoodDetailEntity;
import com.eldazo.sns.entity.eldazo.GoodExtparamsEntity;
import com.eldazo.sns.entity.eldazo.MyCartEntity;
import com.eldazo.sns.entity.eldazo.MyShopGoodsEntity;
import com.eldazo.sns.entity.eldazo.OrderCreateEntity;
import com.eldazo.sns.entity.eldazo.OrderDetailEntity;
import com.eldazo.sns.entity.eldazo.OrderEntity;
import com.eldazo.sns.entity.eldazo.OrderMyListEntity;
import com.eldazo.sns.entity.eldazo.OrderPayEntity;
import com.eldazo.sns.entity.eldazo.ResultEntity;
import com.eldazo.sns.entity.eldazo.SeachDetailEntity;
import com.eldazo.sns.entity.eldazo.SeachShopEntity;
import com.eldazo.sns.entity.eldazo.ShopAnchorEntity;
import com.eldazo.sns.entity.eldazo.ShopAnchorNewEntity;
import com.eldazo.sns.entity.eldazo.ShopCatsEntity;
import com.eldazo.sns.entity.eldazo.ShopListEntity;
import com.eldazo.sns.entity.eldazo.ShopStoreInfoEntity;
import com.eldazo.sns.entity.eldazo.UpDataEntity;
import com.eldazo.sns.entity.pushSettingEntity;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Holds only static members; each call works on its own arguments and locals, and its only lasting
 * effects are the logging and the preference, database and toast calls below.
 */
public class JsonPaserFactory {
    private static final String tag = "JsonPaserFactory";
    /**
     * Returns a BaseEntity subclass when the type has a mapping and binding succeeds, otherwise
     * the content string itself. For example, type REQ_METHOD_GET_HOME with {"code":200} yields a
     * HomeEntity. The same type with an HTML error page yields that HTML string, and so does any
     * type that has no case below.
     */
    public static Object paserObj(String content,int type) {
    	// Starts as the raw text so that every failure path, including unmapped types, ends by
    	// returning it unchanged.
    	Object object=content;
        BaseEntity result = null;
        // Logs the full response body on every call, before any check is made.
        EldaZoLog.e("return=",content);
        // Stays null for codes without a case, which skips binding and leads to the string
        // fallback.
        Class<?> objClass = null;
        // Everything in this block is guarded. A JSONException from the object check, a fastjson
        // error, a ClassCastException or any failure inside saveLoginInfo all go to the catch and
        // give the string fallback. A top-level JSON array also fails the check, because
        // JSONObject accepts only an object.
        try {
            // 非JSON内容直接抛出异常，原样返回字符串
            new JSONObject(content);
            // Case labels are compile-time constants and must be distinct, so each request code
            // maps to one entity class. A new request needs its own case here, or its caller
            // receives a String.
            switch (type){
              //common
            case EldaZoRes.REQ_METHOD_UPLOAD_IMAGE:objClass=UploadImageEntity.class;break;
            // Requests that only report success or failure bind to the plain BaseEntity, which
            // carries at least the code and message fields read in saveLoginInfo.
            case EldaZoRes.REQ_METHOD_DYNAMIC_ADD:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_DYNAMIC_BEING_ADD:objClass= BaseEntity.class;break;
                //直播
            case EldaZoRes.REQ_METHOD_GET_USER_INFO:objClass = BroadcastInfoEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_REGISTER:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_HOME:objClass= HomeEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_PRAISE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_COLLECT_CANCEL:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_INFO:objClass= DynamicDetailEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_LIST:objClass= DynamicCommentsEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BIG_PIC:objClass= BigPicEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BIG_PIC_PRAISE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_FIND_OUT:objClass= SearchEntity.class;break;
            // The dynamic list shares HomeEntity with the home feed, and later with
            // MY_DYNAMIC_COLLECT and MY_DYNAMIC_PRAISE, so a field change in HomeEntity affects
            // all four responses.
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_LIST:objClass= HomeEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_FINS_LIST:objClass= FansEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BEING_LIST:objClass= PersonalBeingEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_ALBUM_LIST:objClass= AlbumListEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_VIDEOS_LIST:objClass= VideoPersonalEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYNAMIC_COMMENT_ADD:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BROADCAST_ALL:objClass= AllStarEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BAR_IXNOREL:objClass= IxnorelEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BAR_LIST:objClass= StarIxnorelEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BAR_COMMENT_ADD:objClass= BaseEntity.class;break;

            case EldaZoRes.REQ_METHOD_GET_BAR_COLLECT:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BAR_CANCEL_COLLECT:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_BAR_PRAISE:objClass= BaseEntity.class;break;
            //login

            case EldaZoRes.REQ_METHOD_MEMBER_LOGIN: objClass = saveLoginInfo(content);break;
            // MobileCodeEntity is shared by this code, CHECK_MOBILE_REGISTER and BAND_PHONE.
            case EldaZoRes.REQ_METHOD_MOBILE_CODE:objClass= MobileCodeEntity.class;break;
            case EldaZoRes.REQ_METHOD_CHECK_MOBILE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_RESET_PASSWORD:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_CHECK_MOBILE_REGISTER:objClass= MobileCodeEntity.class;break;
            case EldaZoRes.REQ_METHOD_REGISTER:objClass= RegisterEntity.class;break;
            case EldaZoRes.REQ_METHOD_USER_INFO_SAVE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_MEMBER_THIRD_LIST:objClass= BindThirdEntity.class;break;
            case EldaZoRes.REQ_METHOD_MY_SCORE:objClass= MyScoreEntity.class;break;
            case EldaZoRes.REQ_METHOD_MY_ALBUM:objClass= MyAlbumEntity.class;break;
            case EldaZoRes.REQ_METHOD_ALBUM_DELETE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_PICTURE_LIST:objClass= PictureEntity.class;break;
            case EldaZoRes.REQ_METHOD_PICTURE_DELETE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_ALBUM_UPDATE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_BROADCAST_AVATAR_LIST:objClass= BroadcastEntity.class;break;
            case EldaZoRes.REQ_METHOD_ATTENTION_SAVE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_VIDEO_COLLECT_LIST:objClass= MyVideoEntity.class;break;
            case EldaZoRes.REQ_METHOD_ATTENTION_LIST:objClass= AttentionEntity.class;break;
            // The fans list here binds to AttentionEntity, like the attention list, while
            // REQ_METHOD_GET_FINS_LIST above uses FansEntity. Each code keeps its own class, so
            // editing one class does not change the other code.
            case EldaZoRes.REQ_METHOD_FANS_LIST:objClass= AttentionEntity.class;break;
            case EldaZoRes.REQ_METHOD_VIDEO_COLLECT_DELETE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_VIDEO_COLLECT_UPDATE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_VIDEO_DELETE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_VIDEO_LIST:objClass= VideoListEntity.class;break;
            case EldaZoRes.REQ_METHOD_CANCEL_ATTENTION:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_ATTENTION:objClass =BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_MY_GOODS_COLLECT:objClass =GoodsCollectEntity.class;break;
            case EldaZoRes.REQ_METHOD_MY_GOODS_COLLECT_DELETE:objClass =BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_ALBUM_ADD:objClass =BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_YOUKU_INFO:objClass=  YouKuEntity.class;break;
            case EldaZoRes.REQ_METHOD_VIDEO_COLLECT_ADD:objClass=  BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_MY_DYNAMIC_COLLECT:objClass=  HomeEntity.class;break;
            case EldaZoRes.REQ_METHOD_MY_DYNAMIC_PRAISE:objClass= HomeEntity.class;break;
            case EldaZoRes.REQ_METHOD_QUIT:objClass=  BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_HOT_SEARCH:objClass =HotSearchEntity.class;break;
            case EldaZoRes.REQ_METHOD_SEARCH:objClass=    SearchEntity.class;break;
            case EldaZoRes.REQ_METHOD_BAR_ADD:objClass=  BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_DIALOG_LIST:objClass =AiteEntity.class;break;
            case EldaZoRes.REQ_METHOD_SIGN:objClass= BaseEntity.class;break;
            // Bar comment lists reuse DynamicCommentsEntity, the class of the dynamic comment
            // list.
            case EldaZoRes.REQ_METHOD_BAR_COMMENT_LIST:objClass= DynamicCommentsEntity.class;break;
            case EldaZoRes.REQ_METHOD_DYNAMIC_COMMENT_PRAISE:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_BAR_COMMENT_PRAISE:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GOOD_COLLECT:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_CANCEL_GOODS_COLLECT:objClass=BaseEntity.class;break;
            // Like member login, third-party login runs saveLoginInfo inside the switch. Its
            // database and preference writes happen before the outer binding and stay in place
            // even if that binding later throws.
            case EldaZoRes.REQ_METHOD_MEMBER_THIRD_LOGIN:objClass= saveLoginInfo(content);break;
            case EldaZoRes.REQ_METHOD_BAND_PHONE:objClass= MobileCodeEntity.class;break;
            case EldaZoRes.REQ_METHOD_MEMBER_THIRD_BINDING:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_MEMBER_THIRD_UNBINDING:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_VERSION_DATA:objClass= VersionEntity.class;break;
            case EldaZoRes.REQ_METHOD_VOTE_ADD:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_LOADING_IMAGE:objClass= LoadingImageEntity.class;break;
            case EldaZoRes.REQ_METHOD_FIND_BROADCAST:objClass= BroadcastClassifyEntity.class;break;
            case EldaZoRes.REQ_METHOD_UPDATE_PASSWORD:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_DYNAMIC_TALK_LIST:objClass= TalkEntity.class;break;

            //商城
            case EldaZoRes.REQ_METHOD_GET_LOGIN:objClass= LoginNiuEntity.class;break;
            // The shop-side login code just above binds to LoginNiuEntity and, unlike the member
            // logins, stores nothing.
            case EldaZoRes.REQ_METHOD_GET_SHOP_STORE_INFO:objClass= ShopStoreInfoEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_LOGOUT:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_CELLPHONE_CODE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_SIGNUP:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_SECURITY:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_ADDRESS_LIST:objClass= AddressListEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_SAVE_ADDR:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DEL_ADDR:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_OWNER_STORE_LIST:objClass= ShopAnchorEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_OWNER_STORE:objClass= ShopListEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_GOOD_SEARCH:objClass= MyShopGoodsEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_GOOD:objClass= GoodDetailEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_GOOD_EXTPARAMS:objClass= GoodExtparamsEntity.class;break;
            case EldaZoRes.REQ_METHOD_SET_CART:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_CART:objClass= MyCartEntity.class;break;
            case EldaZoRes.REQ_METHOD_DEL_CART_ITEM:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_UPDATE_CART_ITEM:objClass= BaseEntity.class;break;
                case EldaZoRes.REQ_METHOD_CART_CHECK_OUT:objClass= OrderEntity.class;break;
            case EldaZoRes.REQ_METHOD_ORDER_CREATE:objClass= OrderCreateEntity.class;break;
            case EldaZoRes.REQ_METHOD_ORDER_CREATE_MULTI:objClass= OrderPayEntity.class;break;
            case EldaZoRes.REQ_METHOD_MEMBER_RECOVER:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GOODS_SEARCH:objClass= SeachDetailEntity.class;break;
            case EldaZoRes.REQ_METHOD_SHOPS_SEARCH:objClass= SeachShopEntity.class;break;
            case EldaZoRes.REQ_METHOD_SHOP_CATS:objClass= ShopCatsEntity.class;break;
            case EldaZoRes.REQ_METHOD_FAV_STORE:objClass = FavShopEntity.class;break;
            case EldaZoRes.REQ_METHOD_FAV_ADD_STORE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_FAV_DEL_STORE:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_GOODS_BYCAT:objClass= CatGoodEntity.class;break;
            case EldaZoRes.REQ_METHOD_ORDER_LIST:objClass= OrderMyListEntity.class;break;
            case EldaZoRes.REQ_METHOD_HISTORY_GOOD:objClass= FavGoodEntity.class;break;
            case EldaZoRes.REQ_METHOD_HISTORY_GOOD_DEL:objClass= BaseEntity.class;break;
            // FavShopEntity serves both the favourite-store list and the store list.
            case EldaZoRes.REQ_METHOD_STORE_LIST:objClass= FavShopEntity.class;break;
            // The class names do not follow the codes here: the description code binds to
            // ResultEntity and the discuss code to GoodDescriptionEntity.
            case EldaZoRes.REQ_METHOD_GOOD_DESCRIPTION:objClass= ResultEntity.class;break;
            case EldaZoRes.REQ_METHOD_GOOD_DISCUSS:objClass= GoodDescriptionEntity.class;break;
            case EldaZoRes.REQ_METHOD_ORDER_CANCEL:objClass= BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_ORDER_FINISH:objClass= BaseEntity.class;break;
            // The next-category request reuses ShopCatsEntity from SHOP_CATS.
            case EldaZoRes.REQ_METHOD_GET_NEXT_CAT:objClass= ShopCatsEntity.class;break;
            // The raw regions JSON is cached before binding, together with the current
            // epoch-millisecond time. The cache is written even if the binding below then fails.
            case EldaZoRes.REQ_METHOD_GET_ALL_REGIONS:
            MySharedPreferencesMgr.setString("all_regions", content);
            MySharedPreferencesMgr.setLong("all_regions_time", System.currentTimeMillis());
            objClass= AllCityEntity.class;break;
                case EldaZoRes.REQ_METHOD_GET_ORDER_DETAIL:objClass= OrderDetailEntity.class;break;
                case EldaZoRes.REQ_METHOD_GET_DELIVERY_DETAIL:objClass= DeliveryListEntity.class;break;
                case EldaZoRes.REQ_METHOD_GET_MEMBER_INFO:objClass = MemberInfoEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_OWNER_LIST:objClass= AnchorListEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_OWNER_STORE_LIST_NEW:objClass= ShopAnchorNewEntity.class;break;
            // The new owner-store code keeps ShopListEntity from the older GET_OWNER_STORE, while
            // its list counterpart moved to ShopAnchorNewEntity.
            case EldaZoRes.REQ_METHOD_GET_OWNER_STORE_NEW:objClass= ShopListEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_UPDATA:objClass=UpDataEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_STORE_GOODS:objClass=StarShopsEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYMINC_ADDTOP:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_DYMINC_CANCELADDTOP:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_MESSAGE_CENTER:objClass=DiaogueFragmentEntity.class;break;
            case EldaZoRes.REQ_METHOD_MESSAGE_LIST:objClass=MessageEntity.class;break;
            case EldaZoRes.REQ_METHOD_NOTICE_LIST:objClass=NoticeEntity.class;break;
            case EldaZoRes.REQ_METHOD_BAR_TO_TOP:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_BAR_CANCEL_TOP:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_DELETE_DYNAMIC:objClass=BaseEntity.class;break;
            case EldaZoRes.REQ_METHOD_DYNAMIC_LIST_INFO:objClass=DynamicListInfoEntity.class;break;
            case EldaZoRes.REQ_METHOD_BAR_COMMENT_REPLY_LIST:objClass=ReplyCommentEntity.class;break;
            case EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_LIST:objClass=EldazoShopEntity.class;break;
            case EldaZoRes.REQ_METHOD_SHOP_DYNAMIC_GOOD_LIST:objClass=NewSaleEntiy.class;break;
            case EldaZoRes.REQ_METHOD_NOTICE_SET_LIST:objClass=pushSettingEntity.class;break;
            case EldaZoRes.REQ_METHOD_SHOP_RECOMMENT_LIST:objClass=NewRecommendEntity.class;break;
            case EldaZoRes.REQ_METHOD_CHECK_OLD_PASSWORD:objClass=BaseEntity.class;break;

            //斗鱼接口
            case EldaZoRes.REQ_METHOD_YUWAN_GET:objClass=BaseEntity.class;break;
            // Of this group, only the gift, country, collected-shop and lottery requests need
            // their own classes; the rest only report a status.
            case EldaZoRes.REQ_METHOD_YUWANGIFT_GET:objClass=DouyuGiftEntity.class;break;
            case EldaZoRes.REQ_METHOD_COUNTRYLIST:objClass=CountryEntity.class;break;
            case EldaZoRes.REQ_METHOD_MYCOLLECTSHOP:objClass=ShopCollectEntity.class;break;
            case EldaZoRes.REQ_METHOD_LOTTERY:objClass=LotteryEntity.class;break;
            case EldaZoRes.REQ_METHOD_GET_SET_DEV_ADD:objClass=BaseEntity.class;break;


            // Unlisted codes leave objClass null, so the caller gets the content string back.
            default:break;
        }

            // Binding happens only when a class was chosen.
            if (objClass != null) {
                // The cast requires every mapped class to extend BaseEntity; a class that does not
                // raises a ClassCastException, which the catch turns into the string fallback.
                result = (BaseEntity) JSON.parseObject(content, objClass);
                // The binding response returns straight away, skipping the entity logging below.
                if(type==EldaZoRes.REQ_METHOD_MEMBER_THIRD_BINDING)
                   return result;
            }
        } catch (Exception e) {
            // The stack trace and the log line together record which request type failed to bind.
            e.printStackTrace();
            EldaZoLog.e("解析错误",e.toString());
            // Clears result so that a failure always falls back to the raw string.
            result=null;
        }
        // A bound entity replaces the raw text; otherwise object still holds the content string
        // from the start.
        if(result!=null) {
            EldaZoLog.e("entity", "entity!=null");
            object = result;
        }else
            EldaZoLog.e("entity","entity==null");

        // The return value is either an entity or the original content string.
        return object;
    }

    /**
     * Runs only for the member and third-party login codes and returns the class the caller binds
     * the response to. The response is parsed up to twice here and once more by the caller. On
     * code 200 it stores the user and member_id; otherwise it shows the server message.
     */
    private static Class<?> saveLoginInfo(String content) {
        // A first pass with BaseEntity reads only the status code and message, before the fuller
        // login shape is parsed.
        Class<?> objClass = BaseEntity.class;
        final BaseEntity baseEntity = (BaseEntity) JSON.parseObject(content, objClass);
        // objClass is reassigned before the status check, so LoginEntity is returned for failed
        // logins too, and the caller then binds the failure response to LoginEntity.
        objClass = LoginEntity.class;
        // Only a 200 status leads to saving; any other value, such as 401, goes to the toast
        // branch.
        if(baseEntity.code == 200) {
            LoginEntity entity = (LoginEntity) JSON.parseObject(content, objClass);
            // The code is checked again on the fully bound entity before anything is written.
            if(entity.code == 200) {
                try {
                    // An existing offline user record is updated rather than inserted again, so
                    // only one stored user results from repeated logins.
                    if (DBControl.getInstance(EldaZoApp.mHuPuApp).isOfflineUserinfoExits()) {
                        DBControl.getInstance(EldaZoApp.mHuPuApp).updateUserinfo(entity);
                    } else {
                        DBControl.getInstance(EldaZoApp.mHuPuApp).inserUserinfo(entity);
                    }
                } catch (IOException e) {
                    // An IOException from the database calls is only printed, so the member_id
                    // below is still saved.
                    e.printStackTrace();
                }
                // entity.data must be present on success; a missing data object throws, and
                // paserObj then returns the raw string after the database write has already
                // happened.
                MySharedPreferencesMgr.setString("member_id", entity.data.member_id);
            }
        } else {
            // Toast.makeText needs a thread with a Looper. Called from any other thread it throws,
            // and paserObj's catch then returns the raw string.
            Toast toast = Toast.makeText(EldaZoApp.mHuPuApp,baseEntity.message, Toast.LENGTH_SHORT);
            toast.show();
        }
        // The caller binds the response to this class.
        return objClass;
    }

    /**
     * 以UTF-8读取实体内容，并按请求类型解析
     * @param httpEntity
     * @param type
     * @return
     */
    public static Object paserObj(HttpEntity httpEntity,int type) {
        // Only in debug mode is the entity object logged; its toString describes the entity, not
        // the body text.
        if(EldaZoApp.isDebugMode&&httpEntity!=null)
        Log.e("jsonDebug","return=="+httpEntity.toString());
        // Stays null when there is no entity or the body cannot be read, unlike the String
        // overload, which falls back to the text.
        Object result = null;
        // A null entity is skipped without logging and yields null.
        if (httpEntity != null) {
            try {
                // EntityUtils.toString consumes the content stream, so an entity can be read only
                // once. A charset declared in the response's Content-Type header takes precedence,
                // and UTF-8 is used only when none is given.
                result = paserObj(EntityUtils.toString(httpEntity, "UTF-8"), type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The result is an entity, the body text when it could not be bound, or null.
        return result;
    }
}
