package com.solrovia.highlight;

/**
 * A utility class used to access the model fields which are referenced from the layout files.
 */
public class BR {
  /**
   * Only the catch-all field id is defined here, with value 0.
   */
  public static final int _all = 0;
}
