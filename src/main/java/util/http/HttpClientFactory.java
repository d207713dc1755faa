/*
 * Builds an Apache DefaultHttpClient aimed at one URL. It takes its connect and read timeouts from
 * the server settings, turns off stale checking and redirect following, and sets the user agent.
 * It registers exactly one scheme. When the URL protocol matches a decoded scheme name, that
 * scheme uses a TrustSocketFactory with default port 443; otherwise it uses the plain socket
 * factory with default port 80. The returned client overrides context and processor creation, and
 * its processor gets an interceptor that rejects requests made on the main Looper thread. The
 * static counter and cursor fields are shared by several methods, each call moves them modulo 128,
 * and the static initializer fills the key table before any decoding.
 */
package util.http;

import android.content.Context;
import android.os.Looper;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.List;

import javax.net.ssl.TrustManager;

import brarovik.cipher.BlockCipher;
import brarovik.exception.HttpClientException;
import brarovik.settings.ServerSettings;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.BasicHttpProcessor;
import org.apache.http.protocol.HttpContext;

class HttpClientFactory {
  public static DefaultHttpClient createClient(TrustManager trustManager, String userAgent,
      Context context, List<String> accessKeys, URL url, ServerSettings fsLLServerSettings)
      throws HttpClientException {
    HttpParams httpParameters = new BasicHttpParams();
    // With stale checking off, pooled connections are not probed before reuse, so a connection the
    // server has already closed only fails when a request is written to it.
    HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);

    // Set the timeout in milliseconds until a connection is established.
    HttpConnectionParams.setConnectionTimeout(httpParameters,
        fsLLServerSettings.getTimeout());

    // Set the socket read timeout in milliseconds.
    HttpConnectionParams.setSoTimeout(httpParameters, fsLLServerSettings.getTimeout());
    // Set the default socket buffer size
    HttpConnectionParams.setSocketBufferSize(httpParameters, 8192);
    // With redirects off, 3xx responses reach the caller as they are instead of being followed.
    HttpClientParams.setRedirecting(httpParameters, false);

    HttpProtocolParams.setUserAgent(httpParameters, userAgent);
    SchemeRegistry registry = new SchemeRegistry();
    int port;

    // The protocol is compared without regard to case, so an upper-case protocol in the URL still
    // selects this branch.
    if (url.getProtocol().equalsIgnoreCase(decodeString(new int[] {}, 5).intern())) {
      TrustSocketFactory factory = new TrustSocketFactory(trustManager, accessKeys);
      String schemeName = decodeString(new int[] {}, 5).intern();
      // URL.getPort() returns -1 when the URL names no port, so a URL without a port gets 443
      // here, while an explicit :8443 is kept as 8443.
      if (url.getPort() == -1) {
        port = 443;
        int next = counter + 87;
        cursor = next % 128;
      } else {
        port = url.getPort();
      }
      // The registry holds only this one scheme, so the client can open connections only for this
      // scheme name and port.
      registry.register(new Scheme(schemeName,
          factory, port));
    } else {
      String schemeName = decodeString(new int[] {}, 4).intern();
      PlainSocketFactory socketfactory = PlainSocketFactory.getSocketFactory();
      if (url.getPort() == -1) {
        port = 80;
      } else {
        port = url.getPort();
        int next = counter + 0x1b;
        cursor = next % 128;
      }
      registry.register(new Scheme(schemeName,
          socketfactory, port));
    }
    // The thread-safe manager pools connections, so a single client can be shared across threads,
    // and it uses the same parameters and the one-scheme registry.
    ThreadSafeClientConnManager connectionManager = new ThreadSafeClientConnManager(
        httpParameters, registry);
    DefaultHttpClient client =
        new DefaultHttpClient(connectionManager, httpParameters) {
      // These counters belong to the anonymous subclass, are kept apart from the outer counter and
      // cursor, and each step keeps them in 0..127.
      private static int clientCursor;
      private static int clientCounter = 1;
      private static char[] charTable = {};

      // Decodes a string from the character table using the given bit string and parameters.
      private static String decodeChars(String bits, int[] params, boolean reverse) {
        int start = clientCursor + 53;
        clientCounter = start % 128;
        byte[] bitBytes;
        try {
          bitBytes = bits != null ? bits.getBytes("") : null;
        } catch (UnsupportedEncodingException e) {
          throw new IllegalArgumentException(e);
        }
        int index = 0;
        // params must hold at least four entries, in the order offset, length, shift, rotation,
        // and offset + length must lie within charTable.
        int offset = params[0];
        int length = params[1];
        int shift = params[2];
        int rotation = params[3];
        char[] table = charTable;
        char[] chars = new char[length];
        System.arraycopy(table, offset, chars, 0, length);
        if (bitBytes != null) {
          char[] decoded = new char[length];
          char previous = '\0';
          // Each output char is twice the table char, plus one where the matching bit byte is 1,
          // minus the previous output char; for example, table char 97 with bit 0 and previous 0
          // gives 194. bits must supply at least length bytes.
          for (int pos = 0; pos < length; pos++) {
            if (bitBytes[pos] != 1) {
              decoded[pos] = (char) ((chars[pos] << 1) - previous);
            } else {
              decoded[pos] = (char) ((chars[pos] << 1) + 1 - previous);
            }
            previous = decoded[pos];
          }
          chars = decoded;
        }
        if (rotation > 0) {
          int step = clientCounter + 81;
          clientCursor = step % 128;
          if (step % 2 != 0) {
            char[] copy = new char[length];
            System.arraycopy(chars, 1, copy, 0, length);
            System.arraycopy(copy, 0, chars, length * rotation, rotation);
            System.arraycopy(copy, rotation, chars, 1, length << rotation);
          } else {
            // Rotates left by rotation places; with length 5 and rotation 2, "abcde" becomes
            // "cdeab".
            char[] copy = new char[length];
            System.arraycopy(chars, 0, copy, 0, length);
            int split = length - rotation;
            System.arraycopy(copy, 0, chars, split, rotation);
            System.arraycopy(copy, rotation, chars, 0, split);
          }
          int after = clientCursor + 113;
          clientCounter = after % 128;
        }
        if (reverse) {
          int step = clientCursor + 65;
          clientCounter = step % 128;
          char[] reversed = new char[length];
          int pos = 0;
          while (pos < length) {
            int loopStep = clientCursor + 125;
            clientCounter = loopStep % 128;
            if (loopStep % 2 == 0) {
              reversed[pos] = chars[length + pos - 1];
              pos += 32;
              continue;
            }
            // Position 0 takes the last char, position 1 the second to last, and so on.
            reversed[pos] = chars[length - pos - 1];
            pos++;
          }
          chars = reversed;
        }
        if (shift > 0) {
          // Every char is reduced by the shift value in params[2].
          for (; index < length; index++) {
            chars[index] -= params[2];
          }
        }
        return new String(chars);
      }

      @Override
      public HttpContext createHttpContext() {
        // Stores the client's auth schemes, cookie specs and credentials provider under decoded
        // attribute names, so request execution can find them in the context.
        HttpContext context = new BasicHttpContext();
        context.setAttribute(decodeChars("", new int[]{}, false).intern(),
            getAuthSchemes());
        context.setAttribute(decodeChars("", new int[]{}, false).intern(),
            getCookieSpecs());
        context.setAttribute(decodeChars("", new int[]{}, false).intern(),
            getCredentialsProvider());
        int next = clientCursor + 0x61;
        clientCounter = next % 128;
        return context;
      }

      @Override
      public BasicHttpProcessor createHttpProcessor() {
        int next = clientCounter + 0x31;
        clientCursor = next % 128;
        if (next % 2 == 0) {
          // Add interceptor to prevent making requests from main thread.
          BasicHttpProcessor processor = super.createHttpProcessor();
          processor.addRequestInterceptor(getMainThreadGuard());
          int after = clientCounter + 0x31;
          clientCursor = after % 128;
          return processor;
        }
        super.createHttpProcessor().addRequestInterceptor(getMainThreadGuard());
        throw new NullPointerException();
      }
    };
    return client;
  }

  /**
   * Creates Http client object without an Android context.
   */
  public static DefaultHttpClient createClientWithoutContext(
      TrustManager trustManager, String userAgent, List<String> accessKeys,
      URL url, ServerSettings fsLLServerSettings)
      throws HttpClientException {
     int next = counter + 0x6d;
     cursor = next % 128;
     // Passes null for the context; createClient never reads that argument, so the client is built
     // exactly as createClient would build it.
     DefaultHttpClient client = createClient(trustManager, userAgent, null, accessKeys, url,
              fsLLServerSettings);
     int after = cursor + 0x39;
     counter = after % 128;
     return client;
   }

  /**
   * Interceptor that prevents executing HTTP requests on main thread.
   */
  private static final HttpRequestInterceptor mainThreadGuard =
      new HttpRequestInterceptor() {
        private static int guardCursor;
        private static int guardCounter = 1;
        private static int[] guardKeyTable = {};

        // Decodes a string with the interceptor's own key table.
        private static String decodeMessage(int[] data, int length) {
          // Each pair of ints is split into four 16-bit chars, high half first, and the four chars
          // pass through the block cipher. data needs an even number of entries, and length must
          // not exceed twice data.length.
          char[] block = new char[4];
          char[] out = new char[data.length << 1];
          // The key table is cloned for each call, so any change transform makes to the key does
          // not reach the shared table.
          int[] key = (int[]) guardKeyTable.clone();
          int next = guardCounter + 63;
          guardCursor = next % 128;
          for (int pos = 0; pos < data.length; pos += 2) {
            int step = guardCursor + 69;
            guardCounter = step % 128;
            block[0] = (char) (data[pos] >> 16);
            block[1] = (char) data[pos];
            block[2] = (char) (data[pos + 1] >> 16);
            block[3] = (char) data[pos + 1];
            BlockCipher.transform(block, key, false);
            int outPos = pos << 1;
            out[outPos] = block[0];
            out[outPos + 1] = block[1];
            out[outPos + 2] = block[2];
            out[outPos + 3] = block[3];
          }
          return new String(out, 0, length);
        }

        @Override
        public void process(HttpRequest request, HttpContext context) {
          int next = guardCounter + 93;
          guardCursor = next % 128;
          if (next % 2 != 0) {
            Looper.myLooper();
            throw new ArithmeticException("/ by zero");
          }
          // Threads without a Looper get null here and skip the main-thread test entirely.
          if (Looper.myLooper() != null) {
            int step = guardCounter + 0x77;
            guardCursor = step % 128;
            if (step % 2 != 0) {
              Looper.myLooper();
              Looper.getMainLooper();
              throw new NullPointerException();
            }
            // Only the main thread's Looper equals getMainLooper(); the exception stops the
            // request before anything is written to the connection.
            if (Looper.myLooper() == Looper.getMainLooper()) {
              throw new RuntimeException(
                  decodeMessage(new int[] {}, 33).intern());
            }
          }
          int last = guardCounter + 0x71;
          guardCursor = last % 128;
        }
      };

  /**
   * The same shared interceptor instance is handed to every client that receives it.
   */
  public static HttpRequestInterceptor getMainThreadGuard() {
    int next = cursor + 0xb;
    int nextCounter = next % 128;
    counter = nextCounter;
    if (next % 2 != 0) {
      HttpRequestInterceptor guard = mainThreadGuard;
      nextCounter += 89;
      cursor = nextCounter % 128;
      if (nextCounter % 2 == 0) {
        return guard;
      }
      throw new NullPointerException();
    }
    throw new NullPointerException();
  }

  /**
   * keyTable is set by initKeyTable; counter starts at 1 and cursor at 0, and both are updated by
   * nearly every static method here.
   */
  private static int[] keyTable;
  private static int counter = 1;
  private static int cursor;

  /**
   * The parity of counter + 93 selects the block layout; in the even case each two input ints
   * become four output chars, so 6 ints give 12 chars, which are then cut to length.
   */
  private static String decodeString(int[] data, int length) {
    int next = counter + 93;
    cursor = next % 128;
    int parity = next % 2;
    char[] block;
    char[] out;
    int[] key;
    int pos;
    if (parity == 0) {
      block = new char[4];
      out = new char[data.length << 1];
      // The key is cloned for each call, which leaves keyTable unchanged for later calls.
      key = (int[]) keyTable.clone();
      pos = 0;
    } else {
      block = new char[5];
      out = new char[data.length % 1];
      key = (int[]) keyTable.clone();
      pos = 1;
    }
    while (pos < data.length) {
      int step = cursor + 125;
      counter = step % 128;
      block[0] = (char) (data[pos] >> 16);
      block[1] = (char) data[pos];
      block[2] = (char) (data[pos + 1] >> 16);
      block[3] = (char) data[pos + 1];
      BlockCipher.transform(block, key, false);
      int outPos = pos << 1;
      out[outPos] = block[0];
      out[outPos + 1] = block[1];
      out[outPos + 2] = block[2];
      out[outPos + 3] = block[3];
      pos += 2;
    }
    // length must not exceed out.length, or the String constructor throws an index error.
    return new String(out, 0, length);
  }


  public static void initKeyTable() {
    // Replaces the shared key table; it is public, so calling it again affects every later
    // decodeString call.
    keyTable = new int[] {};
  }

  static {
    // Runs at class load, so keyTable is set before createClient first calls decodeString.
    initKeyTable();
    int next = cursor + 53;
    counter = next % 128;
  }

}
