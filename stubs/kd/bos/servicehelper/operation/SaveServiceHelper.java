// Stand-in of the host platform: saves business objects into the in-memory tables of ORM.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.ORM;

public class SaveServiceHelper {
    public static void save(DynamicObject[] objs) {
        for (DynamicObject obj : objs) {
            ORM.create().save(obj);
        }
    }
}
