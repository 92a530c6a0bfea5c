// Stand-in of the host platform: groups the rows of a DataSet and counts each group.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class GroupbyDataSet {
    private final DataSet rows;
    private final String[] fields;
    private DataSet result;

    GroupbyDataSet(DataSet rows, String[] fields) {
        this.rows = rows;
        this.fields = fields;
    }

    /**
     * 每组一行：分组字段，及以 field 为名的行数
     */
    public GroupbyDataSet count(String field) {
        Map<List<Object>, DynamicObject> groups = new LinkedHashMap<>();
        for (DynamicObject row : rows) {
            List<Object> key = new ArrayList<>();
            for (String name : fields) {
                key.add(row.get(name));
            }
            DynamicObject group = groups.computeIfAbsent(key, k -> {
                DynamicObject first = new DynamicObject(null);
                for (int i = 0; i < fields.length; i++) {
                    first.set(fields[i], k.get(i));
                }
                return first;
            });
            Object count = group.get(field);
            group.set(field, count == null ? 1 : (Integer) count + 1);
        }
        result = new DataSet(groups.values());
        return this;
    }

    public DataSet finish() {
        return result;
    }
}
