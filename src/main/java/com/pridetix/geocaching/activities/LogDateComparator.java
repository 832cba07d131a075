/*
 * Orders logs by visit date with the newest first, and breaks ties by code in descending order.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.model.GeocacheLog;

import java.util.Comparator;

/**
 * Sorts logs by their date, newest first, then by their code.
 */
final class LogDateComparator implements Comparator<GeocacheLog> {
  final CacheLogListActivity activity;

  LogDateComparator(CacheLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int compare(GeocacheLog one, GeocacheLog another) {
    // Later minus earlier: if one is at 1000 ms and another at 2000 ms, time is 1000 and signum
    // gives 1, so one sorts after another.
    long time = another.getVisitDate().getTime() - one.getVisitDate().getTime();
    int difference = Long.signum(time);
    if (difference == 0) {
      return another.getCode().compareTo(one.getCode());
    }

    return difference;
  }
}
