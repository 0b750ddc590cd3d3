/*
 * Static helpers for screens: opening and closing the soft keyboard, dp to pixel conversion,
 * sizing list and grid views to their content inside a scrolling parent, checking phone, password
 * and nickname input, MD5 hex digests, and highlighting a word in escaped HTML.
 */
package com.eldazo.sns.common;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * UI and text helpers.
 */
public class CommUtil {

    /**
     * The whole string must be "1" followed by exactly ten more digits; spaces or a leading "+"
     * fail.
     */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /** 6 to 16 letters, digits or underscores. */
    private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_]{6,16}$");
    /** Chinese characters, letters, digits, underscores and dashes only. */
    private static final Pattern NICKNAME = Pattern.compile("^[\\u4e00-\\u9fa5A-Za-z0-9_\\-]+$");

    public static void hideSoftInput(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field must be attached to a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, EditText editText) {
        // The field is made focusable and focused first, since showSoftInput opens the keyboard
        // only for the view that has focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to nearest: 3dp at density 1.5 is 4.5, plus 0.5 gives
        // 5, where plain truncation would give 4.
        return (int) (dpValue * scale + 0.5f);
    }

    /** Sizes a ListView (inside a scrolling parent) to show all its rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        setListViewHeightBasedOnChildren(listView, adapter.getCount());
    }

    /** Sizes a ListView to show at most maxRows rows. */
    public static void setListViewHeightBasedOnChildren(ListView listView, int maxRows) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Each row is built fresh and measured; 3 rows of 40px with 1px dividers give 120 + 2 =
        // 122.
        int count = Math.min(adapter.getCount(), maxRows);
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            // measure(0, 0) passes UNSPECIFIED specs, so each row takes the size it asks for
            // rather than one bounded by the list width.
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows, hence count - 1; max keeps an empty list at 0 rather
        // than a negative divider total.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0);
        listView.setLayoutParams(params);
    }

    /** Sizes a GridView (inside a scrolling parent) to show all its rows. */
    public static void setGridViewHeightBasedOnChildren(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // getNumColumns can report -1 before the grid knows its columns; taking at least 1
        // prevents a division by zero or a negative row count.
        int columns = Math.max(gridView.getNumColumns(), 1);
        int count = adapter.getCount();
        // Integer division rounding up: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
        int rows = (count + columns - 1) / columns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            // Only the first cell of each row is measured, so each row is taken to be as tall as
            // its first cell.
            View item = adapter.getView(row * columns, null, gridView);
            item.measure(0, 0);
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(rows - 1, 0);
        gridView.setLayoutParams(params);
    }

    /** The text without any whitespace, e.g. "1, 2, 3" gives "1,2,3". */
    public static String removeAllSpace(String str) {
        return str.replaceAll("\\s+", "");
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean matcherPhone(String phone) {
        return phone != null && PHONE.matcher(phone).matches();
    }

    public static boolean matcherPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean matcherNickname(String nickname) {
        return nickname != null && NICKNAME.matcher(nickname).matches();
    }

    /** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
    public static String MD5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte gives two hex digits, high nibble first; masking with 0xf drops the
                // sign bits a negative byte brings into the shift.
                builder.append(Character.forDigit((b >> 4) & 0xf, 16));
                builder.append(Character.forDigit(b & 0xf, 16));
            }
            return builder.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5 and UTF-8, so these branches are not expected
            // to run.
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * HTML (for Html.fromHtml) of text, escaped, with every occurrence of key replaced by key2 in
     * red.
     */
    public static String setTextColorRedByHTML(String text, String key, String key2) {
        // Escaping comes before the replace, so key is matched in its escaped form and the font
        // tag stays real markup: text "a&b", key "b", key2 "B" gives "a&amp;" then B inside the
        // red font tag.
        return TextUtils.htmlEncode(text).replace(TextUtils.htmlEncode(key),
                "<font color=\"#ff0000\">" + TextUtils.htmlEncode(key2) + "</font>");
    }

    /**
     * Throws when the package cannot be read, where DeviceInfo.getAppVersion returns "" instead.
     */
    public static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
