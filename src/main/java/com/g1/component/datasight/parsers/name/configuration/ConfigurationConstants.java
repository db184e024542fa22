package com.g1.component.datasight.parsers.name.configuration;

/**
 * Some useful constants used in the name-parser configuration process.
 *
 */
public interface ConfigurationConstants
{
    /**
     * The name of the resource context in which name parser configuration resources
     * can be found.
     */
    public static final String RESOURCE_CONTEXT = "name-parser";

    /**
     * The directory where the expression definition files are located.
     */
    public static final String RESOURCE_PATH_PARSER_PATTERNS = "/conf/name-patterns";

    /**
     * The name of the parsing group for processing personal names in natural order (e.g. "first last").
     */
    public static final String PARSER_GROUP_PERSONAL_NAMES_NATURAL_ORDER = "personal-names-natural";

    /**
     * The name of the parsing group for processing personal names in reverse order (e.g. "last, first").
     */
    public static final String PARSER_GROUP_PERSONAL_NAMES_REVERSE_ORDER = "personal-names-reverse";

    /**
     * The name of the parsing group for processing personal names in "mixed" order (e.g. "first last" mixed with "last, first").
     */
    public static final String PARSER_GROUP_PERSONAL_NAMES_MIXED = "personal-names-mixed";

    /**
     * The name of the parsing group for processing business (firm) names.
     */
    public static final String PARSER_GROUP_BUSINESS_NAMES = "business-names";
}
