/*
 * Turns bracketed tags such as "[微笑]" inside a string into inline images, so that Android text can
 * show emoticons. getExpressionString wraps the text in a SpannableStringBuilder, compiles a
 * pattern for any bracketed run and passes both to dealExpression. dealExpression looks up each
 * match in the Expression table and attaches an ExpressionSpan over the matched characters.
 * dealImage works the same way against the ImageText table, using a pattern the caller supplies.
 * Both enums map a numeric index and a bracketed description to a drawable resource, and
 * getExpressionList caches ExpressionInfo entries built from the Expression table.
 */
package com.eldazo.sns.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;

import com.ixnorel.ixnorel.R;
import com.eldazo.sns.entity.ExpressionInfo;
import com.eldazo.sns.view.ExpressionSpan;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExpressionUtil {
    private final static String tag = "ExpressionUtil";
    /**
     * Each call builds a fresh matcher that scans from index 0 and skips matches starting before
     * start. The first later match with a known drawable gets a span, then the method recurses
     * from that match's end and stops. Example "a[微笑]b[xyz][哭]" (length 14): the call with start 0
     * spans 1..5 and recurses with 5. That call skips "[微笑]" (1 < 5) and "[xyz]" (no drawable),
     * then spans 11..14. Since 14 equals the length, it does not recurse. Recursion depth grows by
     * one for each recognised tag.
     */
    public static void dealExpression(Context context,
                                      SpannableStringBuilder spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException,
            NumberFormatException, IllegalArgumentException,
            IllegalAccessException {
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            // A match before start was already spanned or rejected by an earlier call in the
            // chain.
            if (matcher.start() < start) {
                continue;
            }
            // The lookup compares the whole match, brackets included, using exact equals. The
            // pattern's CASE_INSENSITIVE flag does not carry over, so "[Doge]" finds no drawable
            // while "[doge]" does.
            int resId = Expression.useDescriptionGetDrawableID(key);
            // Unknown tags stay as plain text, and the loop moves on to the next match.
            if (resId == 0) {
                continue;
            } else {
                Drawable drawable = context.getResources().getDrawable(resId);
                // Every icon gets the same fixed 16 by 13 size, taken through CommUtil.dip2px,
                // whatever the drawable's own dimensions are.
                drawable.setBounds(0, 0, CommUtil.dip2px(context, 16), CommUtil.dip2px(context, 13));

                ExpressionSpan span = new ExpressionSpan(drawable,ImageSpan.ALIGN_BOTTOM);
                // The end is exclusive: a tag of 4 characters starting at 1 covers indexes 1 to 4,
                // so end is 5.
                int end = matcher.start() + key.length();
                // With SPAN_EXCLUSIVE_EXCLUSIVE, text inserted later right at either edge of the
                // tag is not covered by the image.
                spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // When the tag ends the text, no characters remain to scan, so no deeper call is
                // made.
                if (end < spannableString.length()) {
                    dealExpression(context, spannableString, patten, end);
                }
                // The recursive call has already handled everything after this tag. Going on with
                // this matcher would span those later tags a second time.
                break;
            }
        }
    }
    /**
     * Returns the builder even if span processing stops early. In that case the tags handled so
     * far keep their images and the rest stay as text.
     */
    public static SpannableStringBuilder getExpressionString(Context context,String str) {
        SpannableStringBuilder spannableString = new SpannableStringBuilder(str);
        // The pattern matches "[" followed by one or more characters other than "]" and then "]".
        // "[]" never matches, and in "[[a]" the whole run "[[a]" is one match.
        Pattern sinaPatten = Pattern.compile(
                "\\[[^\\]]+\\]" //匹配 [xxx] 形式的表情标记
                ,Pattern.CASE_INSENSITIVE
        );

        // Any exception from the span pass is caught and logged here, so callers of this method
        // never see the checked exceptions that dealExpression declares.
        try {
            dealExpression(context, spannableString, sinaPatten, 0);
        } catch (Exception e) {
            Log.e("dealExpression", e.getMessage());
        }
        return spannableString;
    }

    /**
     * Filled lazily by getExpressionList and shared by every caller through this static field.
     */
    private static List<ExpressionInfo> list;
    public static List<ExpressionInfo> getExpressionList()
    {
        // The list is rebuilt when it is missing or empty. A caller that clears the returned list
        // therefore causes a fresh build on the next call.
        if(null==list||list.size()<=0)
        {
            list=new ArrayList<ExpressionInfo>();
            // Indexes 1 to the enum size are looked up one by one. This relies on the Expression
            // indexes running from 1 to 97 with no gaps; a missing index would give the
            // description "无". The third constructor argument is always 0.
            for(int i=0;i<Expression.getExpressionEnumSize();i++)
                list.add(new ExpressionInfo(i+1,Expression.useIndexExpressionDescription(i+1),0));
            // Both branches return the cached instance itself, so changes a caller makes to it are
            // seen by later callers.
            return list;
        }
        else {
            return list;
        }
    }

    /**
     * 处理单个图片
     */
    public static void dealImage(Context context,
                                 SpannableStringBuilder spannableString, Pattern patten, int start)
            throws SecurityException, NoSuchFieldException,
            NumberFormatException, IllegalArgumentException,
            IllegalAccessException {
        // Follows the same skip, span, recurse and break scheme as dealExpression, but resolves
        // tags through ImageText. Any tag that is not an ImageText description is left as text.
        Matcher matcher = patten.matcher(spannableString);
        while (matcher.find()) {
            String key = matcher.group();
            if (matcher.start() < start) {
                continue;
            }
            int resId = ImageText.useDescriptionGetDrawableID(key);
            if (resId == 0) {
                continue;
            } else {
                Drawable drawable = context.getResources().getDrawable(resId);
                // ImageText icons get the same fixed 16 by 13 size as the emoticons.
                drawable.setBounds(0, 0, CommUtil.dip2px(context, 16), CommUtil.dip2px(context, 13));

                ExpressionSpan span = new ExpressionSpan(drawable,ImageSpan.ALIGN_BOTTOM);
                int end = matcher.start() + key.length();
                spannableString.setSpan(span, matcher.start(), end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (end < spannableString.length()) {
                    dealImage(context, spannableString, patten, end);
                }
                break;
            }
        }
    }


    /**
     * Each constant pairs a 1-based index with its bracketed tag text and a drawable id. The tag
     * text is the exact key that dealExpression matches against.
     */
    public enum Expression
    {
        opt1( 1,   "[憋屈]",    R.drawable.emoji_biequ),
        opt2( 2,   "[鄙视]",    R.drawable.emoji_bishi),
        opt3( 3,   "[鄙视1]",    R.drawable.emoji_bishi1),
        opt4( 4,   "[呆]",       R.drawable.emoji_dai),
        opt5( 5,   "[大哭]",         R.drawable.emoji_daku),
        opt6( 6,   "[大笑]",         R.drawable.emoji_daxiao),
        opt7( 7,   "[顶]",         R.drawable.emoji_ding),
        opt8( 8,   "[发怒]",         R.drawable.emoji_fanu),
        opt9( 9,   "[飞吻]",      R.drawable.emoji_feiwen),
        opt10(   10,  "[鬼脸]",     R.drawable.emoji_guilian),
        opt11(   11,  "[鼓掌]",     R.drawable.emoji_guzhang),
        opt12(   12,  "[害羞]",      R.drawable.emoji_haixiu),
        opt13(   13,  "[汗]",        R.drawable.emoji_han),
        opt14( 14,  "[花痴]",       R.drawable.emoji_huachi),
        opt15( 15,  "[奸笑]",        R.drawable.emoji_jianxiao),
        opt16( 16,  "[惊恐]",        R.drawable.emoji_jingkong),
        opt17( 17,  "[可爱]",       R.drawable.emoji_keai),
        opt18( 18,  "[可爱1]",       R.drawable.emoji_keai2),
        opt19( 19,  "[扣鼻屎]",     R.drawable.emoji_koubishi),
        opt20( 20,  "[口水]",        R.drawable.emoji_koushui),
        opt21( 21,   "[哭]",        R.drawable.emoji_ku),
        opt22( 22,   "[困]",        R.drawable.emoji_kun),
        opt23( 23,  "[脑残]",        R.drawable.emoji_naocan),
        opt24( 24,   "[努力]",       R.drawable.emoji_nuli),
        opt25( 25,  "[喷水]",        R.drawable.emoji_penshui),
        opt26( 26,   "[钱]",        R.drawable.emoji_qian),
        opt27( 27,   "[偷笑]",      R.drawable.emoji_touxiao),
        opt28( 28,   "[吐血]",       R.drawable.emoji_tuxue),
        opt29( 29,   "[微笑]",      R.drawable.emoji_weixiao),
        opt30( 30,  "[鲜花]",       R.drawable.emoji_xianhua),
        opt31( 31,  "[斜视]",       R.drawable.emoji_xieshi),
        opt32( 32,  "[疑问]",      R.drawable.emoji_yiwen),
        opt33( 33,   "[晕]",        R.drawable.emoji_yun),
        opt34( 34,   "[赞]",       R.drawable.emoji_zan),
        opt35( 35,  "[doge]",   R.drawable.emoji_doge),
        opt36( 36,  "[熊猫]",    R.drawable.emoji_xiongmao),
        opt37( 37,  "[礼物]",     R.drawable.emoji_liwu),
        opt38( 38,  "[吃惊]",    R.drawable.emoji_chijing),
        opt39( 39,  "[亲亲]",     R.drawable.emoji_qinqin),
        opt40( 40,   "[泪]",     R.drawable.emoji_lei),
        opt41( 41,  "[嘻嘻]",    R.drawable.emoji_xixi),
        opt42( 42,    "[色]",      R.drawable.emoji_se),
        opt43( 43,  "[阴险]",     R.drawable.emoji_yinxian),
        opt44( 44,   "[宝宝]",     R.drawable.emoji_baobao),
        opt45( 45,  "[抓狂]",     R.drawable.emoji_zhuakuang),
        opt46( 46,  "[威武]",  R.drawable.emoji_weiwu),
        opt47( 47,  "[拜拜]",  R.drawable.emoji_baibai),
        opt48( 48,  "[NO]",  R.drawable.emoji_no),
        opt49( 49,  "[喵喵]",  R.drawable.emoji_miaomiao),
        opt50( 50,  "[耶]",         R.drawable.emoji_ye),
        opt51( 51,  "[挖鼻]",     R.drawable.emoji_wabi),
        opt52( 52,  "[猪头]",        R.drawable.emoji_zhutou),
        opt53( 53,  "[失望]",         R.drawable.emoji_shiwang),
        opt54( 54,  "[闭嘴]",          R.drawable.emoji_bizui),
        opt55( 55,  "[蛋糕]", R.drawable.emoji_dangao),
        opt56( 56,  "[蜡烛]",     R.drawable.emoji_lazhu),
        opt57( 57,  "[话筒]", R.drawable.emoji_huatong),
        opt58( 58,  "[爱你]",      R.drawable.emoji_aini),
        opt59( 59,  "[OK]",         R.drawable.emoji_ok),
        opt60( 60,  "[怒骂]",         R.drawable.emoji_numa),
        opt61( 61,   "[哈哈]",         R.drawable.emoji_haha),
        opt62( 62,  "[草泥马]",         R.drawable.emoji_caonima),
        opt63( 63,  "[囧]",         R.drawable.emoji_jiong),
        opt64( 64,  "[哼]",         R.drawable.emoji_heng),
        opt65( 65,  "[急眼]",         R.drawable.emoji_jiyan),
        opt66( 66,   "[围观]",         R.drawable.emoji_weiguan),
        opt67( 67,   "[吐]",         R.drawable.emoji_tu),
        opt68( 68,   "[兔子]",         R.drawable.emoji_tuzi),
        opt69( 69,   "[怒]",         R.drawable.emoji_nu),
        opt70( 70,  "[思考]",         R.drawable.emoji_sikao),
        opt71( 71,  "[笑哭了]",         R.drawable.emoji_xiaokule),
        opt72( 72,  "[太开心]",         R.drawable.emoji_taikaixin),
        opt73( 73,   "[爱]",         R.drawable.emoji_ai),
        opt74( 74,  "[左哼哼]",         R.drawable.emoji_zuohengheng),
        opt75( 75,  "[睡]",         R.drawable.emoji_shui),
        opt76( 76,  "[生病]",     R.drawable.emoji_shengbin),
        opt77( 77,  "[钟]",         R.drawable.emoji_zhong),
        opt78( 78,  "[GOOD]",         R.drawable.emoji_good),
        opt79( 79,  "[可怜]",         R.drawable.emoji_kelian),
        opt80( 80,   "[来]",         R.drawable.emoji_lai),
        opt81( 81,  "[哈欠]",         R.drawable.emoji_haqian),
        opt82( 82,   "[嘘]",         R.drawable.emoji_xu),
        opt83( 83,  "[给力]",         R.drawable.emoji_geili),
        opt84( 84,  "[右哼哼]",         R.drawable.emoji_youhengheng),
        opt85( 85,  "[奥特曼]",   R.drawable.emoji_aoteman),
        opt86( 86,  "[浮云]",         R.drawable.emoji_fuyun),
        opt87( 87,   "[弱]",         R.drawable.emoji_ruo),
        opt88( 88,  "[馋嘴]",         R.drawable.emoji_chanzui),
        opt89( 89,  "[黑线]",         R.drawable.emoji_heixian),
        opt90( 90,   "[酷]",         R.drawable.emoji_ku1),
        opt91( 91,  "[互粉]",         R.drawable.emoji_hufen),
        opt92( 92,   "[心]",         R.drawable.emoji_xin),
        opt93( 93,  "[悲伤]",         R.drawable.emoji_beishang),
        opt94( 94,  "[白眼]",         R.drawable.emoji_baiyan),
        opt95( 95,  "[伤心]",         R.drawable.emoji_shangxin),
        opt96( 96,  "[委屈]",         R.drawable.emoji_weiqu),
        opt97( 97,   "[神马]",         R.drawable.emoji_shenma);

        public int index;
        public String description;
        public int drawableId;
        Expression(int index, String description,int drawableId) {
            this.index = index;
            this.description = description;
            this.drawableId=drawableId;
        }

        /**
         * Linear search over all constants. An unmatched index returns "无" rather than null.
         */
        public static String useIndexExpressionDescription(int index) {
            for(Expression expression : Expression.values()) {
                if(expression.index==index) {
                    return expression.description;
                }
            }
            return "无";
        }

        /**
         * Returns 0 when no constant has this index. The span code in this file treats a result of
         * 0 as "no image".
         */
        public static int useIndexGetDrawableID(int index) {
            int drawableId=0;
            for(Expression expression : Expression.values()) {
                if(expression.index==index) {
                    drawableId=expression.drawableId;
                    break;
                }
            }
            return drawableId;
        }

        /**
         * The description must include the brackets and match exactly, case included. For example
         * "[OK]" resolves but "[ok]" returns 0.
         */
        public static int useDescriptionGetDrawableID(String description) {
            int drawableId=0;
            for(Expression expression : Expression.values()) {
                if(expression.description.equals(description)) {
                    drawableId=expression.drawableId;
                    break;
                }
            }
            return drawableId;
        }

        public static int getExpressionEnumSize()
        {
            // values() builds a new array on each call, so this count reflects the constants
            // declared above.
            return Expression.values().length;
        }
        /**
         * Produces index, description and drawable id joined by "-". For example opt29 gives
         * "29-[微笑]-" followed by its resource id.
         */
        public String toString() {
            return index+"-"+description+"-"+drawableId;
        }
    }

    /**
     * Holds the two placeholder tags, "[图片]" and "[语音]", that dealImage turns into icons. It has
     * the same layout and lookup methods as Expression.
     */
    public enum ImageText
    {
        opt1( 1,"[图片]",    R.drawable.icon_comment_image),
        opt2( 2,"[语音]",    R.drawable.icon_comment_voice);

        public int index;
        public String description;
        public int drawableId;
        ImageText(int index, String description,int drawableId) {
            this.index = index;
            this.description = description;
            this.drawableId=drawableId;
        }

        /**
         * Returns "无" for an index that is neither 1 nor 2.
         */
        public static String useIndexImageDescription(int index) {
            for(ImageText expression : ImageText.values()) {
                if(expression.index==index) {
                    return expression.description;
                }
            }
            return "无";
        }

        /**
         * Returns 0 for an index that is neither 1 nor 2.
         */
        public static int useIndexGetDrawableID(int index) {
            int drawableId=0;
            for(ImageText expression : ImageText.values()) {
                if(expression.index==index) {
                    drawableId=expression.drawableId;
                    break;
                }
            }
            return drawableId;
        }

        /**
         * Same exact, bracket-inclusive comparison as in Expression, returning 0 when nothing
         * matches.
         */
        public static int useDescriptionGetDrawableID(String description) {
            int drawableId=0;
            for(ImageText expression : ImageText.values()) {
                if(expression.description.equals(description)) {
                    drawableId=expression.drawableId;
                    break;
                }
            }
            return drawableId;
        }

        public static int getImageEnumSize()
        {
            return ImageText.values().length;
        }
        /**
         * Uses the same index-description-id format as Expression.toString.
         */
        public String toString() {
            return index+"-"+description+"-"+drawableId;
        }
    }
}
