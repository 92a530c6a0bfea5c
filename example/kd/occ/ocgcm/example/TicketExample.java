/*
 * Fills the in-memory tables with ticket types, action flows, tickets and a sale order, then runs
 * the ticket-type summary, a purchase, a refund and two ticket lookups, printing each result. All
 * seeding goes through save, which gives each object an id, so it must come before the helper
 * calls that read those tables. The test reuses save and params to seed its own data the same way.
 */
package kd.occ.ocgcm.example;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.occ.ocbase.business.payhelper.PaymentFlowHelper;
import kd.occ.ocgcm.business.helper.TicketHomeDataHelper;
import kd.occ.ocgcm.business.helper.TicketPayHelper;
import kd.occ.ocgcm.business.helper.TicketServiceHelper;

/**
 * 示例：经宿主平台的替身存入数据，运行五个功能并打印结果
 */
public class TicketExample {
    public static void main(String[] args) {
        DynamicObject open = save("ocdbd_ticketstype", "name", "Open", "status", "C", "enable", "1", "controlmethod", "1");
        DynamicObject assigned = save("ocdbd_ticketstype", "name", "For 101", "status", "C", "enable", "1", "controlmethod", "3");
        // Added after saving; save keeps this same object in the table, so later queries still see
        // channel group 101.
        assigned.getDynamicObjectCollection("channelgroup").addNew().set("id", 101L);
        DynamicObject disabled = save("ocdbd_ticketstype", "name", "Disabled", "status", "C", "enable", "0", "controlmethod", "3");
        // Each tuple is type, opertype, billstatus; by the test's expectations only the "C" rows
        // count, giving open 2 write-offs ("2") and 1 publish ("3").
        for (Object[] flow : new Object[][]{{open, "2", "C"}, {open, "2", "C"}, {open, "2", "A"}, {open, "3", "C"}, {assigned, "3", "C"}}) {
            save("ocgcm_ticketactionflow", "tickettypeid", flow[0], "opertype", flow[1], "billstatus", flow[2]);
        }
        // Each tuple is type, vipid, publishbranchid.
        for (Object[] ticket : new Object[][]{{open, 1L, 102L}, {assigned, 1L, 102L}, {disabled, 2L, 101L}, {disabled, 2L, 102L}}) {
            save("ocdbd_ticketinfo", "tickettypeid", ticket[0], "vipid", ticket[1], "publishbranchid", ticket[2],
                    "status", "C", "enable", "1", "ticketstatus", "P", "cancelstatus", "A");
        }
        DynamicObject doc = save("ocgcm_saleorder", "billno", "SO-1", "settlecurrencyid", save("bd_currency", "number", "CNY"));

        System.out.println("1. " + TicketHomeDataHelper.getTicketTypeData());
        TicketPayHelper.afterPayTicketSuccess(doc, Arrays.asList(params("P-1"), params("P-2")), "1");
        System.out.println("2. paymodeentry: " + doc.getDynamicObjectCollection("paymodeentry"));
        // "0" records a refund on the same order; the flows printed next hold both payments and
        // this refund.
        TicketPayHelper.afterPayTicketSuccess(doc, Arrays.asList(params("R-1")), "0");
        System.out.println("3. ticrreturnentry: " + doc.getDynamicObjectCollection("ticrreturnentry"));
        System.out.println("   flows: " + Arrays.toString(BusinessDataServiceHelper.load(PaymentFlowHelper.ENTITY, "flowtype,orderno,amount",
                new QFilter("billid", "=", doc.getPkValue()).toArray())));
        System.out.println("4. " + TicketServiceHelper.getTicketInfo(1L).keySet());
        System.out.println("5. " + TicketServiceHelper.getTicketInfoByBranchid(101L).keySet());
    }

    /**
     * 一笔支付的参数，支付方式经替身保存
     */
    public static JSONObject params(String orderNo) {
        // Each call saves a new paymode, so P-1 and P-2 carry distinct payWay objects with
        // distinct ids.
        JSONObject params = new JSONObject();
        params.put("orderNo", orderNo);
        params.put("bankExchangeNo", "B" + orderNo);
        params.put("payWay", save("ocbd_paymode", "number", "CASH"));
        params.put("amount", "10");
        params.put("cardNo", "6222");
        return params;
    }

    /**
     * 经替身保存一个对象，属性按名、值成对给出
     */
    public static DynamicObject save(String entityName, Object... properties) {
        // An odd number of arguments throws ArrayIndexOutOfBoundsException on the last name; a
        // name that is not a String throws ClassCastException.
        DynamicObject obj = new DynamicObject(entityName);
        for (int i = 0; i < properties.length; i += 2) {
            obj.set((String) properties[i], properties[i + 1]);
        }
        // Returns the saved object so callers see the id the save assigned, which later flows,
        // tickets and filters refer to.
        SaveServiceHelper.save(new DynamicObject[]{obj});
        return obj;
    }
}
