package com.pridetix.geocaching.model;

import java.util.Comparator;

// Sorts logs by visit date, newest first, then by code in reverse order (as
// activities/LogDateComparator), so logs of the same date stay apart in a sorted set.
final class LogDateComparator implements Comparator<GeocacheLog> {
   @Override
   public final int compare(GeocacheLog first, GeocacheLog second) {
      // Both logs need a non-null visitDate; the constructor and builder default it to EMPTY_DATE.
      long firstTime = first.visitDate.getTime();
      long secondTime = second.visitDate.getTime();
      long diff = secondTime - firstTime;
      if (diff == 0L) {
         return second.code.compareTo(first.code);
      }
      return Long.signum(diff);
   }
}
