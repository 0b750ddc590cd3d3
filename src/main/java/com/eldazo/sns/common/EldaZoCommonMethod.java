/*
 * Stateless helpers shared by the screens; each call builds its result only from its arguments,
 * the clock or the context. Image helpers add a width to image URLs, decode local files at reduced
 * size and write bitmaps out. The rich-text helpers build spans in a fixed order, links first,
 * then topics, then names, so the earlier matches win over any later match that overlaps them.
 * Time helpers take Unix seconds and turn them into relative or dated Chinese labels.
 */
package com.eldazo.sns.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.base.EldazoBaseActivity;
import com.eldazo.sns.listener.TopicOnClickListener;
import com.eldazo.sns.listener.UseOnClickListener;
import com.eldazo.sns.view.MyURLSpan;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shared helpers: image URLs and bitmaps, rich text (links, #topics#, @names), times (all given
 * in Unix seconds), counts, prices and files.
 */
public class EldaZoCommonMethod {

    /** Query parameter that asks the image server for a thumbnail of the given width. */
    public static final String WIDTH_PARAM = "width";

    /**
     * Matches http or https followed by URL characters; it stops at a space, a double quote or any
     * other character outside the class, such as Chinese text.
     */
    private static final Pattern URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?\\[\\]@!$&'()*+,;=%#]+");
    /**
     * A topic is text between two # on one line: "#旅行#" gives group 1 "旅行"; an empty "##" does not
     * match.
     */
    private static final Pattern TOPIC = Pattern.compile("#([^#\\n]+)#");
    private static final Pattern NAME = Pattern.compile("@([^\\s@#:：,，.。!！?？;；]+)");
    private static final Pattern ZIP = Pattern.compile("^\\d{6}$");
    /** A finger that moved less than this many pixels is still pressing in place. */
    private static final int LONG_PRESS_OFFSET = 10;

    // ************************* images *****************************

    /**
     * The URL of the image scaled to the given width: the width is added as a query parameter,
     * e.g. "http://host/a.jpg" and 100 give "http://host/a.jpg?width=100". An empty URL is
     * returned as it is.
     */
    public static String getMyUrl(String url, int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Uses & when the URL already has a query: "a.jpg?v=2" and 100 give "a.jpg?v=2&width=100".
        return url + (url.indexOf('?') < 0 ? "?" : "&") + WIDTH_PARAM + "=" + width;
    }

    /** The picture decoded to fit about 480x800, or null if it cannot be decoded. */
    public static Bitmap getSmallBitmap(String filePath) {
        return decodeScaled(filePath, 480, 800);
    }

    /** The picture decoded so that its longer side is at most about 1920 pixels. */
    public static Bitmap get1920Bitmap(String filePath) {
        return decodeScaled(filePath, 1920, 1920);
    }

    private static Bitmap decodeScaled(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Long side is compared with long and short with short, so portrait and landscape pictures
        // scale the same way.
        int width = Math.max(options.outWidth, options.outHeight);
        int height = Math.min(options.outWidth, options.outHeight);
        int longSide = Math.max(reqWidth, reqHeight);
        int shortSide = Math.min(reqWidth, reqHeight);
        int sample = 1;
        // Doubles the power-of-two sample while either side would still reach its target after one
        // more halving: 4000x3000 against 480x800 stops at 4 (1000x750), since 8 would give
        // 500x375. An unreadable file leaves the sizes at -1, so sample stays 1 and the second
        // decode returns null.
        while (width / (sample * 2) >= longSide || height / (sample * 2) >= shortSide) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /** A bitmap of what the view currently draws. */
    public static Bitmap printScreen(View view) {
        // At least 1x1, because createBitmap throws on a zero size; a view not yet laid out gives
        // a blank 1x1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Saves the bitmap as a JPEG named after name in the SNS pictures folder and tells the media
     * scanner. False when there is no storage or the file cannot be written.
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap, String name) {
        if (!hasSdcard()) {
            return false;
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "SNS");
        // Fails when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        if (TextUtils.isEmpty(name)) {
            // With no name, the current time in milliseconds becomes the file name; a file with
            // the same name is overwritten.
            name = String.valueOf(System.currentTimeMillis());
        }
        File file = new File(dir, name + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    return false;
                }
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        // The scan broadcast lets the gallery list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }

    /** Writes the bitmap as a PNG named name into the app's cache folder (for upload). */
    public static File makeTempFile(Context context, Bitmap bitmap, String name) throws IOException {
        // The same name overwrites the earlier file, and nothing here deletes it afterwards.
        File file = new File(context.getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }

    // ************************* rich text *****************************

    /** The text with every http(s) link marked by a URLSpan; null gives "". */
    public static CharSequence getUrlString(String text) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        Matcher matcher = URL.matcher(text);
        while (matcher.find()) {
            // Only the span is added; the text itself stays the same.
            spannable.setSpan(new URLSpan(matcher.group()), matcher.start(), matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * The text view's text re-spanned: links open WebActivity (MyURLSpan), #topic# opens the
     * search for that topic, @name opens that member's page. Outside a screen of this app they are
     * only coloured.
     */
    public static CharSequence getColorText(Context context, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText());
        // The click spans need the screen to act from, so anywhere else a match is only coloured.
        EldazoBaseActivity activity = context instanceof EldazoBaseActivity ? (EldazoBaseActivity) context
                : null;
        int color = context.getResources().getColor(R.color.web_content);

        // URLSpans already present, for example from getUrlString, are swapped for the app's own
        // spans over the same range before any matching.
        for (URLSpan span : builder.getSpans(0, builder.length(), URLSpan.class)) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            builder.removeSpan(span);
            setLinkSpan(builder, activity, color, span.getURL(), start, end);
        }
        // Links are spanned before topics and names, so a # or @ inside a URL stays part of the
        // link: isFree skips any range where a span is already set, including links from the loop
        // above.
        Matcher matcher = URL.matcher(builder);
        while (matcher.find()) {
            if (isFree(builder, matcher.start(), matcher.end())) {
                setLinkSpan(builder, activity, color, matcher.group(), matcher.start(), matcher.end());
            }
        }
        matcher = TOPIC.matcher(builder);
        while (matcher.find()) {
            if (isFree(builder, matcher.start(), matcher.end())) {
                Object span = activity != null ? new TopicOnClickListener(activity, matcher.group(1))
                        : new ForegroundColorSpan(color);
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Names come last, so "@x" inside a #topic# stays part of the topic.
        matcher = NAME.matcher(builder);
        while (matcher.find()) {
            if (isFree(builder, matcher.start(), matcher.end())) {
                Object span = activity != null ? new UseOnClickListener(activity, matcher.group(1))
                        : new ForegroundColorSpan(color);
                builder.setSpan(span, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static void setLinkSpan(SpannableStringBuilder builder, EldazoBaseActivity activity, int color,
                                    String url, int start, int end) {
        Object span = activity != null ? new MyURLSpan(activity, url) : new ForegroundColorSpan(color);
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** True when no link, topic or name span covers any of start..end. */
    private static boolean isFree(Spanned text, int start, int end) {
        // Any span that intersects the range counts, so even a partial overlap with an earlier
        // match marks the range as taken.
        return text.getSpans(start, end, ClickableSpan.class).length == 0
                && text.getSpans(start, end, ForegroundColorSpan.class).length == 0;
    }

    /**
     * The price text of the view (e.g. "￥12.50") with the currency sign and the decimals drawn
     * smaller than the whole part.
     */
    public static CharSequence getPriseText(Context context, TextView textView) {
        String text = textView.getText().toString();
        SpannableString spannable = new SpannableString(text);
        // Both the full-width ￥ and the ¥ sign count.
        if (text.startsWith("￥") || text.startsWith("¥")) {
            spannable.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        int dot = text.indexOf('.');
        if (dot >= 0) {
            // The dot goes into the smaller part: "￥12.50" draws "12" full size, with "￥" and
            // ".50" at 70%.
            spannable.setSpan(new RelativeSizeSpan(0.7f), dot, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The HTML fragment as a page that fits the screen width (images scaled down). */
    public static String getWebString(String html) {
        // The fragment is inserted as given, without escaping.
        return "<html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}body{margin:0;padding:8px;word-wrap:break-word;}</style>"
                + "</head><body>" + html + "</body></html>";
    }

    // ************************* times (Unix seconds) *****************************

    /** "刚刚", "5分钟前", "3小时前", "2天前", or the date for a month or more ago. */
    public static String onGetTimeAgo(long time) {
        // Example: 7200 seconds ago is not under 3600 but is under 86400, so 7200 / 3600 gives
        // "2小时前"; a future time gives a negative difference and so "刚刚".
        long seconds = System.currentTimeMillis() / 1000 - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        } else if (seconds < 30 * 86400L) {
            return seconds / 86400 + "天前";
        }
        // Thirty days or more falls through to the plain date.
        return getMyDate(time);
    }

    /** The day of the time: "今天", "昨天", "3月5日", or "2015年3月5日" in another year. */
    public static String onGetTimeAgos(long time) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        // Seconds times 1000 gives the milliseconds Calendar expects.
        then.setTimeInMillis(time * 1000);
        Calendar yesterday = Calendar.getInstance();
        // Yesterday is judged by calendar day, not by 24 hours: 00:30 today against 23:50 the day
        // before is only 40 minutes apart yet gives "昨天"; comparing year and day of year also
        // covers the turn of the year.
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        if (sameDay(then, now)) {
            return "今天";
        } else if (sameDay(then, yesterday)) {
            return "昨天";
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            return format("M月d日", time);
        }
        return format("yyyy年M月d日", time);
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /** e.g. "2015-03-05". */
    public static String getMyDate(long time) {
        return format("yyyy-MM-dd", time);
    }

    /** e.g. "2015-03-05 18:30". */
    public static String getMyDate2(long time) {
        return format("yyyy-MM-dd HH:mm", time);
    }

    private static String format(String pattern, long time) {
        // A new formatter on each call, since SimpleDateFormat is not thread-safe; times are shown
        // in the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time * 1000));
    }

    // ************************* numbers and labels *****************************

    /** The count as shown: below 10000 as it is, otherwise in 万 with one decimal ("1.2万"). */
    public static String getMyCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Float division: 12345 gives 1.2345, printed as "1.2万"; %.1f rounds, so 99999 shows
        // "10.0万".
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /** Two decimals, e.g. 12.5 gives "12.50". */
    public static String twoDecimalPlaces(float value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** The device a post came from ("来自" + this); "网页" when none is given. */
    public static String getOther(String device) {
        if (TextUtils.isEmpty(device)) {
            return "网页";
        }
        // Leading and trailing spaces are trimmed.
        return device.trim();
    }

    /** The text of a mall order status; an unknown status is shown as it is. */
    public static String getOrderStatus(String status) {
        if ("nopayed".equals(status)) {
            return "待付款";
        } else if ("ship".equals(status)) {
            return "待发货";
        } else if ("shipped".equals(status)) {
            return "已发货";
        } else if ("finish".equals(status)) {
            return "已完成";
        } else if ("dead".equals(status)) {
            return "已取消";
        }
        // A null status gives "" rather than "null".
        return status == null ? "" : status;
    }

    /** A byte count as text, e.g. "2048" gives "2.00KB". */
    public static String readCacheSize(String bytes) {
        // The text must be a number: other text throws NumberFormatException and null throws
        // NullPointerException.
        double size = Double.parseDouble(bytes);
        String[] units = {"B", "KB", "MB", "GB"};
        int unit = 0;
        // Divides by 1024 until the size drops below 1024 or reaches GB: 3145728 gives "3.00MB",
        // while 500 stays whole bytes, "500B".
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            return (long) size + units[0];
        }
        return String.format(Locale.US, "%.2f", size) + units[unit];
    }

    /** A six-digit postcode. */
    public static boolean isZip(String zip) {
        return zip != null && ZIP.matcher(zip).matches();
    }

    /** True while the finger is still within a few pixels of where it went down. */
    public static boolean isLongPressed(float lastX, float lastY, float thisX, float thisY) {
        // Up to 10 pixels on each axis still counts: a move of 8 right and 12 down does not.
        return Math.abs(thisX - lastX) <= LONG_PRESS_OFFSET && Math.abs(thisY - lastY) <= LONG_PRESS_OFFSET;
    }

    // ************************* device *****************************

    /** The image cache folder (the one Universal-Image-Loader uses). */
    public static String getCahePath(Context context) {
        return StorageUtils.getCacheDirectory(context).getAbsolutePath();
    }

    public static boolean hasSdcard() {
        // Only read-write mounted storage counts; read-only media gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** The screen width in pixels. */
    public static int getPinMuWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Activity activity) {
        // Looks up the system dimension by name; if it is missing the id is 0 and the height
        // returned is 0.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
