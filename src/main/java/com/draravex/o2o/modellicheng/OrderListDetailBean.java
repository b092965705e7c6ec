package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

/**
 * Order detail with its line items. Every value, amounts and counts included, is kept as the text
 * it was set with. Nothing here parses, checks or defaults a value, so an unset field reads as
 * null. No serialVersionUID is declared, so adding, removing or retyping a field changes the
 * computed one, and copies serialized before the change will not read back.
 */
public class OrderListDetailBean implements Serializable{
	private String remark;//备注
	private String dlytmpl_id;
	/**
	 * Yuan amounts are decimal text, so compare them as numbers: "12.50" and "12.5" are the same
	 * amount but unequal Strings.
	 */
	private String discount_fee;//订单已优惠金额 单位元，精确到小数点后两位，最小为0
	private String shop_total_name;
	private String payment;//实际支付金额， 单位元，精确到小数点后两位，最小为0
	private String shop_id;//卖家店铺id
	private String invoice_name;//发票
	/**
	 * need_invoice and need_delivery are flags held as text, not booleans, so compare them with
	 * the exact values that were set.
	 */
	private String need_invoice;//是否需要发票
	private String payed_fee;//实付多少钱
	private String status;//交易状态
	/**
	 * Its unit is not yuan like the money fields around it, so keep it out of sums with them.
	 */
	private String obtain_point_fee;//订单可得积分, 单位分, 最小为0
	private String adjust_fee;//卖家修改交易的差价, 作为买家端的交易金额变更., 单位元，精确到小数点后两位，最小为0
	private String receiver_mobile;//收货人的手机号码
	private String post_fee;//邮费, 单位元，精确到小数点后两位，最小为0
	private String shop_name;//店名称
	private String invoice_type;//发票类型
	private String receiver_name;//收货人的姓名。
	private String invoice_main;//发票明细
	private String pay_type;//支付方式
	private String total_fee;//订单金额 单位元，精确到小数点后两位，最小为0
	private String need_delivery;//是否配送
	/**
	 * This count is text and is set apart from order, so nothing here keeps it equal to
	 * order.size().
	 */
	private String itemnum;//单子里的商品个数
	private String user_id;//用户ID
	/**
	 * Each OrderListDetailZiBean carries its own tid, and nothing here keeps those equal to this
	 * one.
	 */
	private String tid;//订单号
	private String created_time;//交易创建时间
	/**
	 * Line items, null until setOrder is called, so check before iterating.
	 */
	private List<OrderListDetailZiBean> order;
	/**
	 * @return the remark
	 */
	public String getRemark() {
		return remark;
	}
	/**
	 * @param remark the remark to set
	 */
	public void setRemark(String remark) {
		this.remark = remark;
	}
	/**
	 * @return the dlytmpl_id
	 */
	public String getDlytmpl_id() {
		return dlytmpl_id;
	}
	/**
	 * @param dlytmpl_id the dlytmpl_id to set
	 */
	public void setDlytmpl_id(String dlytmpl_id) {
		this.dlytmpl_id = dlytmpl_id;
	}
	/**
	 * @return the discount_fee
	 */
	public String getDiscount_fee() {
		return discount_fee;
	}
	/**
	 * @param discount_fee the discount_fee to set
	 */
	public void setDiscount_fee(String discount_fee) {
		this.discount_fee = discount_fee;
	}
	/**
	 * @return the shop_total_name
	 */
	public String getShop_total_name() {
		return shop_total_name;
	}
	/**
	 * @param shop_total_name the shop_total_name to set
	 */
	public void setShop_total_name(String shop_total_name) {
		this.shop_total_name = shop_total_name;
	}
	/**
	 * @return the payment
	 */
	public String getPayment() {
		return payment;
	}
	/**
	 * @param payment the payment to set
	 */
	public void setPayment(String payment) {
		this.payment = payment;
	}
	/**
	 * @return the shop_id
	 */
	public String getShop_id() {
		return shop_id;
	}
	/**
	 * @param shop_id the shop_id to set
	 */
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	/**
	 * @return the invoice_name
	 */
	public String getInvoice_name() {
		return invoice_name;
	}
	/**
	 * @param invoice_name the invoice_name to set
	 */
	public void setInvoice_name(String invoice_name) {
		this.invoice_name = invoice_name;
	}
	/**
	 * @return the need_invoice
	 */
	public String getNeed_invoice() {
		return need_invoice;
	}
	/**
	 * @param need_invoice the need_invoice to set
	 */
	public void setNeed_invoice(String need_invoice) {
		this.need_invoice = need_invoice;
	}
	/**
	 * @return the payed_fee
	 */
	public String getPayed_fee() {
		return payed_fee;
	}
	/**
	 * @param payed_fee the payed_fee to set
	 */
	public void setPayed_fee(String payed_fee) {
		this.payed_fee = payed_fee;
	}
	/**
	 * @return the status
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(String status) {
		this.status = status;
	}
	/**
	 * @return the obtain_point_fee
	 */
	public String getObtain_point_fee() {
		return obtain_point_fee;
	}
	/**
	 * @param obtain_point_fee the obtain_point_fee to set
	 */
	public void setObtain_point_fee(String obtain_point_fee) {
		this.obtain_point_fee = obtain_point_fee;
	}
	/**
	 * @return the adjust_fee
	 */
	public String getAdjust_fee() {
		return adjust_fee;
	}
	/**
	 * @param adjust_fee the adjust_fee to set
	 */
	public void setAdjust_fee(String adjust_fee) {
		this.adjust_fee = adjust_fee;
	}
	/**
	 * @return the receiver_mobile
	 */
	public String getReceiver_mobile() {
		return receiver_mobile;
	}
	/**
	 * @param receiver_mobile the receiver_mobile to set
	 */
	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}
	/**
	 * @return the post_fee
	 */
	public String getPost_fee() {
		return post_fee;
	}
	/**
	 * @param post_fee the post_fee to set
	 */
	public void setPost_fee(String post_fee) {
		this.post_fee = post_fee;
	}
	/**
	 * @return the shop_name
	 */
	public String getShop_name() {
		return shop_name;
	}
	/**
	 * @param shop_name the shop_name to set
	 */
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	/**
	 * @return the invoice_type
	 */
	public String getInvoice_type() {
		return invoice_type;
	}
	/**
	 * @param invoice_type the invoice_type to set
	 */
	public void setInvoice_type(String invoice_type) {
		this.invoice_type = invoice_type;
	}
	/**
	 * @return the receiver_name
	 */
	public String getReceiver_name() {
		return receiver_name;
	}
	/**
	 * @param receiver_name the receiver_name to set
	 */
	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}
	/**
	 * @return the invoice_main
	 */
	public String getInvoice_main() {
		return invoice_main;
	}
	/**
	 * @param invoice_main the invoice_main to set
	 */
	public void setInvoice_main(String invoice_main) {
		this.invoice_main = invoice_main;
	}
	/**
	 * @return the pay_type
	 */
	public String getPay_type() {
		return pay_type;
	}
	/**
	 * @param pay_type the pay_type to set
	 */
	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}
	/**
	 * @return the total_fee
	 */
	public String getTotal_fee() {
		return total_fee;
	}
	/**
	 * @param total_fee the total_fee to set
	 */
	public void setTotal_fee(String total_fee) {
		this.total_fee = total_fee;
	}
	/**
	 * @return the need_delivery
	 */
	public String getNeed_delivery() {
		return need_delivery;
	}
	/**
	 * @param need_delivery the need_delivery to set
	 */
	public void setNeed_delivery(String need_delivery) {
		this.need_delivery = need_delivery;
	}
	/**
	 * @return the itemnum
	 */
	public String getItemnum() {
		return itemnum;
	}
	/**
	 * @param itemnum the itemnum to set
	 */
	public void setItemnum(String itemnum) {
		this.itemnum = itemnum;
	}
	/**
	 * @return the user_id
	 */
	public String getUser_id() {
		return user_id;
	}
	/**
	 * @param user_id the user_id to set
	 */
	public void setUser_id(String user_id) {
		this.user_id = user_id;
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
	 * @return the created_time
	 */
	public String getCreated_time() {
		return created_time;
	}
	/**
	 * @param created_time the created_time to set
	 */
	public void setCreated_time(String created_time) {
		this.created_time = created_time;
	}
	/**
	 * @return the order
	 */
	public List<OrderListDetailZiBean> getOrder() {
		// Returns the stored list itself, not a copy, so edits through it change this bean.
		return order;
	}
	/**
	 * @param order the order to set
	 */
	public void setOrder(List<OrderListDetailZiBean> order) {
		// Keeps the caller's list, so later changes the caller makes to it show up here too.
		this.order = order;
	}

}
