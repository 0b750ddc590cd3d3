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
 * Maps a numeric request type to the entity class used to parse the server's JSON reply. Any type
 * not listed leaves the class null, and the raw string is returned.
 */
public class JsonPaserFactory {
    private static final String tag = "JsonPaserFactory";
    /**
     * Returns a BaseEntity subclass when parsing succeeds. Otherwise it returns the original
     * content string, so callers must check the type with instanceof before casting.
     */
    public static Object paserObj(String content,int type) {
    	// This starts as the raw string and is replaced only when a non-null entity is produced.
    	// The same fallback therefore covers non-JSON content, unknown types and parse failures.
    	Object object=content;
        BaseEntity result = null;
        EldaZoLog.e("return=",content);
        Class<?> objClass = null;
        try {
            // 非JSON内容直接抛出异常，原样返回字符串
            new JSONObject(content);
            // Each case only chooses the target class. Cases 11001, 11048 and 20044 also have side
            // effects, and those run before the main parse.
            switch (type){
              //common
            case 1:objClass=UploadImageEntity.class;break;
            case 11:objClass= BaseEntity.class;break;
            case 12:objClass= BaseEntity.class;break;
                //直播
            case 10001:objClass = BroadcastInfoEntity.class;break;
            case 10002:objClass= BaseEntity.class;break;
            case 10003:objClass= HomeEntity.class;break;
            case 10004:objClass= BaseEntity.class;break;
            case 10005:objClass= BaseEntity.class;break;
            case 10006:objClass= BaseEntity.class;break;
            case 10007:objClass= DynamicDetailEntity.class;break;
            case 10008:objClass= DynamicCommentsEntity.class;break;
            case 10009:objClass= BigPicEntity.class;break;
            case 10010:objClass= BaseEntity.class;break;
            case 10011:objClass= SearchEntity.class;break;
            case 10012:objClass= HomeEntity.class;break;
            case 10013:objClass= FansEntity.class;break;
            case 10014:objClass= PersonalBeingEntity.class;break;
            case 10015:objClass= AlbumListEntity.class;break;
            case 10016:objClass= VideoPersonalEntity.class;break;
            case 10017:objClass= BaseEntity.class;break;
            case 10018:objClass= AllStarEntity.class;break;
            case 10019:objClass= IxnorelEntity.class;break;
            case 10020:objClass= StarIxnorelEntity.class;break;
            case 10021:objClass= BaseEntity.class;break;

            case 10022:objClass= BaseEntity.class;break;
            case 10023:objClass= BaseEntity.class;break;
            case 10024:objClass= BaseEntity.class;break;
            //login

            case 11001: objClass = saveLoginInfo(content);break;
            case 11002:objClass= MobileCodeEntity.class;break;
            case 11003:objClass= BaseEntity.class;break;
            case 11004:objClass= BaseEntity.class;break;
            case 11005:objClass= MobileCodeEntity.class;break;
            case 11006:objClass= RegisterEntity.class;break;
            case 11008:objClass= BaseEntity.class;break;
            case 11009:objClass= BindThirdEntity.class;break;
            case 11010:objClass= MyScoreEntity.class;break;
            case 11011:objClass= MyAlbumEntity.class;break;
            case 11012:objClass= BaseEntity.class;break;
            case 11013:objClass= PictureEntity.class;break;
            case 11014:objClass= BaseEntity.class;break;
            case 11015:objClass= BaseEntity.class;break;
            case 11016:objClass= BroadcastEntity.class;break;
            case 11017:objClass= BaseEntity.class;break;
            case 11018:objClass= MyVideoEntity.class;break;
            case 11019:objClass= AttentionEntity.class;break;
            case 11020:objClass= AttentionEntity.class;break;
            case 11021:objClass= BaseEntity.class;break;
            case 11022:objClass= BaseEntity.class;break;
            case 11023:objClass= BaseEntity.class;break;
            case 11024:objClass= VideoListEntity.class;break;
            case 11025:objClass= BaseEntity.class;break;
            case 11026:objClass =BaseEntity.class;break;
            case 11027:objClass =GoodsCollectEntity.class;break;
            case 11028:objClass =BaseEntity.class;break;
            case 11029:objClass =BaseEntity.class;break;
            case 11030:objClass=  YouKuEntity.class;break;
            case 11031:objClass=  BaseEntity.class;break;
            case 11032:objClass=  HomeEntity.class;break;
            case 11033:objClass= HomeEntity.class;break;
            case 11034:objClass=  BaseEntity.class;break;
            case 11035:objClass =HotSearchEntity.class;break;
            case 11036:objClass=    SearchEntity.class;break;
            case 11039:objClass=  BaseEntity.class;break;
            case 11040:objClass =AiteEntity.class;break;
            case 11041:objClass= BaseEntity.class;break;
            case 11042:objClass= DynamicCommentsEntity.class;break;
            case 11044:objClass=BaseEntity.class;break;
            case 11045:objClass=BaseEntity.class;break;
            case 11046:objClass=BaseEntity.class;break;
            case 11047:objClass=BaseEntity.class;break;
            // This is the same login handling as 11001, so both types persist the user on success.
            case 11048:objClass= saveLoginInfo(content);break;
            case 11049:objClass= MobileCodeEntity.class;break;
            case 11050:objClass= BaseEntity.class;break;
            case 11051:objClass= BaseEntity.class;break;
            case 11052:objClass= VersionEntity.class;break;
            case 11053:objClass= BaseEntity.class;break;
            case 11054:objClass= LoadingImageEntity.class;break;
            case 11055:objClass= BroadcastClassifyEntity.class;break;
            case 12001:objClass= BaseEntity.class;break;
            case 12002:objClass= TalkEntity.class;break;

            //商城
            case 20001:objClass= LoginNiuEntity.class;break;
            case 20003:objClass= ShopStoreInfoEntity.class;break;
            case 20004:objClass= BaseEntity.class;break;
            case 20005:objClass= BaseEntity.class;break;
            case 20006:objClass= BaseEntity.class;break;
            case 20007:objClass= BaseEntity.class;break;
            case 20008:objClass= AddressListEntity.class;break;
            case 20009:objClass= BaseEntity.class;break;
            case 20010:objClass= BaseEntity.class;break;
            case 20011:objClass= ShopAnchorEntity.class;break;
            case 20012:objClass= ShopListEntity.class;break;
            case 20013:objClass= MyShopGoodsEntity.class;break;
            case 20014:objClass= GoodDetailEntity.class;break;
            case 20017:objClass= GoodExtparamsEntity.class;break;
            case 20018:objClass= BaseEntity.class;break;
            case 20019:objClass= MyCartEntity.class;break;
            case 20020:objClass= BaseEntity.class;break;
            case 20021:objClass= BaseEntity.class;break;
                case 20022:objClass= OrderEntity.class;break;
            case 20023:objClass= OrderCreateEntity.class;break;
            case 20024:objClass= OrderPayEntity.class;break;
            case 20025:objClass= BaseEntity.class;break;
            case 20026:objClass= SeachDetailEntity.class;break;
            case 20027:objClass= SeachShopEntity.class;break;
            case 20028:objClass= ShopCatsEntity.class;break;
            case 20029:objClass = FavShopEntity.class;break;
            case 20030:objClass= BaseEntity.class;break;
            case 20031:objClass= BaseEntity.class;break;
            case 20032:objClass= CatGoodEntity.class;break;
            case 20034:objClass= OrderMyListEntity.class;break;
            case 20035:objClass= FavGoodEntity.class;break;
            case 20036:objClass= BaseEntity.class;break;
            case 20037:objClass= FavShopEntity.class;break;
            case 20038:objClass= ResultEntity.class;break;
            case 20039:objClass= GoodDescriptionEntity.class;break;
            case 20041:objClass= BaseEntity.class;break;
            case 20042:objClass= BaseEntity.class;break;
            case 20043:objClass= ShopCatsEntity.class;break;
            case 20044:
            // The raw region JSON is cached along with the time it was fetched. This happens
            // before the parse, so even a reply that later fails to map is still stored.
            MySharedPreferencesMgr.setString("all_regions", content);
            MySharedPreferencesMgr.setLong("all_regions_time", System.currentTimeMillis());
            objClass= AllCityEntity.class;break;
                case 20045:objClass= OrderDetailEntity.class;break;
                case 20046:objClass= DeliveryListEntity.class;break;
                case 20047:objClass = MemberInfoEntity.class;break;
            case 21001:objClass= AnchorListEntity.class;break;
            case 21002:objClass= ShopAnchorNewEntity.class;break;
            case 21003:objClass= ShopListEntity.class;break;
            case 21004:objClass=UpDataEntity.class;break;
            case 21005:objClass=StarShopsEntity.class;break;
            case 21006:objClass=BaseEntity.class;break;
            case 21007:objClass=BaseEntity.class;break;
            case 21008:objClass=DiaogueFragmentEntity.class;break;
            case 21009:objClass=MessageEntity.class;break;
            case 21010:objClass=NoticeEntity.class;break;
            case 21011:objClass=BaseEntity.class;break;
            case 21012:objClass=BaseEntity.class;break;
            case 21013:objClass=BaseEntity.class;break;
            case 21014:objClass=DynamicListInfoEntity.class;break;
            case 21015:objClass=ReplyCommentEntity.class;break;
            case 21016:objClass=EldazoShopEntity.class;break;
            case 21017:objClass=NewSaleEntiy.class;break;
            case 21018:objClass=pushSettingEntity.class;break;
            case 21020:objClass=NewRecommendEntity.class;break;
            case 21021:objClass=BaseEntity.class;break;

            //斗鱼接口
            case 30001:objClass=BaseEntity.class;break;
            case 30002:objClass=DouyuGiftEntity.class;break;
            case 30003:objClass=CountryEntity.class;break;
            case 30004:objClass=ShopCollectEntity.class;break;
            case 30005:objClass=LotteryEntity.class;break;
            // This six-digit value sits outside the five-digit ranges used by the other groups. It
            // is matched as written.
            case 200014:objClass=BaseEntity.class;break;


            default:break;
        }

            // A type with no case leaves objClass null, and the raw string is returned unchanged.
            if (objClass != null) {
                // The cast requires every mapped class to extend BaseEntity. A class that doesn't
                // would throw ClassCastException, which is caught below and turns into a
                // raw-string return.
                result = (BaseEntity) JSON.parseObject(content, objClass);
                // Returning here only skips the logging below. The result is the same as falling
                // through.
                if(type==11050)
                   return result;
            }
        } catch (Exception e) {
            e.printStackTrace();
            EldaZoLog.e("解析错误",e.toString());
            result=null;
        }
        if(result!=null) {
            EldaZoLog.e("entity", "entity!=null");
            object = result;
        }else
            EldaZoLog.e("entity","entity==null");

        return object;
    }

    /**
     * Parses the reply once as BaseEntity to read code. Only code 200 triggers a full LoginEntity
     * parse and persistence. Any other code shows the server message as a Toast.
     */
    private static Class<?> saveLoginInfo(String content) {
        // Both paths return LoginEntity.class, even when login failed. The caller then parses the
        // failure reply as a LoginEntity too.
        Class<?> objClass = BaseEntity.class;
        // A null result here, for example from empty content, would throw on the code access. The
        // caller catches that and returns the raw string.
        final BaseEntity baseEntity = (BaseEntity) JSON.parseObject(content, objClass);
        objClass = LoginEntity.class;
        if(baseEntity.code == 200) {
            LoginEntity entity = (LoginEntity) JSON.parseObject(content, objClass);
            // The same code is checked again on the richer parse. This should match the first
            // check, because both come from the same JSON.
            if(entity.code == 200) {
                try {
                    // Updates the stored user if one exists and inserts one otherwise, so only one
                    // local user record is kept.
                    if (DBControl.getInstance(EldaZoApp.mHuPuApp).isOfflineUserinfoExits()) {
                        DBControl.getInstance(EldaZoApp.mHuPuApp).updateUserinfo(entity);
                    } else {
                        DBControl.getInstance(EldaZoApp.mHuPuApp).inserUserinfo(entity);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // This throws if data or member_id mapping left data null. That
                // NullPointerException escapes to the caller's catch, which returns the raw string
                // after the database write has already happened.
                MySharedPreferencesMgr.setString("member_id", entity.data.member_id);
            }
        } else {
            // This uses the application context, so a Toast can be shown without an Activity. It
            // must be called on a thread with a Looper, normally the main thread.
            Toast toast = Toast.makeText(EldaZoApp.mHuPuApp,baseEntity.message, Toast.LENGTH_SHORT);
            toast.show();
        }
        return objClass;
    }

    /**
     * 以UTF-8读取实体内容，并按请求类型解析
     * @param httpEntity
     * @param type
     * @return
     */
    public static Object paserObj(HttpEntity httpEntity,int type) {
        // The debug log prints the HttpEntity object description, not its body. The body is read
        // only once, below.
        if(EldaZoApp.isDebugMode&&httpEntity!=null)
        Log.e("jsonDebug","return=="+httpEntity.toString());
        Object result = null;
        if (httpEntity != null) {
            try {
                // The body is decoded as UTF-8 and the entity's stream is consumed here, so the
                // entity cannot be read again afterwards.
                result = paserObj(EntityUtils.toString(httpEntity, "UTF-8"), type);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
