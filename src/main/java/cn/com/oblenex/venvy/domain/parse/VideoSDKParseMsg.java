/*
 * Value object of one parse result, read through getters. Site and title are plain strings, and
 * segs may be null when the answer carries no segment lists.
 */
package cn.com.oblenex.venvy.domain.parse;

/**
 * A parsed video page: the site it comes from (youku, tudou, iqiyi, letv, qq, sohu, hunantv,
 * pptv), its title and its segment lists per quality.
 */
public class VideoSDKParseMsg {
    private String site;
    private String title;
    private VideoSDKParseSeg segs;

    public String getSite() {
        return site;
    }

    public String getTitle() {
        return title;
    }

    public VideoSDKParseSeg getSegs() {
        return segs;
    }
}
