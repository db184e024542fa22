/*
 * Stand-in for the platform's data manager, which cannot be had: hands out the named queries,
 * run over a JDBC connection.
 */
package com.g1.cdq.platform.datamanager;

import java.sql.Connection;
import java.util.Properties;

public class QueryManager
{
    private final Connection connection;
    private final Properties queries;

    /**
     * @param connection the reference database
     * @param queries SQL by query name; parameters are written as :Name
     */
    public QueryManager(Connection connection, Properties queries)
    {
        this.connection = connection;
        this.queries = queries;
    }

    public Query getQuery(String name)
    {
        String sql = queries.getProperty(name);
        if (sql == null)
        {
            throw new IllegalArgumentException("No query named " + name);
        }
        return new Query(connection, sql);
    }
}
