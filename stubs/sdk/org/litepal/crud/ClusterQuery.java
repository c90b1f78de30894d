// Stand-in for LitePal's ClusterQuery: a where clause waiting for find.
package org.litepal.crud;

import java.util.List;

public class ClusterQuery {

    private final String[] conditions;

    ClusterQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * The matching rows in id order; never null.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.findRows(modelClass, conditions);
    }
}
