// Stand-in of the host platform: queries the in-memory tables of ORM.
package kd.bos.servicehelper;

import kd.bos.algo.DataSet;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {
    /**
     * orderBy and algoKey are ignored here, whereas the platform sorts by orderBy.
     */
    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        return new DataSet(ORM.create().query(entityName, selectFields, filters));
    }
}
