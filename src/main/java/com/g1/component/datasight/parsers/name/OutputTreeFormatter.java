package com.g1.component.datasight.parsers.name;

import com.g1.foundation.parser.outputtree.OutputTreeNode;

import java.util.List;

/**
 * An output tree formatter.
 * 
 */
public interface OutputTreeFormatter
{
  /**
   * Check for can format.
   * 
   * @param node
   */
  boolean canFormat(OutputTreeNode node);


  /**
   * Format the tree.
   * 
   * @param node
   */
  List formatTree(OutputTreeNode node);
}
