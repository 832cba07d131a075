/*
 * Compares GeocacheLog objects by their visitDate millisecond timestamps, for use in sorting.
 */
package com.pridetix.geocaching.model;

import java.util.Comparator;

// Sorts logs by visit date, newest first.
final class LogDateComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      long firstTime = ((GeocacheLog)first).visitDate.getTime();
      long secondTime = ((GeocacheLog)second).visitDate.getTime();
      // Subtracting first from second reverses the order: first=100 and second=200 give 100, so
      // first sorts after second.
      long diff = secondTime - firstTime;
      // Signum turns the long difference into -1, 0 or 1 without truncating it to an int.
      return Long.signum(diff);
   }
}
