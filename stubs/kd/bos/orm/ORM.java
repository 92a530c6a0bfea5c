// Stand-in of the host platform: keeps every entity's objects in memory, one table per entity name.
package kd.bos.orm;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.algo.DataSet;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class ORM {
    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();
    private static long lastId;

    public static ORM create() {
        return new ORM();
    }

    public DynamicObjectCollection toPlainDynamicObjectCollection(DataSet dataSet) {
        DynamicObjectCollection collection = new DynamicObjectCollection();
        collection.addAll(dataSet);
        return collection;
    }

    /**
     * 存入实体的表，替换同 id 的对象；无 id 时取下一个 Long id
     */
    public synchronized void save(DynamicObject obj) {
        if (obj.getPkValue() == null) {
            obj.set("id", ++lastId);
        }
        TABLES.computeIfAbsent(obj.getEntityName(), k -> new LinkedHashMap<>()).put(obj.getPkValue(), obj);
    }

    /**
     * 满足全部条件的对象的副本，只带所选字段
     */
    public synchronized List<DynamicObject> query(String entityName, String selectFields, QFilter[] filters) {
        String[] fields = selectFields.replace(" ", "").split(",");
        return TABLES.getOrDefault(entityName, new HashMap<>()).values().stream()
                .filter(obj -> Arrays.stream(filters).allMatch(filter -> filter.test(obj)))
                .map(obj -> {
                    DynamicObject row = new DynamicObject(entityName);
                    for (String field : fields) {
                        row.set(field, obj.get(field));
                    }
                    return row;
                }).collect(Collectors.toList());
    }
}
