/*
 * Sends a request body and headers to a URL and returns the status, reason phrase, headers and
 * body as a NetworkResponse. send checks the URL and method, appends a URL-encoded query built
 * from argsMap, then takes the Apache DefaultHttpClient path when Build.VERSION.SDK_INT is 8 or
 * lower and the HttpURLConnection path otherwise. Both paths check the scheme against
 * ALLOWED_SCHEMES and, unless the config allows insecure schemes, SECURE_SCHEMES. HTTPS
 * connections get a hostname verifier and a socket factory wrapped in TrustSocketFactory with the
 * pinned hosts. Messages and reflective names come from static tables that must be filled before
 * any other static field is set.
 */
package util.http;

import android.os.Build;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import brarovik.common2.ByteArrays;
import brarovik.config.NetworkConfig;
import brarovik.net.NetworkException;
import brarovik.net.NetworkResponse;

public final class HttpSender {
  /**
   * Source characters for decodeString, filled once by initTables.
   */
  private static char[] charTable;
  /**
   * Multiplied by each character's index inside decodeString, so each position is masked
   * differently.
   */
  private static long decodeKey;
  /**
   * Step values for decodeName, also read directly to build the index arguments passed to it.
   */
  private static byte[] byteTable;
  /**
   * Masked with small constants to give the base byte handed to decodeName.
   */
  private static int decodeSeed;

  private static final String LOG_TAG;
  /**
   * POST_METHODS lists the only methods sendWithHttpClient accepts: the first entry builds an
   * HttpPost and the second an HttpPut. SECURE_SCHEMES is decoded with the same arguments as the
   * second ALLOWED_SCHEMES entry, so every secure scheme is also an allowed one.
   */
  private static final String[] POST_METHODS,
                                ALLOWED_SCHEMES,
                                SECURE_SCHEMES;

  /**
   * initBytes and initTables must run first, because every decodeString call below reads charTable
   * and decodeKey.
   */
  static
  {
    initBytes();
    initTables();
    LOG_TAG = decodeString('\ud5b6', 856, 5).intern() + HttpSender.class.getSimpleName();
    POST_METHODS = new String[]{ decodeString('\ue877', 152, 4).intern(), decodeString('\0', 156, 3).intern() };
    ALLOWED_SCHEMES = new String[]{ decodeString('\0', 861, 4).intern(), decodeString('\u7fc4', 865, 5).intern() };
    SECURE_SCHEMES = new String[]{ decodeString('\u7fc4', 865, 5).intern() };
  }

  private final NetworkConfig config;
  private final X509TrustManager trustManager;
  /**
   * Not final and null until setPinnedHosts is called. It is passed as it stands to the client
   * factory and to TrustSocketFactory on each send, so it must be set before sending for it to
   * take effect.
   */
  private List<String> pinnedHosts;

  /**
   * trustManager may be null, in which case getTrustManager falls back to the platform default on
   * each use.
   */
  public HttpSender(NetworkConfig appCfg, X509TrustManager trustManager) throws NetworkException{
    this.trustManager = trustManager;
    this.config = appCfg;
  }

  private String urlEncode(String str) throws NetworkException{
    // Null maps to an empty string instead of throwing.
    if(str == null){
      return "";
    }
    try{
      return URLEncoder.encode(str, decodeString('\uc004', 740, 5).intern());
    }catch(UnsupportedEncodingException ex){
      // The charset name is decoded from the table, and a charset the platform lacks becomes a
      // NetworkException.
      throw new NetworkException(decodeString('\u014f', 745, 21).intern(), ex);
    }
  }

  /**
   * The URL is parsed twice: as a URL for validateUrl and the client factory, and as a URI for the
   * request object. validateUrl throws IllegalArgumentException, which is not wrapped here and
   * reaches the caller of send unchanged.
   */
  private NetworkResponse sendWithHttpClient(String urlStr, byte[] message, String method, Map<String, byte[]> reqHeaderMap) throws NetworkException{
    DefaultHttpClient httpClient = null;
    URL url = null;
    URI uri = null;
    try {
      url = new URL(urlStr);
      validateUrl(url);
      uri = new URI(urlStr);
    } catch (MalformedURLException ex) {
      throw new NetworkException(decodeString('\0', 71, 49).intern(), ex);
    } catch (URISyntaxException ex) {
      throw new NetworkException(decodeString('\u6ff6', 0, 43).intern(), ex);
    }
    HttpUriRequest httpRequest = null;
    // This path requires at least one header, while the HttpURLConnection path accepts a null map.
    if(reqHeaderMap == null || reqHeaderMap.isEmpty()){
      throw new NetworkException(decodeString('\0', 120, 32).intern());
    }
    // Stops at the first entry equal to method; if none matches, httpRequest stays null and the
    // check below rejects the call, listing the accepted methods.
    for(String m : POST_METHODS){
      if(!m.equals(method)) continue;
      if(method.equals(decodeString('\ue877', 152, 4).intern())){
        httpRequest = new HttpPost(uri);
      }else if(method.equals(decodeString('\0', 156, 3).intern())){
        httpRequest = new HttpPut(uri);
      }
      break;
    }
    if(httpRequest == null){
      throw new NetworkException(decodeString('\0', 159, 16).intern() + method + decodeString('\0', 175, 18).intern() + Arrays.toString(POST_METHODS));
    }
    for(String key : reqHeaderMap.keySet()){
      byte[] data = reqHeaderMap.get(key);
      ((HttpEntityEnclosingRequestBase)httpRequest).setHeader(key, new String(data));
    }
    ((HttpEntityEnclosingRequestBase)httpRequest).setEntity(new ByteArrayEntity(message));
    String userAgent = decodeString('\u1dcc', 193, 22).intern();
    httpClient = HttpClientFactory.createClientWithoutContext(getTrustManager(), userAgent, pinnedHosts, url, config);
    HttpContext httpContext = new BasicHttpContext();
    // A new cookie store per call means no cookies carry over between sends.
    BasicCookieStore cookieStore = new BasicCookieStore();
    httpContext.setAttribute(decodeString('\0', 215, 17).intern(), cookieStore);
    try {
      for(Header header : ((HttpEntityEnclosingRequestBase)httpRequest).getAllHeaders()){
        log(LOG_TAG, decodeString(';', 232, 28).intern() + header.getName() + decodeString('\u5c13', 260, 30).intern() + header.getValue());
      }
      HttpResponse httpResponse = httpClient.execute(httpRequest, httpContext);
      return toHttpResponse(httpResponse);
    } catch (ConnectTimeoutException ex) {
      throw new NetworkException(decodeString('\0', 290, 24).intern(), ex);
    } catch (IOException ex) {
      throw new NetworkException(decodeString('\0', 314, 18).intern());
    }
  }

  /**
   * A null map adds nothing. A header the connection rejects with IllegalArgumentException is
   * logged and skipped, and the remaining headers are still applied.
   */
  private void applyRequestHeaders(HttpURLConnection connection, Map<String, byte[]> reqHeaders){
    if (reqHeaders != null) {
      for (Map.Entry<String, byte[]> e : reqHeaders.entrySet()) {
        String key = e.getKey();
        String value = new String(e.getValue());
        log(LOG_TAG, decodeString(';', 232, 28).intern() + e.getKey() + decodeString('\u5c13', 260, 30).intern() + new String(e.getValue()));
        try{
          connection.setRequestProperty(key, value);
        }catch(IllegalArgumentException ex){
          String reason;
          try{
            // Gets the exception's message by a reflective no-argument call. If reflection fails,
            // the wrapped cause, or else the reflection error itself, is rethrown unchecked.
            reason = (String)IllegalArgumentException.class.getMethod(decodeName((byte)(decodeSeed & 0x3d), (byte)-byteTable[26], (byte)-byteTable[4]), new Class[]{}).invoke(ex, new Object[]{});
          }catch(Throwable reflectionError){
            Throwable cause = reflectionError.getCause();
            if (cause != null) throw rethrow(cause);
            throw rethrow(reflectionError);
          }
          log(LOG_TAG, reason);
        }
      }
    }
  }

  private void applyHostnameVerifier(HttpsURLConnection connection) {
    // allowAllHostnames selects the platform default verifier; otherwise the strict verifier
    // requires the certificate names to match the host.
    HostnameVerifier verifier = config.allowAllHostnames() ?
        HttpsURLConnection.getDefaultHostnameVerifier() :
        SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;
    connection.setHostnameVerifier(verifier);
  }

  private void validateUrl(URL url) throws NetworkException{
    // Throws IllegalArgumentException, not the declared NetworkException, so neither send path
    // turns a rejected scheme into a NetworkException.
    if(!isAllowedScheme(url)) throw new IllegalArgumentException(decodeString('\udbe8', 766, 29).intern());
    if(!config.allowsInsecureScheme()){
      if(!isSecureScheme(url)) throw new IllegalArgumentException(decodeString('\0', 795, 33).intern());
    }
  }

  private void applySslSocketFactory(HttpsURLConnection http) throws NetworkException {
    SecureRandom random = null;
    try{
      try{
        // Gets a SecureRandom through a static method that takes one String argument, with class
        // and method names built by decodeName.
        random = (SecureRandom)Class.forName(decodeName((byte)(decodeSeed&3), (byte)32, (byte)byteTable[12])).getMethod(decodeName((byte)byteTable[12], (byte)byteTable[12], (byte)byteTable[45]), new Class[]{
        String.class
        }).invoke((Object)null, new Object[]{
        decodeString('\0', 828, 8).intern()
        });
      }catch(Throwable reflectionError){
        // Unwraps the reflective wrapper so that a NoSuchAlgorithmException from the target
        // reaches the outer catch and becomes a NetworkException. Any other throwable propagates
        // unchanged.
        Throwable cause = reflectionError.getCause();
        if (cause != null) throw cause;
        throw reflectionError;
      }
    }catch(NoSuchAlgorithmException ex){
      throw new NetworkException(decodeString('\0', 836, 17).intern());
    }catch(Throwable other){
      throw rethrow(other);
    }
    javax.net.ssl.SSLSocketFactory factory;
    // With a custom context the TLS context is built from getTrustManager and the random above.
    // Otherwise the platform default factory is used. In both cases it is wrapped in
    // TrustSocketFactory with pinnedHosts.
    if(config.useCustomSslContext()){
      try{
        TrustManager[] managers = { getTrustManager() };
        SSLContext context = SSLContext.getInstance(decodeString('\0', 853, 3).intern());
        context.init(null, managers, random);
        factory = context.getSocketFactory();
      }catch(KeyManagementException ex){
        throw new NetworkException(decodeString('\0', 836, 17).intern());
      }catch(NoSuchAlgorithmException ex){
        throw new NetworkException(decodeString('\0', 836, 17).intern());
      }
    }else{
      factory = HttpsURLConnection.getDefaultSSLSocketFactory();
    }
    http.setSSLSocketFactory(new TrustSocketFactory(factory, pinnedHosts));
    http.setConnectTimeout(config.getTimeout());
  }

  private byte[] readFully(InputStream inStream) throws IOException{
    // Reads in 1024-byte chunks until read returns -1. An empty stream gives an empty array, and
    // the stream is left open for the caller to close.
    ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
    byte[] readBuf = new byte[1024];
    int count = inStream.read(readBuf);
    while(count != -1){
      out.write(readBuf, 0, count);
      count = inStream.read(readBuf);
    }
    return out.toByteArray();
  }

  private X509TrustManager getTrustManager() throws NetworkException{
    // An injected manager always wins. Otherwise a TrustManagerFactory initialised with a null
    // KeyStore uses the platform's default trust store, and the first X509TrustManager it returns
    // is used.
    if(trustManager != null){
      return trustManager;
    }
    try{
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init((KeyStore)null);
      for(TrustManager trustmanager : trustManagerFactory.getTrustManagers()){
        if(!(trustmanager instanceof X509TrustManager)) continue;
        return (X509TrustManager)trustmanager;
      }
    }catch(Exception e){
      throw new NetworkException(decodeString('\0', 836, 17).intern());
    }
    // Reached when the factory returns no X509TrustManager, so that case fails the same way as a
    // factory error.
    throw new NetworkException(decodeString('\0', 836, 17).intern());
  }

  private NetworkResponse toHttpResponse(HttpResponse httpResponse) throws NetworkException{
    // Headers are keyed by name, so a repeated header keeps only its last value.
    Map<String, String> headers = new HashMap();
    for(Header header : httpResponse.getAllHeaders()){
      log(LOG_TAG, decodeString('\uc0d1', 332, 29).intern() + header.getName() + decodeString('\0', 361, 31).intern() + header.getValue());
      headers.put(header.getName(), header.getValue());
    }
    StatusLine statusLine = httpResponse.getStatusLine();
    int httpStatus = statusLine.getStatusCode();
    // 408 and 504 are reported as the same timeout error as a connect timeout, before the body is
    // read.
    if(httpStatus == 408 || httpStatus == 504)
      throw new NetworkException(decodeString('\0', 290, 24).intern());
    String errorMsg = statusLine.getReasonPhrase();
    ProtocolVersion protoVersion = statusLine.getProtocolVersion();
    String statusLData = decodeString('\0', 392, 24).intern() + httpStatus + decodeString('\0', 416, 16).intern() + errorMsg + decodeString('\0', 432, 17).intern() + protoVersion.toString();
    log(LOG_TAG, statusLData);

    HttpEntity respEntity = httpResponse.getEntity();
    InputStream inputStream = null;
    BufferedInputStream bufInput = null;
    byte[] data = null;
    // getContent may throw IllegalStateException, which is mapped to the same read error as an
    // IOException.
    try{
      inputStream = respEntity.getContent();
      bufInput = new BufferedInputStream(inputStream);
      data = readFully(bufInput);
    }catch(IOException ex){
      throw new NetworkException(decodeString('\0', 314, 18).intern());
    }catch(IllegalStateException ex){
      throw new NetworkException(decodeString('\0', 314, 18).intern());
    }finally{
      // The buffered stream, the raw stream and the entity are each released separately. A failure
      // in one is only logged, so the others are still attempted and the data already read is
      // still returned.
      if(bufInput != null){
        try{
          bufInput.close();
        }catch(IOException ex){
          log(LOG_TAG, decodeString('\u81bc', 449, 34).intern());
        }
      }
      if(inputStream != null){
        try{
          inputStream.close();
        }catch(IOException ex){
          log(LOG_TAG, decodeString('\0', 483, 25).intern());
        }
      }
      if(respEntity != null) {
        try{
          respEntity.consumeContent();
        }catch(IOException ex){
          log(LOG_TAG, decodeString('\0', 508, 27).intern());
        }
      }
    }
    return new NetworkResponse(headers, data, httpStatus, errorMsg);
  }

  private boolean isAllowedScheme(URL url){
    return containsScheme(url.getProtocol(), ALLOWED_SCHEMES);
  }

  private String buildQueryString(Map<String, String> argMap) throws NetworkException{
    // Builds key=value pairs joined by '&', each side URL-encoded, in the map's iteration order.
    // For example, {a="1", b="x y"} gives "a=1&b=x+y". A null key or value aborts the whole query
    // with a NetworkException.
    StringBuffer argsStrBuff = new StringBuffer();
    try {
      for(String key : argMap.keySet()) {
        if(key == null) throw new NetworkException(decodeString('\u5804', 700, 19).intern());
        String value = argMap.get(key);
        if(value == null) throw new NetworkException(decodeString('\ua313', 719, 21).intern());
        argsStrBuff.append(urlEncode(key)).append('=').append(urlEncode(value)).append('&');
      }
      if(argsStrBuff.length() > 0) {
        // Drops the trailing '&'
        String str = argsStrBuff.substring(0, argsStrBuff.length() - 1);
        return str;
      }
    } finally {
      argsStrBuff.delete(0, argsStrBuff.length());
    }
    // Reached only for an empty map, which send never passes.
    return "";
  }

  private void configureConnection(HttpURLConnection connection, String method, int timeout) throws ProtocolException, NetworkException{
    // Only a secure-scheme URL is cast to HttpsURLConnection, so plain connections skip the TLS
    // setup.
    if(isSecureScheme(connection.getURL()))
    {
      HttpsURLConnection secureConn = (HttpsURLConnection)connection;
      applyHostnameVerifier(secureConn);
      applySslSocketFactory(secureConn);
    }
    // Connect and read timeouts both come from config.getTimeout().
    connection.setConnectTimeout(config.getTimeout());
    connection.setReadTimeout(config.getTimeout());
    connection.setUseCaches(false);
    // Output is enabled only for the two methods in POST_METHODS, decoded with the same arguments,
    // so any other method sends no body stream setup here.
    if(method.equals(decodeString('\ue877', 152, 4).intern())){
      connection.setDoOutput(true);
    }else if(method.equals(decodeString('\0', 156, 3).intern())){
      connection.setDoOutput(true);
    }
  }

  private boolean isSecureScheme(URL url){
    return containsScheme(url.getProtocol(), SECURE_SCHEMES);
  }

  // Decodes a string from the static character table.
  private static String decodeString(char key, int offset, int length)
  {
    // Character i is charTable[offset + i] XOR (i * decodeKey) XOR key, cut down to 16 bits. With
    // key '\0' only the first two terms apply. offset + length must stay within the 870 table
    // entries.
    char[] chars = new char[length];
    int i = 0;
    while (i < length)
    {
      chars[i] = (char)(charTable[offset + i] ^ i * decodeKey ^ key);
      i++;
    }
    return new String(chars);
  }

  private NetworkResponse sendWithHttpUrlConnection(String urlStr, byte[] message, String method, Map<String, byte[]> reqHeaderMap) throws NetworkException{
    HttpURLConnection conn = null;
    try {
      URL url = new URL(urlStr);
      validateUrl(url);
      conn = (HttpURLConnection)url.openConnection();
      if(conn == null)
        throw new NetworkException(decodeString('\0', 71, 49).intern());
      // The method is set before configureConnection, which reads it to decide whether output is
      // enabled.
      conn.setRequestMethod(method);
      configureConnection(conn, method, config.getTimeout());
      applyRequestHeaders(conn, reqHeaderMap);
      // Adds one extra fixed request property only when SDK_INT is above 13.
      if(Build.VERSION.SDK_INT > 13){
        conn.setRequestProperty(decodeString('\u408c', 535, 10).intern(), decodeString('\u5bb1', 545, 5).intern());
      }
      // The body is written before connect. The message array is handed to ByteArrays.wipe only
      // after it has been fully written.
      writeBody(conn, message);
      ByteArrays.wipe(message);
      log(LOG_TAG, decodeString('\uc5b0', 550, 19).intern() + urlStr + decodeString('\ubdca', 569, 15).intern() + conn.getRequestMethod() + decodeString('\0', 584, 16).intern() + conn.getConnectTimeout() + decodeString('\0', 600, 14).intern() + conn.getReadTimeout());
      conn.connect();
      NetworkResponse httpResponse = readUrlConnectionResponse(conn);
      conn.disconnect();
      return httpResponse;
    } catch (SocketTimeoutException ex) {
      if(conn != null){
        conn.disconnect();
      }
      String reason;
      try{
        reason = (String)SocketTimeoutException.class.getMethod(decodeName((byte)(decodeSeed & 0x3d), (byte)-byteTable[26], (byte)-byteTable[4]), new Class[]{}).invoke(ex, new Object[]{});
      }catch(Throwable reflectionError){
        Throwable cause = reflectionError.getCause();
        if (cause != null) throw rethrow(cause);
        throw rethrow(reflectionError);
      }
      log(LOG_TAG, decodeString('\0', 614, 15).intern() + reason);
      throw new NetworkException(decodeString('\0', 290, 24).intern(), ex);
    } catch (IOException ex) {
      if(conn != null)
        conn.disconnect();
      String reason;
      try{
        reason = (String)IOException.class.getMethod(decodeName((byte)(decodeSeed & 0x3d), (byte)-byteTable[26], (byte)-byteTable[4]), new Class[]{}).invoke(ex, new Object[]{});
      }catch(Throwable reflectionError){
        Throwable cause = reflectionError.getCause();
        if (cause != null) throw rethrow(cause);
        throw rethrow(reflectionError);
      }
      log(LOG_TAG, decodeString('\0', 614, 15).intern() + reason);
      throw new NetworkException(decodeString('\0', 314, 18).intern(), ex);
    } finally{
      if(conn != null){
        conn.disconnect();
      }
    }
  }

  private NetworkResponse readUrlConnectionResponse(HttpURLConnection connection) throws NetworkException{
    Map<String, String> headers = new HashMap();
    int i = 0;
    // Walks header fields by index until both key and value are null. A field with a null key,
    // such as the status line, is stored under the null key, which HashMap allows.
    while (true) {
      String headerKey = connection.getHeaderFieldKey(i);
      String headerValue = connection.getHeaderField(i);
      if (headerKey == null && headerValue == null) {
        break;
      }
      headers.put(headerKey, headerValue);
      log(LOG_TAG, decodeString('\uc0d1', 332, 29).intern() + headerKey + decodeString('\u1602', 629, 15).intern() + headerValue);
      i++;
    }
    int httpStatus = 0;
    String errorMsg = null;
    try {
      httpStatus = connection.getResponseCode();
      errorMsg = connection.getResponseMessage();
    } catch (IOException ex) {
      throw new NetworkException(decodeString('\0', 314, 18).intern(), ex);
    }
    log(LOG_TAG, decodeString('\0', 644, 34).intern() + httpStatus + decodeString('\u89d7', 678, 22).intern() + errorMsg);
    // Same timeout mapping as toHttpResponse: 408 and 504 are thrown before any body is read.
    if(httpStatus == 408 || httpStatus == 504) {
      throw new NetworkException(decodeString('\0', 290, 24).intern());
    }
    BufferedInputStream bufInput = null;
    byte[] data = null;
    try {
      try {
        bufInput = new BufferedInputStream(connection.getInputStream());
      } catch(IOException ex) {
        // Falls back to the error stream when the input stream is unavailable
        bufInput = new BufferedInputStream(connection.getErrorStream());
      }
      data = readFully(bufInput);
    } catch(IOException ex) {
      throw new NetworkException(decodeString('\0', 314, 18).intern(), ex);
    } finally {
      if(bufInput != null) {
        try {
          bufInput.close();
        } catch(IOException ex) {
          // Closing failures are ignored
        }
      }
    }
    NetworkResponse httpResponse = new NetworkResponse(headers, data, httpStatus, errorMsg);
    return httpResponse;
  }

  private void writeBody(HttpURLConnection conn, byte[] message) throws IOException{
    // A null message writes nothing. Fixed-length streaming sets the body length up front and must
    // be called before getOutputStream.
    if(message != null){
      conn.setFixedLengthStreamingMode(message.length);
      OutputStream outputStream = null;
      try {
        outputStream = conn.getOutputStream();
        if(outputStream != null){
          outputStream.write(message);
          outputStream.flush();
          outputStream.close();
        }
      }catch(IOException ex) {
        // On a write failure the stream is closed, the connection is dropped and the original
        // IOException is rethrown to the caller's handlers.
        if(outputStream != null) {
          outputStream.close();
        }
        conn.disconnect();
        throw ex;
      }finally {
        if(outputStream != null) {
          outputStream.close();
        }
      }
    }
  }

  private boolean containsScheme(String protocol, String[] schemes){
    // Exact, case-sensitive comparison against each listed scheme. An empty list matches nothing.
    int i = 0;
    for(int l = schemes.length; i < l; i++){
      if(protocol.equals(schemes[i])){
        return true;
      }
    }
    return false;
  }

  public NetworkResponse send(String urlStr, Map<String, String> argsMap, byte[] message, String method, Map<String, byte[]> headerMap, int overallTimeout) throws NetworkException{
    // Empty and null URL or method are rejected before any network work.
    if(urlStr == null || urlStr.length() == 0){
      throw new NetworkException(decodeString('\u6ff6', 0, 43).intern());
    }
    if(method == null || method.length() == 0){
      throw new NetworkException(decodeString('\0', 43, 27).intern());
    }
    if(argsMap != null){
      if(!argsMap.isEmpty()){
        // The query string is joined to the URL with a separator string from the table, and only
        // when argsMap has entries.
        urlStr = urlStr + decodeString('\0', 70, 1).intern() + buildQueryString(argsMap);
      }
    }
    // SDK levels 8 and below use the Apache client path. All later levels use HttpURLConnection.
    if(Build.VERSION.SDK_INT <= 8){
      return sendWithHttpClient(urlStr, message, method, headerMap);
    }
    NetworkResponse httpResponse = sendWithHttpUrlConnection(urlStr, message, method, headerMap);
    return httpResponse;
  }

  public void setPinnedHosts(List<String> pinnedHosts) {
    // Stores the caller's list reference, which later sends use.
    this.pinnedHosts = pinnedHosts;
  }

  public static void initTables(){
    try {
      // Fills charTable with 870 chars from a big-endian char view of the ISO-8859-1 bytes, two
      // bytes per char. Any failure is rethrown unchecked.
      decodeKey = 8977670689801899345L;
      char[] chars = new char[870];
      ByteBuffer.wrap(""
          .getBytes("ISO-8859-1")).asCharBuffer().get(chars, 0, 870);
      charTable = chars;
    } catch (Throwable undeclared) {
      throw rethrow(undeclared);
    }
  }

  private static void initBytes(){
    // Sets the step table and seed that decodeName and the reflective call sites read.
    byteTable = new byte[]{};
    decodeSeed = 143;
  }

  // Builds a name from the static byte table.
  private static String decodeName(byte base, int offset, int lengthSeed) {
    // Produces 26 - 3 * lengthSeed bytes. The first is base + 103, and each later byte adds
    // byteTable[index] - 3 to the previous value, with index starting at 36 - offset and rising by
    // one per byte. The bytes are turned into a String with high byte 0.
    int value = base + 103;
    int index = 35 - offset;
    byte[] table = byteTable;
    int length = 26 - lengthSeed * 3;
    byte[] bs = new byte[length];
    int i2 = 0;
    if (table == null) {
      value = value + index - 3;
    }
    while (true) {
      int next = i2 + 1;
      bs[i2] = (byte) value;
      if (next == length) {
        return new String(bs, 0);
      }
      index++;
      value = value + table[index] - 3;
      i2 = next;
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(final Throwable x) throws T {
    // The unchecked cast to the type variable is erased, so any throwable, checked or not, escapes
    // without being declared. The RuntimeException return type lets callers write throw rethrow(x)
    // so the compiler sees the path end.
    throw (T) x;
  }

  // Does not log anything.
  private void log(String tag, String message) {
  }

  private X509TrustManager trustAllManager = new X509TrustManager()
  {
    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType)
    {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType)
    {
    }

    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
      return null;
    }
  };
}
