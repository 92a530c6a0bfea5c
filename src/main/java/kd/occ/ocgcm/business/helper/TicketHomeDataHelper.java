/*
 * Builds one summary map per ticket type. The ticket types (id, name) come first; then confirmed
 * action-flow rows with opertype 2 or 3 are counted per opertype and ticket type. Each count is
 * written into the matching type's map as writeoffnember (opertype 2) or publishnumber (opertype
 * 3). A type with no such rows gets no count key at all.
 */
package kd.occ.ocgcm.business.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.occ.ocbase.common.util.F7Utils;

public class TicketHomeDataHelper {
    /**
     * 查询卡券使用数据
     */
    public static List<Map<String, Object>> getTicketTypeData()
    {

        // getTicketTypeName fills this list with one map per ticket type before any count is
        // merged, so counts can only land on types that query returned.
        List<Map<String, Object>> result = new ArrayList<>(0);
        getTicketTypeName(result);
        QFilter qFilter = new QFilter("billstatus","=","C");
        qFilter.and("opertype","in",new String[] {"2","3"});
        DataSet dataSet = QueryServiceHelper.queryDataSet(TicketHomeDataHelper.class.getName(),"ocgcm_ticketactionflow",getSelectFild(),qFilter.toArray(),null);
        // Each output row holds opertype, tickettypeid.id and a count of records, which the loop
        // below reads back through get("id").
        DataSet newDataSet = dataSet.groupBy(new String[]{"opertype","tickettypeid.id"}).count("id").finish();
        DynamicObjectCollection dynamicObjectCollection = ORM.create().toPlainDynamicObjectCollection(newDataSet);
        // Both data sets are closed only after their rows have been copied into the plain
        // collection.
        dataSet.close();
        newDataSet.close();
        for(DynamicObject dyo : dynamicObjectCollection)
        {
            // The filter admits only opertype 2 and 3, so no default branch is needed.
            switch (dyo.getString("opertype"))
            {
                case "2":
                    for (Map<String, Object> map : result)
                    {
                        // Ids are compared as strings because getTicketTypeName stores them as
                        // strings; for example, 4 write-off rows for type 1001 give the map for id
                        // "1001" the entry writeoffnember=4.
                        if(map.get("id").toString().equals(dyo.getString("tickettypeid.id")))
                        {
                            map.put("writeoffnember",dyo.get("id"));
                        }
                    }
                    break;
                case "3":
                    for (Map<String, Object> map : result)
                    {
                        if(map.get("id").toString().equals(dyo.getString("tickettypeid.id")))
                        {
                            map.put("publishnumber",dyo.get("id"));
                        }
                    }
                    break;
            }
        }
        return result;
    }

    /**
     * 获取卡券类型名称
     */
    private static void getTicketTypeName(List<? super Map<String,Object>> result)
    {
        // Only ticket types that pass the common status filter from F7Utils become rows; types
        // outside it never receive counts.
        DataSet dataSet = QueryServiceHelper.queryDataSet(TicketHomeDataHelper.class.getName(),"ocdbd_ticketstype","id,name",F7Utils.getCommonStatusFilter().toArray(),null);
        DynamicObjectCollection dynamicObjectCollection = ORM.create().toPlainDynamicObjectCollection(dataSet);
        dataSet.close();
        for(DynamicObject dyo : dynamicObjectCollection)
        {
            Map<String,Object> map = new HashMap<>(0);
            map.put("id", dyo.getString("id"));
            map.put("name", dyo.getString("name"));
            result.add(map);
        }
    }

    /**
     * 获取查询参数
     */
    private static String getSelectFild()
    {
        // Selects the grouping keys plus id, which is the column counted in getTicketTypeData.
        return String.join(",","tickettypeid.id","opertype","id");
    }

}
