/*
 * The contract for cutting fetched remote markup down to the part a clipper portlet shows.
 */
package com.bea.netuix.clipper;

public interface IClipStrategy {
  /**
   * Returns the clipped part of the given markup.
   */
  String clip(String markup);
}
