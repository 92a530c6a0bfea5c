/*
 * Turns one PaymentRecord into one saved object of the payment-flow entity. Each record field is
 * copied to a same-named property, the flow type is set, extra fields are applied last, and the
 * object is saved.
 */
package kd.occ.ocbase.business.payhelper;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.common.pay.payment.vo.PaymentRecord;

/**
 * 支付流水帮助类
 */
public class PaymentFlowHelper {
    /**
     * The example and the test load flows of this entity by billid.
     */
    public static final String ENTITY = "ocbase_paymentflow";

    /**
     * 保存支付流水
     *
     * @param flowType 1支付，0退款
     * @param data     附加字段，可为空
     */
    public static void saveAllPaymentFlow(PaymentRecord record, String flowType, Map<String, Object> data) {
        DynamicObject flow = new DynamicObject(ENTITY);
        flow.set("billid", record.getBillId());
        flow.set("billno", record.getBillNo());
        flow.set("orderno", record.getOrderNo());
        flow.set("bankexchangeno", record.getBankExchangeNo());
        flow.set("payway", record.getPayWay());
        flow.set("paywaytype", record.getPayWayType());
        flow.set("amount", record.getAmount());
        flow.set("cardno", record.getCardNo());
        flow.set("paycurrency", record.getPayCurrency());
        flow.set("paytime", record.getPaytime());
        flow.set("paystatus", record.getPayStatus());
        flow.set("bankno", record.getBankNo());
        flow.set("flowtype", flowType);
        // Extra fields are applied last, so a key such as amount in data overrides the record's
        // value; null data adds nothing.
        if (data != null) {
            data.forEach(flow::set);
        }
        SaveServiceHelper.save(new DynamicObject[]{flow});
    }
}
