/*
 * Plain holder of one payment's details, which saveAllPaymentFlow reads field by field and copies
 * onto a payment-flow object; any field left unset reaches the flow as null.
 */
package kd.occ.ocbase.common.pay.payment.vo;

import java.math.BigDecimal;
import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 支付记录
 */
public class PaymentRecord {
    /**
     * Becomes the flow's billid, which the example and the test match against the order's primary
     * key to find that order's flows.
     */
    private Long billId;
    private String billNo;
    private String orderNo;
    private String bankExchangeNo;
    /**
     * Holds a referenced object, such as the paymode the example's params saves, rather than its
     * id.
     */
    private DynamicObject payWay;
    private DynamicObject payWayType;
    /**
     * A BigDecimal here, while the example's params carry amount as the string "10".
     */
    private BigDecimal amount;
    private String cardNo;
    private DynamicObject payCurrency;
    private Date paytime;
    private String payStatus;
    private String bankNo;

    public Long getBillId() { return billId; }

    public void setBillId(Long billId) { this.billId = billId; }

    public String getBillNo() { return billNo; }

    public void setBillNo(String billNo) { this.billNo = billNo; }

    public String getOrderNo() { return orderNo; }

    public void setOrderNo(String orderNo) { this.orderNo = orderNo; }

    public String getBankExchangeNo() { return bankExchangeNo; }

    public void setBankExchangeNo(String bankExchangeNo) { this.bankExchangeNo = bankExchangeNo; }

    public DynamicObject getPayWay() { return payWay; }

    public void setPayWay(DynamicObject payWay) { this.payWay = payWay; }

    public DynamicObject getPayWayType() { return payWayType; }

    public BigDecimal getAmount() { return amount; }

    public void setAmount(BigDecimal amount) { this.amount = amount; }

    public String getCardNo() { return cardNo; }

    public void setCardNo(String cardNo) { this.cardNo = cardNo; }

    public DynamicObject getPayCurrency() { return payCurrency; }

    public void setPayCurrency(DynamicObject payCurrency) { this.payCurrency = payCurrency; }

    public Date getPaytime() { return paytime; }

    public void setPaytime(Date paytime) { this.paytime = paytime; }

    public String getPayStatus() { return payStatus; }

    public void setPayStatus(String payStatus) { this.payStatus = payStatus; }

    public String getBankNo() { return bankNo; }
}
