/*
 * Holds the full trade record of one order as strings, plus a list of OrderDetailZiorderBean line
 * items. The strings cover fees, buyer and receiver details, invoice, payment, delivery and times.
 * Each accessor only stores or returns its field, so nothing here computes a total or interprets a
 * status. The class defines no equals, hashCode or toString. Two instances with equal fields are
 * therefore still different objects, and printing one shows only the class name and a hash.
 */
package com.draravex.o2o.modellicheng;

import java.io.Serializable;
import java.util.List;

public class OrderDetailZiBean implements Serializable {
    /**
     * The money fields adjust_fee, payed_fee, discount_fee, total_fee, post_fee and payment are
     * independent strings, and none is derived from another here, so changing total_fee leaves
     * payment as it was. Arithmetic on them needs parsing. BigDecimal keeps a value such as "0.10"
     * exact, whereas adding 0.1 ten times as a double gives 0.9999999999999999.
     */
    private String adjust_fee;
    /**
     * end_time, pay_time, created_time and consign_time are plain strings. Comparing two of them
     * with compareTo orders them correctly only when both use one fixed-width, year-first format.
     */
    private String end_time;
    private String promotion_tag;
    /**
     * buyer_message, trade_memo and shop_memo are three separate free-text notes, stored as given
     * with no length limit here.
     */
    private String buyer_message;
    private String receiver_address;
    private String receiver_name;
    private String pay_time;
    private String invoice_type;
    private String payed_fee;
    private String shop_memo;
    /**
     * need_invoice is a flag separate from invoice_type, invoice_main and invoice_name. Nothing
     * here clears those three fields or checks them against the flag's value.
     */
    private String need_invoice;
    /**
     * Status is free text, and no set of allowed values is enforced, so any string or null can be
     * stored.
     */
    private String status;
    private String invoice_main;
    private String pay_type;
    private String order_shop_name;
    private String delivery_name;
    /**
     * receiver_state, receiver_city, receiver_district and receiver_address are stored apart and
     * never joined here, so whoever reads them must build a full address.
     */
    private String receiver_city;
    private String payment;
    private String cancel_reason;
    private String distribution_user_id;
    private String ziti_addr;
    private String discount_fee;
    private String total_fee;
    private String dlytmpl_id;
    private String receiver_state;
    /**
     * pay_type, pay_app_id and pay_display_name are three separate strings, and the display name
     * is not derived from the other two here.
     */
    private String pay_app_id;
    private String trade_memo;
    private String post_fee;
    private String receiver_district;
    private String order_source;
    /**
     * user_id and login_account are independent strings, so the class does not ensure they
     * describe the same account.
     */
    private String user_id;
    private String created_time;
    /**
     * tid is kept as a string, so ids of any length keep every digit. Comparing two ids needs
     * equals rather than ==.
     */
    private String tid;
    private String login_account;
    /**
     * getOrders returns null until setOrders is called and returns an empty list if it was given
     * one, so callers check for both before iterating. The setter keeps the caller's list object,
     * so later changes to that list show through getOrders.
     */
    private List<OrderDetailZiorderBean> orders;
    private String receiver_mobile;
    private String receiver_zip;
    private String activity_name;
    /**
     * This shop_id is independent of the one held by OrderDetailBean, so the two may differ.
     */
    private String shop_id;
    /**
     * need_delivery, dly_type and dlytmpl_id are stored independently, and nothing here makes
     * dly_type depend on need_delivery.
     */
    private String need_delivery;
    private String consign_time;
    private String pay_display_name;
    private String dly_type;
    /**
     * This field has the same name as the one in each OrderDetailZiorderBean, but they are not
     * linked, so updating one leaves the others unchanged.
     */
    private String buyer_rate;

    public String getOrder_shop_name() {
        return order_shop_name;
    }

    public void setOrder_shop_name(String order_shop_name) {
        this.order_shop_name = order_shop_name;
    }

    public String getDly_type() {
        return dly_type;
    }

    public void setDly_type(String dly_type) {
        this.dly_type = dly_type;
    }

    public String getPromotion_tag() {
        return promotion_tag;
    }

    public void setPromotion_tag(String promotion_tag) {
        this.promotion_tag = promotion_tag;
    }

    public String getBuyer_message() {
        return buyer_message;
    }

    public void setBuyer_message(String buyer_message) {
        this.buyer_message = buyer_message;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public List<OrderDetailZiorderBean> getOrders() {
        return orders;
    }

    public void setOrders(List<OrderDetailZiorderBean> orders) {
        this.orders = orders;
    }

    public String getDistribution_user_id() {
        return distribution_user_id;
    }

    public void setDistribution_user_id(String distribution_user_id) {
        this.distribution_user_id = distribution_user_id;
    }

    public String getNeed_invoice() {
        return need_invoice;
    }

    public void setNeed_invoice(String need_invoice) {
        this.need_invoice = need_invoice;
    }

    public String getConsign_time() {
        return consign_time;
    }

    public void setConsign_time(String consign_time) {
        this.consign_time = consign_time;
    }

    public String getReceiver_zip() {
        return receiver_zip;
    }

    public void setReceiver_zip(String receiver_zip) {
        this.receiver_zip = receiver_zip;
    }

    public String getReceiver_address() {
        return receiver_address;
    }

    public void setReceiver_address(String receiver_address) {
        this.receiver_address = receiver_address;
    }

    public String getAdjust_fee() {
        return adjust_fee;
    }

    public void setAdjust_fee(String adjust_fee) {
        this.adjust_fee = adjust_fee;
    }

    public String getDelivery_name() {
        return delivery_name;
    }

    public void setDelivery_name(String delivery_name) {
        this.delivery_name = delivery_name;
    }

    public String getBuyer_rate() {
        return buyer_rate;
    }

    public void setBuyer_rate(String buyer_rate) {
        this.buyer_rate = buyer_rate;
    }

    public String getZiti_addr() {
        return ziti_addr;
    }

    public void setZiti_addr(String ziti_addr) {
        this.ziti_addr = ziti_addr;
    }

    public String getInvoice_type() {
        return invoice_type;
    }

    public void setInvoice_type(String invoice_type) {
        this.invoice_type = invoice_type;
    }

    public String getTrade_memo() {
        return trade_memo;
    }

    public void setTrade_memo(String trade_memo) {
        this.trade_memo = trade_memo;
    }

    public String getInvoice_main() {
        return invoice_main;
    }

    public void setInvoice_main(String invoice_main) {
        this.invoice_main = invoice_main;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(String total_fee) {
        this.total_fee = total_fee;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getCancel_reason() {
        return cancel_reason;
    }

    public void setCancel_reason(String cancel_reason) {
        this.cancel_reason = cancel_reason;
    }

    public String getReceiver_state() {
        return receiver_state;
    }

    public void setReceiver_state(String receiver_state) {
        this.receiver_state = receiver_state;
    }

    public String getShop_memo() {
        return shop_memo;
    }

    public void setShop_memo(String shop_memo) {
        this.shop_memo = shop_memo;
    }

    public String getDlytmpl_id() {
        return dlytmpl_id;
    }

    public void setDlytmpl_id(String dlytmpl_id) {
        this.dlytmpl_id = dlytmpl_id;
    }

    public String getDiscount_fee() {
        return discount_fee;
    }

    public void setDiscount_fee(String discount_fee) {
        this.discount_fee = discount_fee;
    }

    public String getShop_id() {
        return shop_id;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getInvoice_name() {
        return invoice_name;
    }

    public void setInvoice_name(String invoice_name) {
        this.invoice_name = invoice_name;
    }

    public String getPayed_fee() {
        return payed_fee;
    }

    public void setPayed_fee(String payed_fee) {
        this.payed_fee = payed_fee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getReceiver_city() {
        return receiver_city;
    }

    public void setReceiver_city(String receiver_city) {
        this.receiver_city = receiver_city;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getReceiver_mobile() {
        return receiver_mobile;
    }

    public void setReceiver_mobile(String receiver_mobile) {
        this.receiver_mobile = receiver_mobile;
    }

    public String getPost_fee() {
        return post_fee;
    }

    public void setPost_fee(String post_fee) {
        this.post_fee = post_fee;
    }

    public String getReceiver_name() {
        return receiver_name;
    }

    public void setReceiver_name(String receiver_name) {
        this.receiver_name = receiver_name;
    }

    public String getPay_app_id() {
        return pay_app_id;
    }

    public void setPay_app_id(String pay_app_id) {
        this.pay_app_id = pay_app_id;
    }

    public String getReceiver_district() {
        return receiver_district;
    }

    public void setReceiver_district(String receiver_district) {
        this.receiver_district = receiver_district;
    }

    public String getLogin_account() {
        return login_account;
    }

    public void setLogin_account(String login_account) {
        this.login_account = login_account;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getNeed_delivery() {
        return need_delivery;
    }

    public void setNeed_delivery(String need_delivery) {
        this.need_delivery = need_delivery;
    }

    public String getPay_display_name() {
        return pay_display_name;
    }

    public void setPay_display_name(String pay_display_name) {
        this.pay_display_name = pay_display_name;
    }

    /**
     * This field is declared after all the methods, which Java allows. It starts as null and is
     * serialized like every other non-transient field.
     */
    private String invoice_name;
}
