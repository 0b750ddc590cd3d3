// Stand-in for ijkplayer's AvFourCC: the overlay format code the video SDK passes (ignored by
// the MediaPlayer-based IjkMediaPlayer stand-in).
package tv.danmaku.ijk.media.player.option;

public class AvFourCC {
    // 'RV32' as a little-endian four-character code.
    public static final int SDL_FCC_RV32 = 0x32335652;
}
