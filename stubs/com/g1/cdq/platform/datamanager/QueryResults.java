/*
 * Stand-in for the platform's data manager, which cannot be had: the rows a query gave.
 */
package com.g1.cdq.platform.datamanager;

import java.util.List;
import java.util.Map;

public class QueryResults
{
    private final List<Map<String, Object>> rows;
    private int current = -1;

    QueryResults(List<Map<String, Object>> rows)
    {
        this.rows = rows;
    }

    /**
     * Moves to the next row; false when there is none.
     */
    public boolean nextResult()
    {
        return ++current < rows.size();
    }

    /**
     * The segment type of the current row, e.g. FN.
     */
    public String getSegmentType()
    {
        return (String) getValue("SegmentType");
    }

    public Object getValue(String column)
    {
        return rows.get(current).get(column.toUpperCase());
    }
}
