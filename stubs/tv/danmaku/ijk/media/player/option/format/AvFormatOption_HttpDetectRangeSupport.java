// Stand-in for ijkplayer's AvFormatOption_HttpDetectRangeSupport: the option value the video SDK
// passes (ignored by the MediaPlayer-based IjkMediaPlayer stand-in).
package tv.danmaku.ijk.media.player.option.format;

public final class AvFormatOption_HttpDetectRangeSupport {
    public static final AvFormatOption_HttpDetectRangeSupport Disable = new AvFormatOption_HttpDetectRangeSupport();

    private AvFormatOption_HttpDetectRangeSupport() {
    }
}
