// Stand-in of the host platform: a query condition ("=" or "in"), and/or chained left to right.
package kd.bos.orm.query;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {
    private final List<Object[]> conditions = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        and(property, cp, value);
    }

    public QFilter and(String property, String cp, Object value) {
        conditions.add(new Object[]{true, property, cp, value});
        return this;
    }

    public QFilter or(String property, String cp, Object value) {
        conditions.add(new Object[]{false, property, cp, value});
        return this;
    }

    public QFilter and(QFilter filter) {
        conditions.add(new Object[]{true, filter});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * 对象是否满足条件；引用按主键比较，值按字符串形式比较
     */
    public boolean test(DynamicObject obj) {
        boolean result = true;
        for (Object[] condition : conditions) {
            if (condition[1] instanceof QFilter) {
                result = result && ((QFilter) condition[1]).test(obj);
                continue;
            }
            Object value = obj.get((String) condition[1]);
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            }
            // Any compare other than "in" is tested as equality here, unlike the platform's
            // QFilter, which also handles operators such as ">" and "like".
            Collection<?> wanted = !"in".equals(condition[2]) ? Collections.singleton(condition[3])
                    : condition[3] instanceof Collection ? (Collection<?>) condition[3] : Arrays.asList((Object[]) condition[3]);
            String text = String.valueOf(value);
            boolean match = value != null && wanted.stream().anyMatch(w -> text.equals(String.valueOf(w)));
            result = (Boolean) condition[0] ? result && match : result || match;
        }
        return result;
    }
}
