package com.g1.component.datasight.parsers.name;

import static com.g1.component.datasight.parsers.name.ReferenceTableTypes.TABLE_COMPOUND_FIRST_NAMES;
import static com.g1.component.datasight.parsers.name.ReferenceTableTypes.TABLE_FIRST_NAMES;

import com.g1.cdq.platform.datamanager.Gender;
import com.g1.component.datasight.parsers.name.NameBuilder.BuilderContext;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes.TableType;
import com.g1.foundation.parser.outputtree.OutputTreeNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.TreeSet;

/**
 * A Name Parser Utilities class
 */
public final class NameParserUtilities
{
  /** Alias for the default culture. */
  public static final String DEFAULT_CULTURE = "DEFAULT";

  /** Map key for the internal title gender entry. */
  static final String TITLE_GENDER_KEY = "TITLEGENDER";


  /**
   * Returns a <code>List</code> consisting of the <code>OutputTreeNodes</code> that are the leaf
   * nodes of the sub-tree below the supplied root node.
   */
  public static List<OutputTreeNode> findLeaves(OutputTreeNode root)
  {
    // Walks the tree depth first with an explicit stack of child iterators instead of recursion,
    // so a deep tree cannot overflow the call stack. Leaves come out in left-to-right order. The
    // root itself is never returned, so a root without children gives an empty list.
    List<OutputTreeNode> leafNodes = new ArrayList<OutputTreeNode>();
    Stack<Iterator<OutputTreeNode>> iteratorStack = new Stack<Iterator<OutputTreeNode>>();

    Iterator<OutputTreeNode> iterator = root.childIterator();
    iteratorStack.push(iterator);
    while (!iteratorStack.isEmpty())
    {
      // The top iterator resumes where it left off once a subtree is finished, which keeps sibling
      // order.
      iterator = iteratorStack.peek();
      if (!iterator.hasNext())
      {
        iteratorStack.pop();
        continue;
      }

      OutputTreeNode child = iterator.next();
      if (child.getChildCount() == 0)
      {
        leafNodes.add(child);
      }
      else
      {
        iterator = child.childIterator();
        iteratorStack.push(iterator);
      }
    }

    return leafNodes;
  }


  /**
   * Determine whether a term is a known compound first name.
   * 
   * @param lookup
   *          lookup services
   * @param nameCulture
   *          name culture to use for finding a compound first name from a potential list of names
   *          from different cultures
   * @param prospectiveCompoundFirstName
   *          prospective compound first name
   * @return <code>true</code> if the <code>prospectiveCompoundFirstName</code> is a known compound
   *         first name, <code>false</code> if it is not.
   */
  public static boolean isCompoundFirstName(TableLookup lookup, String nameCulture,
      String prospectiveCompoundFirstName)
  {
    // Look up compound first name(s) but favor the nameCulture found in context or default
    List<TableLookup.CultureAndGender> cagList = lookup.findNameCultureAndGender(TABLE_COMPOUND_FIRST_NAMES,
        prospectiveCompoundFirstName);

    // Only whether some entry gets chosen matters here, so the result is true exactly when the
    // lookup returned at least one entry. The culture preference below only decides which entry
    // that is.
    TableLookup.CultureAndGender lookupCultureAndGender = null;
    TableLookup.CultureAndGender defaultCultureAndGender = null;
    TableLookup.CultureAndGender singleCultureAndGender = null;

    Iterator<TableLookup.CultureAndGender> it = cagList.iterator();
    // Stops at the first entry whose culture equals nameCulture; later entries are not examined.
    while (it.hasNext() && lookupCultureAndGender == null)
    {
      TableLookup.CultureAndGender cultureAndGender = it.next();
      if (singleCultureAndGender == null)
      {
        singleCultureAndGender = cultureAndGender;
      }

      if (cultureAndGender.getCulture().equals(DEFAULT_CULTURE))
      {
        defaultCultureAndGender = cultureAndGender;
      }

      if (cultureAndGender.getCulture().equals(nameCulture))
      {
        lookupCultureAndGender = cultureAndGender;
      }
    }

    // Use the default culture if available, otherwise use the first available culture
    if (lookupCultureAndGender == null)
    {
      lookupCultureAndGender = defaultCultureAndGender;
    }
    if (lookupCultureAndGender == null)
    {
      lookupCultureAndGender = singleCultureAndGender;
    }

    // Is the name part a compound first name?
    return (lookupCultureAndGender != null);
  }


  /**
   * Method to lookup a person's First Name from the FirstNames and CompoundFirstNames reference
   * tables and update the NameMap accordingly.
   * 
   * @param context
   *          the <code>NameBuilder</code>'s <code>BuilderContext</code>.
   * @param targetNameMap
   *          the <code>Map</code> in which the first name lookup results are stored.
   */
  public static void lookupFirstName(BuilderContext context, Map targetNameMap)
  {
    String targetFirstName = (String) targetNameMap.get(NameFields.FIELD_FIRSTNAMES);
    if (!isEmpty(targetFirstName))
    {
      // The limit of -1 keeps trailing empty parts, so a trailing space also makes the name count
      // as compound. "MARY ANN" and "MARY " both use CompoundFirstNames, while "MARY" uses
      // FirstNames.
      String[] splitStrings = targetFirstName.split(" ", -1);

      TableType tableType;
      if (splitStrings.length > 1)
      {
        tableType = TABLE_COMPOUND_FIRST_NAMES;
      }
      else
      {
        tableType = TABLE_FIRST_NAMES;
      }

      // Look up first name(s) but favor the culture found in context or default
      List<TableLookup.CultureAndGender> cagList = context.getLookup().findNameCultureAndGender(tableType,
          targetFirstName);

      // Pick order: the entry matching the context culture, else the DEFAULT entry (the last one
      // seen before the loop stops), else the first entry returned.
      TableLookup.CultureAndGender lookupCultureAndGender = null;
      TableLookup.CultureAndGender defaultCultureAndGender = null;
      TableLookup.CultureAndGender singleCultureAndGender = null;

      Iterator<TableLookup.CultureAndGender> it = cagList.iterator();
      while (it.hasNext() && lookupCultureAndGender == null)
      {
        TableLookup.CultureAndGender cultureAndGender = it.next();
        if (singleCultureAndGender == null)
        {
          singleCultureAndGender = cultureAndGender;
        }
        if (cultureAndGender.getCulture().equals(DEFAULT_CULTURE))
        {
          defaultCultureAndGender = cultureAndGender;
        }
        if (cultureAndGender.getCulture().equals(context.getNameCulture()))
        {
          lookupCultureAndGender = cultureAndGender;
        }
      }

      // Use the default culture if available, otherwise use the first available culture
      if (lookupCultureAndGender == null)
      {
        lookupCultureAndGender = defaultCultureAndGender;
      }
      if (lookupCultureAndGender == null)
      {
        lookupCultureAndGender = singleCultureAndGender;
      }

      // All three fields are always written, with UNKNOWN gender and an empty culture when nothing
      // matches. resolveGenderConflicts reads FIELD_GENDER right after this call. The variant
      // group is always cleared.
      if (lookupCultureAndGender == null)
      {
        targetNameMap.put(NameFields.FIELD_FIRSTNAMEVARIANTGROUP, "");
        targetNameMap.put(NameFields.FIELD_GENDER, Gender.UNKNOWN);
        targetNameMap.put(NameFields.FIELD_CULTURE, "");
      }
      else
      {
        targetNameMap.put(NameFields.FIELD_FIRSTNAMEVARIANTGROUP, "");
        targetNameMap.put(NameFields.FIELD_GENDER, lookupCultureAndGender.getGender());
        targetNameMap.put(NameFields.FIELD_CULTURE, lookupCultureAndGender.getCulture());
      }
    }
    else
    {
      // A null or empty first name gets the same defaults as a failed lookup.
      targetNameMap.put(NameFields.FIELD_FIRSTNAMEVARIANTGROUP, "");
      targetNameMap.put(NameFields.FIELD_GENDER, Gender.UNKNOWN);
      targetNameMap.put(NameFields.FIELD_CULTURE, "");
    }
  }


  /**
   * Returns an indication of the overall gender indicated for a lookup term in the specified
   * reference table. If neutral or unknown gender values are found first, the first masculine or
   * feminine gender found is returned; otherwise the last neutral or unknown value is returned.
   */
  public static Gender getLookupTermGender(BuilderContext context, TableType tableType, String lookupTerm)
  {
    // A null term gives UNKNOWN without any lookup.
    Gender lookupTermGender = Gender.UNKNOWN;
    if (lookupTerm != null)
    {
      // If lookupTerm contains a space, attempt to store the result of the right-most part in case
      // all parts are unknown/neutral.
      String[] parts = lookupTerm.split(" ", -1);
      // Stops at the first part that yields MASCULINE or FEMININE. Example: for "A B", where A
      // yields NEUTRAL and B yields FEMININE, the result is FEMININE; if B also yielded NEUTRAL,
      // NEUTRAL is returned. An empty string is looked up once, as a single empty part.
      int partIndex = 0;
      while ((partIndex < parts.length)
          && ((lookupTermGender == Gender.UNKNOWN) || (lookupTermGender == Gender.NEUTRAL)))
      {
        // While the gender for the name part is unknown or neutral, lookup the gender for the part
        // and advance to the next part (if any).
        lookupTermGender = context.getLookup().getGender(tableType, parts[partIndex]);
        ++partIndex;
      }
    }

    return lookupTermGender;
  }


  /**
   * Looks up the first name and title genders of a collection of conjoined name maps and swaps
   * the familial relationship or title fields between maps where the title gender conflicts with
   * the first name gender. An internal <i>TITLEGENDER</i> entry is added to each map.
   */
  static void resolveGenderConflicts(BuilderContext context, List targetNameMaps)
  {
    // TreeSets keep indices ascending, so pairing and the partner search both run in record order.
    Set<Integer> nonConflictingIndices = new TreeSet<Integer>();
    // Holds records whose first name is FEMININE and whose title is MASCULINE.
    Set<Integer> conflictingMaleFemaleIndices = new TreeSet<Integer>();
    // Holds records whose first name is MASCULINE and whose title is FEMININE.
    Set<Integer> conflictingFemaleMaleIndices = new TreeSet<Integer>();

    // Lookup the first name part using the culture found if possible or default otherwise
    for (int i = 0; i < targetNameMaps.size(); i++)
    {
      Map workingMap = (Map) (targetNameMaps.get(i));

      lookupFirstName(context, workingMap);

      // Also lookup the gender found from the relationship title in the Titles reference table to compare
      final String title = (String) workingMap.get(NameFields.FIELD_TITLES);
      Gender titleGender = getLookupTermGender(context, ReferenceTableTypes.TABLE_TITLES, title);
      // Every map gets TITLE_GENDER_KEY here; finalizeGendersAndNameTerms reads it and removes it.
      workingMap.put(TITLE_GENDER_KEY, titleGender);

      // Save indices when we find that the first name gender conflicts with the relationship gender,
      // indicating that the genders need to be swapped.
      Gender firstNameGender = (Gender) workingMap.get(NameFields.FIELD_GENDER);
      // A conflict needs both genders to be MASCULINE or FEMININE and to differ. Swap candidates
      // are records whose first name gender is not UNKNOWN and differs from the title gender
      // without conflicting with it.
      if (isConflicting(firstNameGender, titleGender))
      {
        // This map's first name and relationship genders are in conflict, store its index grouped
        // by corresponding first name gender.
        if (firstNameGender == Gender.MASCULINE)
        {
          conflictingFemaleMaleIndices.add(i);
        }
        else
        {
          conflictingMaleFemaleIndices.add(i);
        }
      }
      else if (firstNameGender != Gender.UNKNOWN && firstNameGender != titleGender)
      {
        // Non-conflicting map whose first name gender differs from its title gender; it may take
        // part in a swap with a conflicting map.
        nonConflictingIndices.add(i);
      }
    }

    // Swap titles between pairs of maps whose first name and title genders conflict in opposite
    // directions.
    Iterator<Integer> conflictingMFIt = conflictingMaleFemaleIndices.iterator();
    Iterator<Integer> conflictingFMIt = conflictingFemaleMaleIndices.iterator();
    // Pairs the lowest remaining index of each bucket, and swapping titles fixes both records at
    // once. Example: record 0 (feminine first name, masculine title) and record 2 (masculine first
    // name, feminine title) exchange titles.
    while (conflictingMFIt.hasNext() && conflictingFMIt.hasNext())
    {
      // Found a flagged record where normal relationship gender is incompatible with
      // first name gender, swap the relationship gender.
      Integer mfIndex = conflictingMFIt.next();
      Integer fmIndex = conflictingFMIt.next();
      Map nameMap1 = (Map) targetNameMaps.get(mfIndex);
      Map nameMap2 = (Map) targetNameMaps.get(fmIndex);
      final String nameMap1Title = (String) nameMap1.get(NameFields.FIELD_TITLES);
      final String nameMap2Title = (String) nameMap2.get(NameFields.FIELD_TITLES);
      // Title genders are set directly rather than looked up again, since each record now carries
      // the other's title.
      nameMap1.put(TITLE_GENDER_KEY, Gender.FEMININE);
      nameMap1.put(NameFields.FIELD_TITLES, nameMap2Title);
      nameMap2.put(TITLE_GENDER_KEY, Gender.MASCULINE);
      nameMap2.put(NameFields.FIELD_TITLES, nameMap1Title);

      // Remove both entries of this pair so they aren't processed again.
      conflictingMFIt.remove();
      conflictingFMIt.remove();
    }

    // Continue with whichever bucket still has entries. Note that at most one bucket can have
    // remaining entries.
    Iterator<Integer> conflictingIt = null;
    // The pairing loop ends only when one bucket is exhausted, so at most one still has entries.
    if (conflictingMFIt.hasNext())
    {
      conflictingIt = conflictingMFIt;
    }
    else if (conflictingFMIt.hasNext())
    {
      conflictingIt = conflictingFMIt;
    }

    // Swap the titles of each remaining conflicting record with a compatible record, where the
    // swap doesn't create a new conflict.
    while ((conflictingIt != null) && conflictingIt.hasNext())
    {
      // Each leftover record swaps with at most one candidate. nameMap1 is set to null after a
      // swap, so the rest of the inner loop does nothing, and the used candidate is removed so no
      // two records share it. A record with no fitting candidate keeps its title.
      Integer recordIndex = conflictingIt.next();
      Map nameMap1 = (Map) targetNameMaps.get(recordIndex);
      if (nameMap1 != null)
      {
        Iterator<Integer> compatibleIt = nonConflictingIndices.iterator();
        while (compatibleIt.hasNext())
        {
          Integer compatibleIndex = compatibleIt.next();
          Map nameMap2 = (Map) targetNameMaps.get(compatibleIndex);
          if (nameMap2 != null)
          {
            final Gender nameMap2Gender = (Gender) nameMap2.get(TITLE_GENDER_KEY);

            // Compare with the second for conflicts; if copy of Map2 gender conflicts with Map1 first name
            // gender; or Map1 copy gender conflicts with Map2 first name gender; then pick another Map2.
            if (nameMap1 != null)
            {
              final Gender nameMap1Gender = (Gender) nameMap1.get(TITLE_GENDER_KEY);

              // Example: record 0 has a feminine first name and a masculine title; record 1 has a
              // masculine first name and an UNKNOWN title. Neither check conflicts, so record 0
              // takes the UNKNOWN title and record 1 takes the masculine one.
              if (isConflicting(nameMap1Gender, (Gender) nameMap2.get(NameFields.FIELD_GENDER))
                  || isConflicting((Gender) nameMap1.get(NameFields.FIELD_GENDER), nameMap2Gender))
              {
                // Pick another map for nameMap2
                continue;
              }

              final String nameMap1Title = (String) nameMap1.get(NameFields.FIELD_TITLES);
              final String nameMap2Title = (String) nameMap2.get(NameFields.FIELD_TITLES);
              nameMap2.put(TITLE_GENDER_KEY, nameMap1Gender);
              nameMap2.put(NameFields.FIELD_TITLES, nameMap1Title);
              nameMap1.put(TITLE_GENDER_KEY, nameMap2Gender);
              nameMap1.put(NameFields.FIELD_TITLES, nameMap2Title);
              nameMap1 = null;

              // Remove the used compatible map to avoid reusing it.
              compatibleIt.remove();
            }
          }
        }
      }
    }
  }


  /**
   * Finalizes each record's gender, maturity suffix and first/middle name fields in a collection
   * of name records, removing the internal title gender entry.
   */
  static void finalizeGendersAndNameTerms(BuilderContext context, List targetNameMaps)
  {
    // Precondition: resolveGenderConflicts has run, so every map holds a Gender under FIELD_GENDER
    // plus the TITLE_GENDER_KEY entry. FIELD_GENDER is overwritten with the gender code, so
    // running this twice on the same maps would fail the Gender cast.
    Gender priorRecordGender = null;
    Gender titleGender = null;
    Gender workingFirstNameGender = null;
    Gender workingGender = null;
    String priorRecordCulture = null;
    String priorRecordMaturitySuffix = null;
    String priorRecordMiddleName = null;
    String priorRecordFirstName = null;
    String workingCulture = null;
    String workingFirstName = null;
    String workingMaturitySuffix = null;
    String workingMiddleName = null;

    // Walk the records from last to first
    for (ListIterator listIt = targetNameMaps.listIterator(targetNameMaps.size()); listIt.hasPrevious();)
    {
      // Walking last to first lets a record take the suffix and name parts of a record after it.
      Map workingMap = (Map) listIt.previous();

      // Title gender stored during gender conflict resolution
      titleGender = (Gender) workingMap.get(TITLE_GENDER_KEY);

      // Persist the relevant name part pieces in working variables
      workingFirstName = (String) workingMap.get(NameFields.FIELD_FIRSTNAMES);
      workingCulture = (String) workingMap.get(NameFields.FIELD_CULTURE);
      workingMiddleName = (String) workingMap.get(NameFields.FIELD_MIDDLENAMES);
      workingMaturitySuffix = (String) workingMap.get(NameFields.FIELD_MATURITYSUFFIX);
      workingFirstNameGender = (Gender) workingMap.get(NameFields.FIELD_GENDER);

      // If relationship gender is known, it prevails over first name gender; otherwise prefer
      // first name gender if available.
      workingGender = workingFirstNameGender;
      // A MASCULINE or FEMININE title gender overrides the first name gender; NEUTRAL or UNKNOWN
      // does not.
      if (isKnownGender(titleGender))
      {
        workingGender = titleGender;
      }

      // Remove title gender from map
      workingMap.remove(TITLE_GENDER_KEY);

      // Reset the gender field to the normalized code value
      workingMap.put(NameFields.FIELD_GENDER, workingGender.getCode());

      // Move the maturity suffix off a feminine record so a later record can take it.
      if (!isEmpty(workingMaturitySuffix))
      {
        // Only a FEMININE gender conflicts with MASCULINE, so only a feminine record hands its
        // suffix on. A non-feminine record keeps its own suffix and leaves any carried one
        // pending. Example: with records [A masculine without suffix, B feminine with suffix], B
        // loses the suffix and A receives it.
        if (isConflicting(workingGender, Gender.MASCULINE))
        {
          priorRecordMaturitySuffix = workingMaturitySuffix;
          workingMap.remove(NameFields.FIELD_MATURITYSUFFIX);
        }
      }
      else if (!isConflicting(workingGender, Gender.MASCULINE) && !isEmpty(priorRecordMaturitySuffix))
      {
        // Apply the saved maturity suffix only if this record's gender isn't conflicting with masculine
        workingMap.put(NameFields.FIELD_MATURITYSUFFIX, priorRecordMaturitySuffix);

        priorRecordMaturitySuffix = null;
      }

      // A record with a first or middle name becomes the source for earlier records. A record with
      // neither copies middle name, first name and culture from the nearest later record that has
      // one. If no later record had one, nulls are written.
      if (!(isEmpty(workingFirstName) && isEmpty(workingMiddleName)))
      {
        // Records processed later can inherit this
        priorRecordCulture = workingCulture;
        priorRecordFirstName = workingFirstName;
        priorRecordGender = workingGender;
        priorRecordMiddleName = workingMiddleName;
      }
      else if (isEmpty(workingFirstName) && isEmpty(workingMiddleName) && (!isConflicting(workingFirstNameGender,
          priorRecordGender)))
      {
        // If the record does not have an explicit first name or middle name, inherit parts from the
        // most recently processed name record that has them.
        workingMap.put(NameFields.FIELD_MIDDLENAMES, priorRecordMiddleName);
        workingMap.put(NameFields.FIELD_FIRSTNAMES, priorRecordFirstName);
        workingMap.put(NameFields.FIELD_CULTURE, priorRecordCulture);
      }
    }
  }


  /**
   * Resolve possible gender inconsistencies among between fully populated relationship/first/middle/last
   * name records and clean them up.
   */
  public static void processConjoinedNameRecords(BuilderContext context, List targetNameMaps)
  {
    // Perform resolution across records to apply swap if needed
    resolveGenderConflicts(context, targetNameMaps);

    // Finalize each record's gender, maturity suffix and first/middle name/culture
    finalizeGendersAndNameTerms(context, targetNameMaps);
  }


  /**
   * Utility method determine if the two Genders are in conflict; i.e. they are both known and they
   * don't match.
   * 
   * @return true if known genders conflict.
   */
  private static boolean isConflicting(Gender firstGender, Gender secondGender)
  {
    // Null, NEUTRAL and UNKNOWN never conflict with anything.
    return (isKnownGender(firstGender) && isKnownGender(secondGender) && (firstGender != secondGender));
  }


  /**
   * Utility method for determining if a gender is known, i.e. is Masculine or Feminine.
   */
  private static boolean isKnownGender(Gender g)
  {
    return (g == Gender.MASCULINE) || (g == Gender.FEMININE);
  }


  /**
   * Utility method to check whether a string value is <code>null</code> or an empty string.
   */
  private static boolean isEmpty(String s)
  {
    return (s == null) || (s.length() == 0);
  }
}
