// Stand-in of the host platform: loads business objects from the in-memory tables of ORM.
package kd.bos.servicehelper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return ORM.create().query(entityName, "id," + selectProperties, filters).toArray(new DynamicObject[0]);
    }

    /**
     * Reads the tables on each call, with no cache, unlike the platform's version.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entityName, String selectProperties, QFilter[] filters) {
        Map<Object, DynamicObject> result = new LinkedHashMap<>();
        for (DynamicObject obj : load(entityName, selectProperties, filters)) {
            result.put(obj.getPkValue(), obj);
        }
        return result;
    }
}
