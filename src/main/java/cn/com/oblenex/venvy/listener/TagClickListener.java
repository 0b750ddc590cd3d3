package cn.com.oblenex.venvy.listener;

/**
 * 标签点击监听
 */
public interface TagClickListener {

    /**
     * 点击监听
     */
    void onTagClick(String tagId, String tagName);

}
