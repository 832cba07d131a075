/*
 * Uploads a pending field note, with an optional photo, to be created and published, then reads
 * back the created log and any souvenirs earned. buildUrl streams the JSON body into a temporary
 * file in the app cache directory. The photo is base64-encoded straight into that file between two
 * printed text fragments. The file is then uploaded and deleted. parseField fills the log,
 * souvenir list and status values from the reply.
 */
package com.pridetix.geocaching.account;

import android.util.Base64;
import android.util.Base64OutputStream;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.GeocacheLogParser;
import com.pridetix.geocaching.json.SouvenirListParser;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public final class CreateFieldNoteRequest
  extends JsonStatusRequest
{
  private String accessToken = "";
  private String cacheCode = "";
  /**
   * Starts at the empty log and empty list so the getters return these until a reply replaces
   * them.
   */
  private GeocacheLog log = GeocacheLog.EMPTY;
  private PendingLog pendingLog;
  private List<Souvenir> souvenirs = Souvenir.EMPTY_LIST;
  private int statusCode;
  private String statusMessage;
  
  public CreateFieldNoteRequest(String accessToken, PendingLog pendingLog)
  {
    if (accessToken == null) {
      throw new NullPointerException("accessToken is null");
    }
    if (pendingLog == null) {
      throw new NullPointerException("pendingLog is null");
    }
    this.accessToken = accessToken;
    this.pendingLog = pendingLog;
  }
  
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    // Names other than these four return false without calling the superclass.
    if (name.equals("Log"))
    {
      this.log = GeocacheLogParser.readGeocacheLog(reader);
    }
    else if (name.equals("Souvenirs"))
    {
      this.souvenirs = SouvenirListParser.readSouvenirs(reader);
    }
    else if (name.equals("StatusMessage"))
    {
      this.statusMessage = reader.nextString();
    }
    else if (name.equals("StatusCode"))
    {
      this.statusCode = reader.nextInt();
    }
    else
    {
      parsed = false;
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "CreateFieldNoteAndPublish";
  }
  
  /**
   * Return the log entry that was created and published by this request.
   *
   * @return the log entry uploaded
   */
  public final GeocacheLog getLog()
  {
    return this.log;
  }
  
  /**
   * Get a list of any souvenirs earned from logging this cache.
   *
   * @return a list of any souvenirs earned from logging this cache
   */
  public final List<Souvenir> getSouvenirs()
  {
    return this.souvenirs;
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  public final boolean buildUrl()
    throws IOException
  {
    // A photo is attached only when the pending log has a non-empty image path.
    boolean hasImage = HtmlUtils.isNotEmpty(this.pendingLog.getImagePath());
    File imageFile = null;
    if (hasImage)
    {
      imageFile = new File(this.pendingLog.getImagePath());
      if (!imageFile.exists()) {
        // A missing photo fails the request before any temporary file is created or anything is
        // uploaded.
        setStatus(10, R.string.the_attached_photo_file_doesnt_exist);
        return false;
      }
    }
    // the request body is written to a temporary file and uploaded from there
    File bodyFile = File.createTempFile("temp-", ".tmp", GEOApplication.getInstance().getCacheDir());
    FileOutputStream fileOutputStream = new FileOutputStream(bodyFile);
    PrintStream printStream = new PrintStream(fileOutputStream);
    // The zone passed to toJsonDate depends on the promote flag: a note promoted to a log uses
    // UTC, and any other note uses America/Los_Angeles.
    TimeZone timeZone = this.pendingLog.isPromoteToLog() ? TimeZone.getTimeZone("UTC") : TimeZone.getTimeZone("America/Los_Angeles");
    Object dateLogged = ApiUtil.toJsonDate(this.pendingLog.getDateLogged(), timeZone);
    // This opens the top-level JSON object without closing it, so the optional ImageData member
    // and the closing FavoriteThisCache text can follow. The note is run through escapeJson. The
    // access token and cache code are inserted as given.
    printStream.printf(Locale.US, "{\"AccessToken\":\"%s\",\"CacheCode\":\"%s\",\"WptLogTypeId\":%d,\"UTCDateLogged\":%s,\"Note\":\"%s\",\"PromoteToLog\":%b", new Object[] { this.accessToken, this.pendingLog.getCacheCode(), Long.valueOf(this.pendingLog.getLogType()), dateLogged, ApiUtil.escapeJson(this.pendingLog.getNote()), Boolean.valueOf(this.pendingLog.isPromoteToLog()) });
    if (hasImage)
    {
      // This opens the base64ImageData string. The encoder writes to the same file stream as the
      // PrintStream, so this header has to be printed first and the quote closed afterwards.
      // NO_WRAP keeps the data on one line and NO_CLOSE leaves the file open for the closing text.
      printStream.printf(",\"ImageData\":{\"FileCaption\":\"%s\",\"FileDescription\":\"%s\",\"FileName\":\"%s\",\"base64ImageData\":\"", new Object[] { ApiUtil.escapeJson(this.pendingLog.getFileCaption()), ApiUtil.escapeJson(this.pendingLog.getFileDescription()), this.pendingLog.getImagePath() });
      Base64OutputStream base64Stream = new Base64OutputStream(fileOutputStream, Base64.NO_WRAP | Base64.NO_CLOSE);
      FileInputStream imageStream = new FileInputStream(imageFile);
      // The image is copied in 32 KB chunks, so it is never held in memory whole.
      byte[] buffer = new byte[32768];
      while (true)
      {
        int read = imageStream.read(buffer);
        if (-1 == read) {
          break;
        }
        base64Stream.write(buffer, 0, read);
      }
      imageStream.close();
      // Closing the encoder writes its last buffered bytes and padding. Because of NO_CLOSE, the
      // file stream stays open for the text that follows.
      base64Stream.close();
      printStream.print("\"}");
    }
    // Finishes the object that was left open above, whether or not image data was written.
    printStream.printf(Locale.US, ",\"FavoriteThisCache\":%b}", new Object[] { Boolean.valueOf(this.pendingLog.isFavoriteThisCache()) });
    printStream.close();
    try
    {
      return uploadFile(bodyFile, "application/json");
    }
    finally
    {
      // Runs on both success and exception, so the temporary body file is removed after every
      // upload attempt.
      bodyFile.delete();
    }
  }
}
