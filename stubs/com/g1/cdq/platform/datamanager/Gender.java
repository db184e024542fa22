/*
 * Stand-in for the platform's data manager, which cannot be had: the genders of the reference
 * tables.
 */
package com.g1.cdq.platform.datamanager;

public final class Gender
{
    public static final Gender MASCULINE = new Gender("M");
    public static final Gender FEMININE = new Gender("F");
    public static final Gender NEUTRAL = new Gender("N");
    public static final Gender UNKNOWN = new Gender("U");

    private final String code;

    private Gender(String code)
    {
        this.code = code;
    }

    public String getCode()
    {
        return code;
    }

    /**
     * The gender stored under the given code in a reference table; UNKNOWN for any other code.
     */
    static Gender forCode(String code)
    {
        for (Gender gender : new Gender[] { MASCULINE, FEMININE, NEUTRAL })
        {
            if (gender.code.equalsIgnoreCase(code))
            {
                return gender;
            }
        }
        return UNKNOWN;
    }
}
