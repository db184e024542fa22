/*
 * Answers reference-table questions for the name parser by running named queries from a
 * QueryManager and remembering each answer in per-instance HashMaps. Token-type lookups strip
 * commas and periods and uppercase the token before querying, then map each returned segment code
 * to a TableType through a static map built by reflection over ReferenceTableTypes. Title-gender
 * and culture/gender lookups strip punctuation but keep the original case. Cached answers stay
 * until clearCache is called.
 */
package com.g1.component.datasight.parsers.name;

import static com.g1.component.datasight.parsers.name.ReferenceTableTypes.TABLE_COMPOUND_FIRST_NAMES;
import static com.g1.component.datasight.parsers.name.ReferenceTableTypes.TABLE_FIRST_NAMES;
import static com.g1.component.datasight.parsers.name.ReferenceTableTypes.TABLE_LAST_NAMES;
import static com.g1.component.datasight.parsers.name.ReferenceTableTypes.TABLE_TITLES;

import com.g1.cdq.platform.datamanager.Gender;
import com.g1.cdq.platform.datamanager.Query;
import com.g1.cdq.platform.datamanager.QueryManager;
import com.g1.cdq.platform.datamanager.QueryResults;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes.TableType;
import com.g1.component.util.data.DataPuncuation;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table Lookup for data methods and values.
 * 
 */
public class TableLookupImpl implements TableLookup
{
  /**
   * Each Query is fetched once in the constructor and reused: every lookup sets its parameter and
   * then executes, so the parameter set just before execute decides the result.
   */
  private Query findNameTokenTypeQuery;
  private Query findCompoundFirstNameQuery;
  private Query findTitleQuery;
  private Query findFirstNameQuery;
  private Query findLastNameQuery;
  /**
   * Built once when the class initializes, keyed by segment code, e.g. "FN" maps to
   * TABLE_FIRST_NAMES.
   */
  private static Map<String, TableType> _segmentTypes = createSegmentTypeMap();
  /**
   * Keyed by the cleaned, uppercased token and shared by findApplicableTypes and checkType, so a
   * query made by either method serves the other.
   */
  private Map<String, Set<TableType>> typeLookupCache;
  /**
   * Keyed by the cleaned token in its original case, so "Mr" and "MR" are queried and cached
   * separately.
   */
  private Map<String, Gender> titleLookupCache;
  /**
   * Outer key is one of the three name tables accepted by findNameCultureAndGender; inner key is
   * the cleaned name text.
   */
  private Map<TableType, Map<String, List<CultureAndGender>>> cultureAndGenderLookupCache;


  /**
   * Create new Table Lookup Implementation.
   * 
   * @param queryManager
   */
  public TableLookupImpl(QueryManager queryManager)
  {
    findNameTokenTypeQuery = queryManager.getQuery("FindTokenTypes");
    findCompoundFirstNameQuery = queryManager.getQuery("FindCompoundFirstNames");
    findTitleQuery = queryManager.getQuery("FindTitles");
    findFirstNameQuery = queryManager.getQuery("FindFirstNames");
    findLastNameQuery = queryManager.getQuery("FindLastNames");

    typeLookupCache = new HashMap<String, Set<TableType>>();
    titleLookupCache = new HashMap<String, Gender>();
    cultureAndGenderLookupCache = new HashMap<TableType, Map<String, List<CultureAndGender>>>();
  }


  /**
   * Find table types for submitted entry.
   * 
   * @param nameToken
   */
  @Override
  public Set<TableType> findApplicableTypes(String nameToken)
  {
    // Normalizing before the cache check makes "Smith," and "SMITH" share one cache entry and one
    // query.
    nameToken = cleanLookupText(nameToken).toUpperCase();
    Set<TableType> applicableTypes = typeLookupCache.get(nameToken);
    if (applicableTypes == null)
    {
      findNameTokenTypeQuery.setParameter("Token", nameToken);
      QueryResults results = findNameTokenTypeQuery.execute();
      applicableTypes = new HashSet<TableType>();
      while (results.nextResult())
      {
        // A segment code with no entry in _segmentTypes puts null into the set.
        applicableTypes.add(_segmentTypes.get(results.getSegmentType()));
      }
      // Empty sets are cached as well, so a token that returned no rows is not queried again.
      typeLookupCache.put(nameToken, applicableTypes);
    }

    return applicableTypes;
  }


  /**
   * A Method to map segment names to the table types declared in ReferenceTableTypes.
   * 
   * @return segmentTypeMap a map of segment types.
   */
  private static Map<String, TableType> createSegmentTypeMap()
  {
    Field[] fields = ReferenceTableTypes.class.getDeclaredFields();
    Map<String, TableType> segmentTypeMap = new HashMap<String, TableType>();
    for (Field field : fields)
    {
      // Only fields declared as TableType are taken; because they are static, field.get(null)
      // reads them, and a later field with the same segment name would replace an earlier one.
      if (field.getType().equals(TableType.class))
      {
        try
        {
          TableType tableType = (TableType) field.get(null);
          segmentTypeMap.put(tableType.getSegmentName(), tableType);
        }
        catch (IllegalAccessException e)
        {
          throw new IllegalStateException("Can't access ReferenceTableTypes field " + field.getName());
        }
      }
    }

    return segmentTypeMap;
  }


  /**
   * Method for cleansing lookup text
   * 
   * @param nameToken
   *          a string containing the token to be cleaned.
   * @return a string containing a clean lookup text.
   */
  private String cleanLookupText(String nameToken)
  {
    // Tokens of length one are returned unchanged, so a lone "," or "." is looked up as is instead
    // of being emptied.
    if (nameToken.length() > 1)
    {
      nameToken = DataPuncuation.removePunctuation(nameToken, ',');
      nameToken = DataPuncuation.removePunctuation(nameToken, '.');
    }

    return nameToken;
  }


  /**
   * Check for Table types.
   * 
   * @param tableType
   * @param nameToken
   */
  @Override
  public boolean checkType(TableType tableType, String nameToken)
  {
    nameToken = cleanLookupText(nameToken).toUpperCase();

    Set<TableType> applicableTypes = typeLookupCache.get(nameToken);
    if (applicableTypes == null)
    {
      findNameTokenTypeQuery.setParameter("Token", nameToken);
      QueryResults results = findNameTokenTypeQuery.execute();
      applicableTypes = new HashSet<TableType>();
      while (results.nextResult())
      {
        applicableTypes.add(_segmentTypes.get(results.getSegmentType()));
      }
      typeLookupCache.put(nameToken, applicableTypes);
    }

    return applicableTypes.contains(tableType);
  }


  /**
   * Get gender.
   * 
   * @param tableType
   * @param nameToken
   */
  @Override
  public Gender getGender(TableType tableType, String nameToken)
  {
    Gender gender = Gender.UNKNOWN;
    // Only the Titles table yields a gender here; for any other table UNKNOWN comes back without a
    // query or cache entry.
    if (tableType != TABLE_TITLES)
      return gender;

    nameToken = cleanLookupText(nameToken);

    gender = titleLookupCache.get(nameToken);
    if (gender == null)
    {
      findTitleQuery.setParameter("Title", nameToken);
      QueryResults results = findTitleQuery.execute();
      // Only the first result row is read, and a title with no rows is cached as UNKNOWN so
      // repeated misses skip the query.
      if (results.nextResult())
      {
        gender = (Gender) results.getValue("Gender");
      }
      else
      {
        gender = Gender.UNKNOWN;
      }

      // Save the title to the gender result in the cache for quicker access.
      titleLookupCache.put(nameToken, gender);
    }

    return gender;
  }


  /**
   * Find name culture and gender from a String.
   * 
   * @param nameTableType
   * @param nameText
   * @return a List of CultureAndGender items.
   */
  @Override
  public List<CultureAndGender> findNameCultureAndGender(TableType nameTableType, String nameText)
  {
    // Reference comparison works because callers pass the shared constants from
    // ReferenceTableTypes; any other table gets an empty list that is not cached.
    if ((nameTableType != TABLE_COMPOUND_FIRST_NAMES) && (nameTableType != TABLE_FIRST_NAMES)
        && (nameTableType != TABLE_LAST_NAMES))
    {
      return Collections.emptyList();
    }

    nameText = cleanLookupText(nameText);

    // The inner map for a table is created on its first lookup.
    Map<String, List<CultureAndGender>> lookupCache = cultureAndGenderLookupCache.get(nameTableType);
    if (lookupCache == null)
    {
      lookupCache = new HashMap<String, List<CultureAndGender>>();
      cultureAndGenderLookupCache.put(nameTableType, lookupCache);
    }

    List<CultureAndGender> cultureAndGender = lookupCache.get(nameText);
    if (cultureAndGender == null)
    {
      Query query;
      if (nameTableType == TABLE_COMPOUND_FIRST_NAMES)
      {
        query = findCompoundFirstNameQuery;
      }
      else if (nameTableType == TABLE_FIRST_NAMES)
      {
        query = findFirstNameQuery;
      }
      else if (nameTableType == TABLE_LAST_NAMES)
      {
        query = findLastNameQuery;
      }
      else
      {
        throw new IllegalArgumentException("Unrecognized nameTableType=" + nameTableType);
      }
      query.setParameter("Name", nameText);
      QueryResults results = query.execute();
      cultureAndGender = new ArrayList<CultureAndGender>();
      while (results.nextResult())
      {
        cultureAndGender.add(new CultureAndGender((String) results.getValue("Culture"), (Gender) results.getValue("Gender")));
      }

      // The cached list itself is returned, so a caller that modifies it changes what later calls
      // for the same name receive.
      lookupCache.put(nameText, cultureAndGender);
    }

    return cultureAndGender;
  }


  /**
   * A Method to clear the Table Lookup caches.
   */
  public void clearCache()
  {
    // After clearing, the next call for any token queries again; the static segment map is not
    // affected.
    typeLookupCache.clear();
    titleLookupCache.clear();
    cultureAndGenderLookupCache.clear();
  }
}
