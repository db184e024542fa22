package com.g1.component.datasight.parsers.name;

import com.g1.cdq.platform.datamanager.QueryManager;

/**
 * Represents an object which returns name parsers
 *
 */
public interface NameParserFactory
{
    /**
     * Creates a name parser.
     * @param queryManager will be used to execute queries against the DB
     * @return a new name parser
     */
    NameParser createParser(QueryManager queryManager);
}
