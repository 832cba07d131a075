/*
 * Fills one GeocacheLog through setters that write its package-private fields directly. The log is
 * created along with the builder, and getLog returns that same instance, so setter calls made
 * after getLog still change the returned log. Each reference setter replaces null with the default
 * the GeocacheLog constructor uses, so the fields stay non-null.
 */
package com.pridetix.geocaching.model;

import java.util.Date;
import java.util.List;

public final class GeocacheLogBuilder {
   /**
    * Starts with the GeocacheLog constructor defaults, so any setter that is never called leaves
    * its field at that default.
    */
   private GeocacheLog log = new GeocacheLog();

   public final void setArchived(boolean value) {
      GeocacheLog target = this.log;
      target.archived = value;
   }

   public final void setCannotDelete(boolean value) {
      GeocacheLog target = this.log;
      target.cannotDelete = value;
   }

   public final void setFiltered(boolean value) {
      GeocacheLog target = this.log;
      target.filtered = value;
   }

   public final void setLogIsEncoded(boolean value) {
      GeocacheLog target = this.log;
      target.logIsEncoded = value;
   }

   public final void setId(long value) {
      GeocacheLog target = this.log;
      target.id = value;
   }

   /**
    * Null becomes the empty string, so setCode(null) leaves getCode() returning "".
    */
   public final void setCode(String value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.code = "";
      } else {
         target = this.log;
         target.code = value;
      }

   }

   /**
    * Null becomes Member.UNKNOWN, so getFinderName on the built log returns "Unknown".
    */
   public final void setFinder(Member value) {
      Member finder = value;
      if(value == null) {
         finder = Member.UNKNOWN;
      }

      GeocacheLog target = this.log;
      target.finder = finder;
   }

   /**
    * The caller's list is kept by reference, not copied, so later changes to it show in the log;
    * null becomes Photo.EMPTY.
    */
   public final void setImages(List<Photo> value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.images = Photo.EMPTY;
      } else {
         target = this.log;
         target.images = value;
      }

   }

   public final void setApproved(boolean value) {
      GeocacheLog target = this.log;
      target.approved = value;
   }

   public final void setLogText(String value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.logText = "";
      } else {
         target = this.log;
         target.logText = value;
      }

   }

   public final void setLogType(LogType value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.logType = LogType.UNKNOWN;
      } else {
         target = this.log;
         target.logType = value;
      }

   }

   public final void setUrl(String value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.url = "";
      } else {
         target = this.log;
         target.url = value;
      }

   }

   public final void setGuid(String value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.guid = "";
      } else {
         target = this.log;
         target.guid = value;
      }

   }

   /**
    * Null becomes DateConstants.EMPTY_DATE, the same placeholder the constructor sets, so
    * writeToBundle still finds a date and stores its time.
    */
   public final void setUtcCreateDate(Date value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.utcCreateDate = DateConstants.EMPTY_DATE;
      } else {
         target = this.log;
         target.utcCreateDate = value;
      }

   }

   public final GeocacheLog getLog() {
      return this.log;
   }

   public final void setVisitDate(Date value) {
      GeocacheLog target;
      if(value == null) {
         target = this.log;
         target.visitDate = DateConstants.EMPTY_DATE;
      } else {
         target = this.log;
         target.visitDate = value;
      }

   }
}
