/*
 * Gets a Uri from an incoming Intent. It uses the intent's data if set, otherwise the first
 * http(s) URL in EXTRA_TEXT for text/plain or text/html types, otherwise EXTRA_STREAM.
 */
package cn.com.oblenex.venvy.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class IntentUriParser {

    private static final Pattern URL_PATTERN = Pattern.compile("(http[s]?://)+([\\w-]+\\.)+[\\w-]+([\\w./?%&=]*)?");

    public static Uri getUriFromIntent(Intent intent) {
        Uri uri = null;
        if (intent != null) {
            Uri data = intent.getData();
            if (data == null) {
                String action = intent.getType();
                String extraText = intent.getStringExtra(Intent.EXTRA_TEXT);
                // When text is present, other MIME types give null; EXTRA_STREAM is read only when
                // the text is empty.
                if (!CommonUtils.isEmpty(extraText)) {
                    if ("text/plain".equals(action) && extraText != null) {
                        data = extractUrl(extraText);
                    } else if ("text/html".equals(action) && extraText != null) {
                        // Renders the HTML to plain text first so that tags and entities don't
                        // interrupt the match.
                        Spanned spanned = Html.fromHtml(extraText);
                        data = extractUrl(spanned.toString());
                    }
                } else {
                    Parcelable extraStream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (extraStream != null) {
                        data = (Uri) extraStream;
                    }
                }
            }
            uri = data;
        }
        return uri;
    }

    private static Uri extractUrl(String content) {
        Matcher matcher = URL_PATTERN.matcher(content);
        if (matcher.find()) {
            String url = matcher.group();
            if (!CommonUtils.isEmpty(url)) {
                return Uri.parse(url);
            }
        }

        return null;
    }
}
