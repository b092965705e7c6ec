package com.draravex.o2o.modellicheng;

import java.io.Serializable;

/**
 * One line item of an order detail. As in the parent, every value is a String and stays null until
 * set. tid repeats the order number of the parent.
 */
public class OrderListDetailZiBean  implements Serializable{
	private String delivery_shop_id;
	/**
	 * num and price are text, so a line total needs both parsed first: num "3" with price "2.50"
	 * gives 7.50.
	 */
	private String num;//商品数量
	private String title;//商品标题
	private String price;//商品单价
	private String item_id;//商品Id
	/**
	 * oid marks this one line, while tid is shared by every line of the same order, so use oid to
	 * tell lines apart.
	 */
	private String oid;//子订单id
	private String pic_path;//商品图片路径
	private String tid;//订单号
	private String distribution_expense;
	private String spec_nature_info;
	private String item_type;
	/**
	 * @return the delivery_shop_id
	 */
	public String getDelivery_shop_id() {
		return delivery_shop_id;
	}
	/**
	 * @param delivery_shop_id the delivery_shop_id to set
	 */
	public void setDelivery_shop_id(String delivery_shop_id) {
		this.delivery_shop_id = delivery_shop_id;
	}
	/**
	 * @return the num
	 */
	public String getNum() {
		return num;
	}
	/**
	 * @param num the num to set
	 */
	public void setNum(String num) {
		this.num = num;
	}
	/**
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 * @param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * @return the item_id
	 */
	public String getItem_id() {
		return item_id;
	}
	/**
	 * @param item_id the item_id to set
	 */
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	/**
	 * @return the oid
	 */
	public String getOid() {
		return oid;
	}
	/**
	 * @param oid the oid to set
	 */
	public void setOid(String oid) {
		this.oid = oid;
	}
	/**
	 * @return the pic_path
	 */
	public String getPic_path() {
		return pic_path;
	}
	/**
	 * @param pic_path the pic_path to set
	 */
	public void setPic_path(String pic_path) {
		this.pic_path = pic_path;
	}
	/**
	 * @return the tid
	 */
	public String getTid() {
		return tid;
	}
	/**
	 * @param tid the tid to set
	 */
	public void setTid(String tid) {
		this.tid = tid;
	}
	/**
	 * @return the distribution_expense
	 */
	public String getDistribution_expense() {
		return distribution_expense;
	}
	/**
	 * @param distribution_expense the distribution_expense to set
	 */
	public void setDistribution_expense(String distribution_expense) {
		this.distribution_expense = distribution_expense;
	}
	/**
	 * @return the spec_nature_info
	 */
	public String getSpec_nature_info() {
		return spec_nature_info;
	}
	/**
	 * @param spec_nature_info the spec_nature_info to set
	 */
	public void setSpec_nature_info(String spec_nature_info) {
		this.spec_nature_info = spec_nature_info;
	}
	/**
	 * @return the item_type
	 */
	public String getItem_type() {
		return item_type;
	}
	/**
	 * @param item_type the item_type to set
	 */
	public void setItem_type(String item_type) {
		this.item_type = item_type;
	}

}
