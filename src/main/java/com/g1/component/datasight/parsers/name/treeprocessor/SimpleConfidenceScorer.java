package com.g1.component.datasight.parsers.name.treeprocessor;

import com.g1.component.datasight.parsers.name.EntityTypes;
import com.g1.component.datasight.parsers.name.OutputTreeProcessorSession;
import com.g1.component.datasight.parsers.name.ReferenceTableTypes;
import com.g1.foundation.parser.Token;
import com.g1.foundation.parser.outputtree.OutputTreeNode;
import com.g1.foundation.parser.tokenizerimpl.WordToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The class provides a simple confidence scorer which must be configured manually.
 * This class supports scoring using leaf existence within a node path (presence 
 * of given leaf identifies a branch as legitimate) or by looking up the value of
 * a leaf in a supported lookup table.
 */
public class SimpleConfidenceScorer implements SimpleOutputTreeProcessor.Scorer
{
    /**
     * Default constructor
     */
    public SimpleConfidenceScorer() {
    }


    /**
     * Computes the confidence score for the given leaf nodes.
     */
	public int computeScore(List leafNodes, OutputTreeProcessorSession.ScoringContext ctx)
    {

        // The score is the share of input tokens that pass a leaf test, as a percentage, minus
        // penalties. For example, 3 passing tokens out of 4 gives 75, and one comma penalty brings
        // it to 74.
        int numLegitimateTokens = 0;
    	int penalty = 0;
    	
    	Iterator leafIterator = leafNodes.iterator();
    	
		// Holds the value of the latest FIRSTNAME leaf until the next LNAMEMAIN leaf consumes it.
		// A FIRSTNAME leaf with no value leaves it null, so no penalty follows.
		Token lastFirstName = null;
		while(leafIterator.hasNext())
		{
		    OutputTreeNode leaf = (OutputTreeNode) leafIterator.next();
			
			String name = leaf.getName();
			Token value = leaf.getValue();
			if ("FIRSTNAME".equalsIgnoreCase(name))
				lastFirstName = value;
			
			//any lname token that occurs after a first name token with delimiter= ','
			//should be penalized, unless names are in reverse order
			else if (!ctx.isReverseOrder() &&  "LNAMEMAIN".equalsIgnoreCase(name) ) {
				if (lastFirstName != null) {
					// FIRSTNAME values are assumed to be WordTokens, and any other Token type
					// fails this cast.
					WordToken tok = (WordToken) lastFirstName;
					if (tok.getDelimiter() == ',')
						penalty++;
					lastFirstName = null;
				}
			}
			
			// The comma check above runs first, so leaves without a value still take part in it.
			// Such leaves are never counted as legitimate.
			if (value == null)
				continue;				

			boolean bypassLegitToken = false;
			// A company suffix inside a personal name costs 50 points, half of a full ratio score,
			// and the token is not counted.
			if (ctx.getEntityType() == EntityTypes.ENTITY_PERSONAL_NAME &&
                ctx.getLookup().checkType(ReferenceTableTypes.TABLE_COMPANY_SUFFIXES, ((WordToken) value).getWord()))
			{
				penalty += 50;
				bypassLegitToken = true;
			}

			if (!bypassLegitToken)
			{
				// A name in the existence set is counted without any lookup, even if lookup tables
				// are also registered for it.
				if (leafExistenceTestSubjects.contains(name))
					numLegitimateTokens++;

				else 
				{
					/* Token leaves are assumed to exist in one or more lookup tables.
					 * Tokens that pass one or more lookups are considered valid.
					 */
					List<ReferenceTableTypes.TableType> possibleTableTypes = leafLookupTestSubjects.get(name);
					if (possibleTableTypes != null)
					{
						boolean isFound = false;

						Iterator<ReferenceTableTypes.TableType> tableTypeIterator = possibleTableTypes.iterator();
						// Tables are tried in registration order and the search stops at the first
						// hit, so a token counts at most once.
						while (!isFound && tableTypeIterator.hasNext())
						{
						    ReferenceTableTypes.TableType tableType = tableTypeIterator.next();
							isFound = ctx.getLookup().checkType(tableType, ((WordToken) value).getWord());
						}
						
						if (isFound)
							numLegitimateTokens++;
					}
				}
			}
		}

		// Float division keeps the fraction, where integer division would give 0 for every partial
		// match.
		float ratio = ((float) numLegitimateTokens / ctx.getInputTokenCount());
		
		// Penalties can push the result below zero, so it is floored at 0. For example, 75 - 50 -
		// 50 yields 0.
		return Math.max(((int)(ratio * 100))- penalty, 0);
    }
	
	

    ////////////////////////////////////////////////////////////////////////////
	// Configuration methods.  Must be configured before tree processing is 
	// started.
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Adds an existence test subject for nodes with a given name.  Tree branches
	 * that contain a leaf with the given name are considered valid.  Each leaf only
	 * needs to be added once per configuration cycle.
	 */
	public void addLeafExistenceTest(String leafName) {
		leafExistenceTestSubjects.add(leafName);
	}


	/**
	 * Adds a leaf name for lookup validation in a given ReferenceLookup table.  Tokens 
	 * are considered valid if they occur in any associated table.  Each table only needs 
	 * to be associated with a leaf value once during setup, regardless of how many 
	 * times the token apears in the actual tree structure.
	 */
	public void addLeafLookupTest(String leafName, ReferenceTableTypes.TableType tableType) 
	{
		List<ReferenceTableTypes.TableType> types = leafLookupTestSubjects.get(leafName);
		if (types == null) 
		{
			types = new ArrayList<ReferenceTableTypes.TableType>();
			leafLookupTestSubjects.put(leafName, types);
		}
		// Duplicate tables are kept, and they only add lookups when the token misses.
		types.add(tableType);
	}

	
	
	////////////////////////////////////////////////////////////////////////////
	// Configuration variables
	////////////////////////////////////////////////////////////////////////////
	private Set<String> leafExistenceTestSubjects = new HashSet<String>();
	private Map<String, List<ReferenceTableTypes.TableType>> leafLookupTestSubjects = new HashMap<String, List<ReferenceTableTypes.TableType>>();
	 
}
