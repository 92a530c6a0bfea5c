/*
 * Builds a filter that requires both status "C" and enable "1".
 */
package kd.occ.ocbase.common.util;

import kd.bos.orm.query.QFilter;

public class F7Utils {
    /**
     * 通用状态过滤：已审核且已启用
     */
    public static QFilter getCommonStatusFilter() {
        return new QFilter("status", "=", "C").and("enable", "=", "1");
    }
}
