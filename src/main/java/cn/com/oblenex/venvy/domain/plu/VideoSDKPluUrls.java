/*
 * Plain holder for one URL entry of a video record: an id, a resolution and a security URL, all
 * stored as text; unset fields read as null.
 */
package cn.com.oblenex.venvy.domain.plu;

public class VideoSDKPluUrls{
    private String Id;
    private String Resolution;
    private String SecurityUrl;

    public void setId(String id){
        this.Id=id;
    }
    public String getId(){
        return this.Id;
    }
    public void setResolution(String Resolution){
        this.Resolution=Resolution;
    }
    public String getResolution(){
        return this.Resolution;
    }
    public void setSecurityUrl(String SecurityUrl){
        this.SecurityUrl=SecurityUrl;
    }
    public String getSecurityUrl(){
        return this.SecurityUrl;
    }
}
