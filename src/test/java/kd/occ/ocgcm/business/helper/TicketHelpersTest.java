/*
 * Tests the ticket-type summary, payment recording and the two ticket lookups against the
 * in-memory tables, seeding them through the example's save and params. The tables are static and
 * never cleared, so rows from every test stay visible to the others. Each test therefore finds its
 * own objects by id or checks containment, not totals.
 */
package kd.occ.ocgcm.business.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static kd.occ.ocgcm.example.TicketExample.params;
import static kd.occ.ocgcm.example.TicketExample.save;

import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.occ.ocbase.business.payhelper.PaymentFlowHelper;

public class TicketHelpersTest {
    private static final String TYPE = "ocdbd_ticketstype";

    @Test
    public void ticketTypeDataCountsAuditedFlowsOfEnabledTypes() {
        DynamicObject used = save(TYPE, "status", "C", "enable", "1");
        DynamicObject idle = save(TYPE, "status", "C", "enable", "1");
        DynamicObject disabled = save(TYPE, "status", "C", "enable", "0");
        // For used: two audited "2" rows, one audited "3", one unaudited "2" and one audited "1".
        // Disabled's single row should be dropped along with its type.
        for (Object[] flow : new Object[][]{{used, "2", "C"}, {used, "2", "C"}, {used, "3", "C"}, {used, "2", "A"}, {used, "1", "C"}, {disabled, "2", "C"}}) {
            save("ocgcm_ticketactionflow", "tickettypeid", flow[0], "opertype", flow[1], "billstatus", flow[2]);
        }
        List<Map<String, Object>> data = TicketHomeDataHelper.getTicketTypeData();
        Map<String, Object> usedMap = typeMap(data, used);
        // Compared as Objects, so the count must be an Integer 2. Only the two audited "2" rows
        // count, not the "A" row.
        assertEquals(2, usedMap.get("writeoffnember"));
        assertEquals(1, usedMap.get("publishnumber"));
        // A type with no flows yields only id and name, with no count keys.
        assertEquals(new HashSet<>(Arrays.asList("id", "name")), typeMap(data, idle).keySet());
        assertNull(typeMap(data, disabled));
    }

    @Test
    public void purchaseSavesOneFlowAndOnePaymentRowPerEntry() {
        DynamicObject doc = save("ocgcm_saleorder", "billno", "SO-1");
        TicketPayHelper.afterPayTicketSuccess(doc, Arrays.asList(params("P-1"), params("P-2")), "1");
        DynamicObject[] flows = flows(doc);
        assertEquals(2, flows.length);
        assertEquals("1", flows[1].get("flowtype"));
        assertEquals("P-2", flows[1].get("orderno"));
        assertEquals(2, doc.getDynamicObjectCollection("paymodeentry").size());
        assertEquals("P-2", doc.getDynamicObjectCollection("paymodeentry").get(1).get("outorderno"));
    }

    @Test
    public void refundSavesRefundFlowAndLeavesAbsentKeysEmpty() {
        DynamicObject doc = save("ocgcm_saleorder", "billno", "SO-2");
        JSONObject amountOnly = new JSONObject();
        amountOnly.put("amount", "5");
        TicketPayHelper.afterPayTicketSuccess(doc, Collections.singletonList(amountOnly), "0");
        DynamicObject[] flows = flows(doc);
        assertEquals(1, flows.length);
        assertEquals("0", flows[0].get("flowtype"));
        assertNull(flows[0].get("orderno"));
        // Compared through toString, so either a String or a BigDecimal 5 passes.
        assertEquals("5", doc.getDynamicObjectCollection("ticrreturnentry").get(0).get("retamount").toString());
    }

    @Test
    public void emptyParamsRecordNothing() {
        DynamicObject doc = save("ocgcm_saleorder", "billno", "SO-3");
        // Null and an empty list must both write nothing to this order.
        TicketPayHelper.afterPayTicketSuccess(doc, null, "1");
        TicketPayHelper.afterPayTicketSuccess(doc, Collections.emptyList(), "1");
        assertEquals(0, flows(doc).length);
        assertEquals(0, doc.getDynamicObjectCollection("paymodeentry").size());
    }

    @Test
    public void ticketInfoHoldsValidTicketsOfTheMemberOnly() {
        // No other test uses member 41, so the exact key set can be asserted.
        DynamicObject valid = ticket(41L, null, 0L, "A");
        ticket(42L, null, 0L, "A");
        // Same member, but cancelstatus "B", which must be left out.
        ticket(41L, null, 0L, "B");
        Map<Object, DynamicObject> tickets = TicketServiceHelper.getTicketInfo(41L);
        assertEquals(Collections.singleton(valid.getPkValue()), tickets.keySet());
        assertNull(tickets.get(valid.getPkValue()).get("vipid"));
    }

    @Test
    public void ticketInfoByBranchidTakesOpenAssignedAndPublishedTickets() {
        DynamicObject open = save(TYPE, "controlmethod", "1");
        DynamicObject assigned = save(TYPE, "controlmethod", "3");
        assigned.getDynamicObjectCollection("channelgroup").addNew().set("id", 51L);
        DynamicObject elsewhere = save(TYPE, "controlmethod", "3");
        elsewhere.getDynamicObjectCollection("channelgroup").addNew().set("id", 52L);
        // Taken: an open-type ticket and an assigned-type ticket from branch 0, and a ticket of
        // the other type published by branch 51.
        List<Object> taken = Arrays.asList(ticket(0L, open, 0L, "A").getPkValue(), ticket(0L, assigned, 0L, "A").getPkValue(),
                ticket(0L, elsewhere, 51L, "A").getPkValue());
        // Left out: the other type published by branch 52, and one from branch 51 with
        // cancelstatus "B".
        List<Object> left = Arrays.asList(ticket(0L, elsewhere, 52L, "A").getPkValue(), ticket(0L, elsewhere, 51L, "B").getPkValue());
        Map<Object, DynamicObject> tickets = TicketServiceHelper.getTicketInfoByBranchid(51L);
        // Uses containsAll and disjoint rather than equality, because rows saved by other tests
        // may match too.
        assertTrue(tickets.keySet().containsAll(taken));
        assertTrue(Collections.disjoint(tickets.keySet(), left));
    }

    private static Map<String, Object> typeMap(List<Map<String, Object>> data, DynamicObject type) {
        // Matches each map's id against the type's id in string form, and gives null when no map
        // has it.
        return data.stream().filter(m -> m.get("id").equals(type.getString("id"))).findFirst().orElse(null);
    }

    private static DynamicObject[] flows(DynamicObject doc) {
        return BusinessDataServiceHelper.load(PaymentFlowHelper.ENTITY, "flowtype,orderno", new QFilter("billid", "=", doc.getPkValue()).toArray());
    }

    private static DynamicObject ticket(long vipid, DynamicObject type, long publishbranchid, String cancelstatus) {
        return save("ocdbd_ticketinfo", "vipid", vipid, "tickettypeid", type, "publishbranchid", publishbranchid,
                "status", "C", "enable", "1", "ticketstatus", "P", "cancelstatus", cancelstatus);
    }
}
