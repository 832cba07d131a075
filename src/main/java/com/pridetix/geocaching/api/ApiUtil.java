package com.pridetix.geocaching.api;

import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiUtil {
  private static final String LOG_TAG = "api.Util";
  /**
   * The greedy first group takes everything up to the last sign plus four characters.
   * "/Date(1300000000000-0700)/" gives "1300000000000" and "-0700".
   */
  private static final Pattern DATE_PATTERN = Pattern.compile("/Date\\((.*)([-+].{4})\\)/");

  
  /**
   * @return the first non-loopback address of this device, or null if there
   *         is none
   */
  public static String getLocalIpAddress() {
    try {
      for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
          .hasMoreElements();) {
        NetworkInterface netInterface = en.nextElement();
        for (Enumeration<InetAddress> enumIpAddr = netInterface.getInetAddresses(); enumIpAddr
            .hasMoreElements();) {
          InetAddress inetAddress = enumIpAddr.nextElement();
          if (!inetAddress.isLoopbackAddress()) {
            // The address comes from enumeration order, so it can be an IPv6 address.
            return inetAddress.getHostAddress().toString();
          }
        }
      }
    } catch (SocketException ex) {
      Log.e(LOG_TAG, ex.toString());
    }
    return null;
  }

  /**
   * formats a date to the api's json date format
   */
  public static String formatDate(Date dateLogged, TimeZone tz) {
    if (dateLogged == null)
      throw new NullPointerException("dateLogged cannot be null.");

    long timeAsLong = dateLogged.getTime();
    int offset = tz.getRawOffset();
    boolean summertime = tz.inDaylightTime(dateLogged);
    if (summertime)
      offset += tz.getDSTSavings();

    // Example: a +1h raw offset with 1h of DST subtracts 7,200,000 ms.
    timeAsLong = timeAsLong - offset;
    // Locale.US keeps the digits ASCII. The result is literally \/Date(n)\/ with the backslashes
    // included.
    return String.format(Locale.US, "\\/Date(%d)\\/", timeAsLong);
  }

  /**
   * parses a date of the form /Date(millis+hhmm)/, applying the hour part of
   * the offset
   * 
   * @param value string to parse
   * @return a date, or null if the value is null or doesn't match
   */
  public static Date parseDate(String value) {
    Date result = null;
    if (value != null) {
      final Matcher matcher = DATE_PATTERN.matcher(value);
      if (matcher.matches()) {
        // (hours * minutes * seconds * ms)
        int mult = 60 * 60 * 1000;
        // Non-numeric millis throw NumberFormatException instead of returning null.
        long timeAsLong = Long.parseLong(matcher.group(1));
        // Only hours count. "-0700" / 100 = -7, which adds -25,200,000 ms. "+0530" adds 5 hours
        // and drops the 30 minutes.
        timeAsLong += (Integer.parseInt(matcher.group(2)) / 100) * mult;
        result = new Date(timeAsLong);
      }
    }
    return result;
  }

  /**
   * returns a formatted date wrapped in quotes for json
   * 
   * @param date date to convert to string
   * @param zone time zone to apply
   * @return either the quoted date or the string "null"
   */
  public static Object toJsonDate(Date date, TimeZone zone) {
    return date == null ? "null" : ("\"" + formatDate(date, zone) + "\"");
  }

  /**
   * makes a string json-safe, escaping newline, quotes, and backslashes
   * 
   * @param in string to escape
   * @return escaped version suitable for json encoding
   */
  public static String escapeJson(String in) {
    String escaped = null;
    if (in != null) {
      // Backslashes are escaped first, so the ones added for quotes and newlines aren't doubled.
      // Other control characters such as \r and \t pass through unchanged.
      escaped = in.replace("\\", "\\\\");
      escaped = escaped.replace("\"", "\\\"");
      escaped = escaped.replace("\n", "\\n");
    }
    return escaped;
  }

}
