/*
 * Plain data holder for one video record: identifiers, a play URL, a duration kept as text and a
 * list of alternative URL entries. Each setter stores its argument as given and each getter
 * returns it, so unset fields, including urls, read as null.
 */
package cn.com.oblenex.venvy.domain.plu;

import java.util.List;

/**
 * PLU
 */
public class VideoSDKPluBean {
    private String domian;
    private String duration;
    private String playUrl;
    private List<VideoSDKPluUrls> urls;
    private String videoId;

    public String getDomian() {
        return domian;
    }

    public String getDuration() {
        return duration;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public List<VideoSDKPluUrls> getUrls() {
        return urls;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setDomian(String domian) {
        this.domian = domian;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setUrls(List<VideoSDKPluUrls> urls) {
        this.urls = urls;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
