package com.eldazo.sns.entity;

/**
 * 标签信息
 * 
 */
public class LabelInfo {
    /**
     * No-argument form leaves prices at 0, strings null and direction 0, ready for field-by-field
     * filling.
     */
    public LabelInfo() {
	}

    /**
     * 标签信息
     * @param addPointX
     * @param addPointY
     * @param type
     * @param price
     * @param old_price
     * @param goods_name
     * @param anchor_content
     * @param goods_image
     * @param direction
     * @param goods_id
     */
    public LabelInfo(final int addPointX, final int addPointY,
			String type, final float price, final float old_price,
			final String goods_name, final String anchor_content,
			final String goods_image, final int direction, final long goods_id) {
		// Arguments are copied one to one into fields; prices arrive as float, unlike the String
		// prices in GoodList.
		super();
		this.addPointX = addPointX;
		this.addPointY = addPointY;
		this.type = type;
		this.price = price;
		this.old_price = old_price;
		this.goods_name = goods_name;
		this.anchor_content = anchor_content;
		this.goods_image = goods_image;
		this.direction = direction;
		this.goods_id = goods_id;
	}

	public String type;

	public float price;   //现  价
	public float old_price;  //原  价
	public String goods_name; //商品名
	public String anchor_content; //宝贝详情
	public String goods_image; //图片路径

	public int addPointX;
	public int addPointY;

	/**
	 * Initializer only affects the no-argument constructor; the full constructor always overwrites
	 * it.
	 */
	public int direction = 0; 
	
	public long goods_id; //商品id

}
