/*
 * Records the outcome of a ticket payment or refund against a document. afterPayTicketSuccess
 * builds one PaymentRecord per parameter object, copying only the keys that are present, and gives
 * all records the same pay time and status A. Each record is then routed by payoption. The
 * purchase path saves a payment flow with flag "1", appends a row to paymodeentry and saves the
 * document. The refund path saves a flow with flag "0" and appends a row to ticrreturnentry
 * without calling save.
 */
package kd.occ.ocgcm.business.helper;

import com.alibaba.fastjson.JSONObject;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.business.payhelper.PaymentFlowHelper;
import kd.occ.ocbase.common.pay.payment.vo.PaymentRecord;

/**
 * 卡券支付服务类
 */
public class TicketPayHelper {

    /**
     * 支付卡券成功后处理
     *
     * @param payoption  1采购，其他为退款
     */
    public static void afterPayTicketSuccess(DynamicObject dataEntity, List<JSONObject> paramsList, String payoption) {
        // Read once, so every record from a single call carries the same pay time.
        Date paytime = TimeServiceHelper.now();
        // A null or empty list does nothing: no flow is written and the document is untouched.
        if (!CollectionUtils.isEmpty(paramsList)) {
            for (JSONObject params : paramsList) {
                PaymentRecord payRecord = new PaymentRecord();
                // The document's primary key must be a Long, or this cast throws
                // ClassCastException.
                payRecord.setBillId((Long) dataEntity.getPkValue());
                payRecord.setBillNo(dataEntity.getString("billno"));
                //订单号
                if (params.containsKey("orderNo")) {
                    payRecord.setOrderNo(params.getString("orderNo"));
                }
                //第三方交易流水
                if (params.containsKey("bankExchangeNo")) {
                    payRecord.setBankExchangeNo(params.getString("bankExchangeNo"));
                }
                if (params.containsKey("payWay")) {
                    payRecord.setPayWay(params.getObject("payWay", DynamicObject.class));
                }
                if (params.containsKey("amount")) {
                    payRecord.setAmount(params.getBigDecimal("amount"));
                }
                if (params.containsKey("cardNo")) {
                    payRecord.setCardNo(params.getString("cardNo"));
                }
                payRecord.setPayCurrency(dataEntity.getDynamicObject("settlecurrencyid"));
                payRecord.setPaytime(paytime);
                // Pay currency, time and status are set on every record; any optional key that is
                // absent leaves that field unset.
                payRecord.setPayStatus("A");

                /*
                 * 上传支付流水
                 * 1.更新单据信息
                 */
                if (payoption.equalsIgnoreCase("1")) {//采购
                    // Only a payoption equal to "1" (case-insensitive) counts as a purchase, and
                    // any other value is a refund. A null payoption throws NullPointerException
                    // here, but only when the list is non-empty. On this path the document is
                    // saved once per parameter object.
                    TicketPayHelper.updateSaleOrderAfterPayment(dataEntity, payRecord, null);
                } else {//退款
                    TicketPayHelper.updateSaleOrderAfterRefund(dataEntity, payRecord);
                }


            }
        }
    }


    /**
     * 采购更新单据，更新流水支付方式
     */
    public static void updateSaleOrderAfterPayment(DynamicObject dataEntity, PaymentRecord paymentRecord, Map<String, Object> data) {
        // Flag "1" marks the flow as a payment, against "0" on the refund path; data is passed
        // through, and afterPayTicketSuccess always sends null.
        PaymentFlowHelper.saveAllPaymentFlow(paymentRecord, "1", data);
        DynamicObjectCollection finEntryEntity = dataEntity.getDynamicObjectCollection("paymodeentry");
        DynamicObject finentity = finEntryEntity.addNew();
        finentity.set("paymodeid", paymentRecord.getPayWay());
        // afterPayTicketSuccess never sets the pay way type or the bank number, so these carry
        // whatever the record holds.
        finentity.set("paywaytypeid", paymentRecord.getPayWayType());
        finentity.set("paycurrencyid", paymentRecord.getPayCurrency());
        finentity.set("payamount", paymentRecord.getAmount());
        // The local-currency amount copies the payment amount unchanged, with no currency
        // conversion.
        finentity.set("localcrypayamount", paymentRecord.getAmount());
        finentity.set("outorderno", paymentRecord.getOrderNo());
        finentity.set("tradereference", paymentRecord.getBankExchangeNo());
        finentity.set("bankaccount", paymentRecord.getBankNo());
        // The new paymodeentry row is persisted together with the rest of the document in this
        // save.
        SaveServiceHelper.save(new DynamicObject[]{dataEntity});
    }

    /**
     * 退款更新单据，更新流水支付方式
     */
    public static void updateSaleOrderAfterRefund(DynamicObject dataEntity, PaymentRecord paymentRecord) {
        // The refund flow is written with flag "0" and no extra data.
        PaymentFlowHelper.saveAllPaymentFlow(paymentRecord, "0", null);
        DynamicObjectCollection finEntryEntity = dataEntity.getDynamicObjectCollection("ticrreturnentry");
        DynamicObject finentity = finEntryEntity.addNew();
        finentity.set("retmodeid", paymentRecord.getPayWay());
        finentity.set("paywaytypeid", paymentRecord.getPayWayType());
        finentity.set("retcurrencyid", paymentRecord.getPayCurrency());
        finentity.set("retamount", paymentRecord.getAmount());
        // The document is only changed in memory here, so the new ticrreturnentry row lasts only
        // if the caller saves the document.
        finentity.set("localcrypayamount", paymentRecord.getAmount());
    }
}
