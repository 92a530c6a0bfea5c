// Stand-in of the host platform: a query result held in memory, one object a row.
package kd.bos.algo;

import java.util.ArrayList;
import java.util.Collection;

import kd.bos.dataentity.entity.DynamicObject;

public class DataSet extends ArrayList<DynamicObject> {
    public DataSet(Collection<DynamicObject> rows) {
        super(rows);
    }

    public void close() {
        clear();
    }

    public GroupbyDataSet groupBy(String[] fields) {
        return new GroupbyDataSet(this, fields);
    }
}
