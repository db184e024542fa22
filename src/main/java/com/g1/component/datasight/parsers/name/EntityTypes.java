package com.g1.component.datasight.parsers.name;

/**
 * Defines the entity types a parsed name can have
 *
 */
public final class EntityTypes
{
    /**
     * Holds only the shared EntityType constants and is never instantiated.
     */
    private EntityTypes()
    {
    }

    /**
     * Represents the kind of entity a name belongs to. Only the constants below exist, so entity
     * types are compared with ==.
     */
    public static class EntityType
    {
        private String name;

        private EntityType(String name)
        {
            this.name = name;
        }

        public String toString()
        {
            return name;
        }
    }

    public static final EntityType ENTITY_BUSINESS_NAME = new EntityType("BUSINESS");
    public static final EntityType ENTITY_PERSONAL_NAME = new EntityType("PERSONAL");
}
