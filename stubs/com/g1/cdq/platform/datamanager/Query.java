/*
 * Stand-in for the platform's data manager, which cannot be had: a named query whose :Name
 * parameters are bound as JDBC parameters.
 */
package com.g1.cdq.platform.datamanager;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Query
{
    private static final Pattern PARAMETER = Pattern.compile(":(\\w+)");
    private static final String GENDER_COLUMN = "GENDER";

    private final Connection connection;
    private final String jdbcSql;
    private final List<String> parameterNames = new ArrayList<String>();
    private final Map<String, Object> parameters = new HashMap<String, Object>();

    Query(Connection connection, String sql)
    {
        this.connection = connection;
        Matcher matcher = PARAMETER.matcher(sql);
        while (matcher.find())
        {
            parameterNames.add(matcher.group(1));
        }
        this.jdbcSql = matcher.replaceAll("?");
    }

    public void setParameter(String name, Object value)
    {
        parameters.put(name, value);
    }

    /**
     * Runs the query with the parameters set so far and reads every row; a gender column comes
     * back as a Gender.
     */
    public QueryResults execute()
    {
        List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
        try (PreparedStatement statement = connection.prepareStatement(jdbcSql))
        {
            for (int i = 0; i < parameterNames.size(); i++)
            {
                statement.setObject(i + 1, parameters.get(parameterNames.get(i)));
            }
            try (ResultSet resultSet = statement.executeQuery())
            {
                ResultSetMetaData metaData = resultSet.getMetaData();
                while (resultSet.next())
                {
                    Map<String, Object> row = new HashMap<String, Object>();
                    for (int column = 1; column <= metaData.getColumnCount(); column++)
                    {
                        String label = metaData.getColumnLabel(column).toUpperCase();
                        Object value = resultSet.getObject(column);
                        row.put(label, GENDER_COLUMN.equals(label) ? Gender.forCode((String) value) : value);
                    }
                    rows.add(row);
                }
            }
        }
        catch (SQLException e)
        {
            throw new IllegalStateException("Query failed: " + jdbcSql, e);
        }
        return new QueryResults(rows);
    }
}
