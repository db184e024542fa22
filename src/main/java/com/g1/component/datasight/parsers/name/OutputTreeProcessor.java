package com.g1.component.datasight.parsers.name;

import com.g1.foundation.parser.outputtree.OutputTreeNode;

/**
 * An interface designed for OutputTreeProcessors
 * 
 */
public interface OutputTreeProcessor
{
  /**
   * Check can process.
   * 
   * @param node
   */
  boolean canProcess(OutputTreeNode node);


  /**
   * Create output tree Processor Session method.
   * 
   * @param node
   */
  OutputTreeProcessorSession createProcessingSession(OutputTreeNode node);
}
