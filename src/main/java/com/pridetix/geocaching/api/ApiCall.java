package com.pridetix.geocaching.api;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.HttpGetTask;
import com.pridetix.geocaching.task.HttpPostTask;
import com.pridetix.geocaching.util.NetUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.SneakyThrows;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;

/**
 * Base class for all our requests to the api. builds the request url from its
 * parameters and keeps the resulting status
 * 
 */
public abstract class ApiCall {

  private int statusCode;
  private int messageResId;
  /**
   * A LinkedHashMap keeps insertion order in the URL. Re-adding a key replaces its value but keeps
   * its first position.
   */
  protected LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

  /**
   * Stored values are appended as they are. Example: format=json and id=5 give
   * "<base>/<resource>?format=json&id=5". With no params there is no "?".
   */
  private String buildUrl() {
    String urlParams = "";
    if (!params.isEmpty()) {
      StringBuilder temp = new StringBuilder("?");
      Iterator<Map.Entry<String, String>> it = params.entrySet().iterator();
      while (it.hasNext()) {
        Map.Entry<String, String> pair = it.next();
        temp.append(pair.getKey()).append('=').append(pair.getValue());
        if (it.hasNext())
          temp.append('&');
      }
      urlParams = temp.toString();
    }

    return NetUtils.rewriteUrl(String.format("%s/%s%s", getBaseUrl(), getResource(), urlParams));
  }

  /**
   * translates an error code from the json inner status into a response string
   * for the user
   */
  protected final void applyStatus(int statusCode) {
    // Unlisted codes, negative ones included, fall back to the generic connection error message.
    final int resId;
    switch (statusCode) {
      case 13:
        resId = R.string.geocache_was_not_found;
        break;
      case 2:
        resId = R.string.you_are_not_authorized_to_use_this_feature;
        break;
      case 12:
        resId = R.string.geocache_code_provided_is_invalid;
        break;
      case 16:
        resId = R.string.log_note_cannot_be_empty;
        break;
      case 0:
        resId = R.string.ok;
        break;
      default:
        resId = R.string.Global_error_connecting_to_geocaching_dot_com;
        break;
    }
    setStatus(statusCode, resId);
  }

  protected final void setStatus(int statusCode, int resId) {
    this.statusCode = statusCode;
    this.messageResId = resId;
  }

  /**
   * must implement this to spec a resource string in your subclasses
   */
  public abstract String getResource();

  /**
   * must implement this to build a base url in your subclasses
   */
  public abstract String getBaseUrl();

  protected final void addParam(String key, int param) {
    params.put(key, Integer.toString(param));
  }

  /**
   * Only String values go through NetUtils.urlEncode. Int and boolean text is stored as it is.
   */
  protected final void addParam(String key, String param) {
    params.put(key, NetUtils.urlEncode(param));
  }

  protected final void addParam(String key, boolean param) {
    params.put(key, Boolean.toString(param));
  }

  /**
   * pull stuff out of the response if necessary. defaults to just consuming the
   * content
   */
  @SneakyThrows
  protected void handleResponse(HttpResponse response) {
    response.getStatusLine().getStatusCode();
    // Consuming the body lets HttpClient release the connection even though nothing is read from
    // it.
    response.getEntity().consumeContent();
  }

  /**
   * performs a GET on the request url and handles the response
   * 
   * @return true if the final status code is 0
   */
  protected final boolean execute() throws IOException {
    handleResponse(HttpGetTask.fetchResponse(buildUrl()));
    // This is also true when handleResponse set no status and the code is still 0 from a fresh
    // instance or an earlier success.
    return this.statusCode == 0;
  }

  /**
   * posts a single key/value field to the request url and handles the response
   * 
   * @return true if the final status code is 0
   */
  protected final boolean executeWithFields(String key, String value) throws IOException {
    handleResponse(HttpPostTask.postForResponse(buildUrl(), key, value));
    return this.statusCode == 0;
  }

  /**
   * post a single file up to the server
   * 
   * @return true if the final status code is 0
   */
  @SneakyThrows
  protected final boolean uploadFile(File file, String type) {
    boolean succeeded = false;
    final HttpClient client = NetUtils.newHttpClient();
    String apiCallUrl = buildUrl();

    final HttpPost httpPost = new HttpPost(apiCallUrl);
    // The content length is the file size at this moment, taken before the upload starts.
    final FileInputStream fileStream = new FileInputStream(file);
    final InputStreamEntity inputStreamEntity = new InputStreamEntity(fileStream, file.length());
    inputStreamEntity.setContentEncoding("UTF-8");
    inputStreamEntity.setContentType(type);
    httpPost.setEntity(inputStreamEntity);
    // A ClientProtocolException returns false. Other IOExceptions escape through @SneakyThrows.
    try {
      // Execute the POST method
      HttpResponse response = client.execute(httpPost);
      handleResponse(response);
      if (this.statusCode == 0)
        succeeded = true;
    } catch (ClientProtocolException e) {
    } finally {
      client.getConnectionManager().shutdown();
      fileStream.close();
    }
    return succeeded;
  }

  public final int getStatusCode() {
    return statusCode;
  }

  public final int getMessageResId() {
    return messageResId;
  }
}
