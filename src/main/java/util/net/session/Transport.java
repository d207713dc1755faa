/*
 * Sends signed requests over a pinned connection for a session, in two shapes. Single requests use
 * the SINGLE operation and return a Tagged envelope. Batch requests use LIST, carry a list of
 * names and return a Summary envelope. Each path validates its input, has the session confirm it
 * is open and verify the payload, builds a Packet, attaches a serialized AuthRequest signed
 * through the session's connection, dispatches it, and resends at most once when the session asks.
 * The callback variants run these same synchronous paths on the session's executor and report to a
 * listener instead of throwing.
 */
package util.net.session;

import java.util.List;
import brarovik.callback.UpdateCallback;
import brarovik.callback.NotifyCallback;
import brarovik.common2.ByteArrays;
import brarovik.common2.Checks;
import brarovik.envelope.Envelopes;
import brarovik.session.SessionException;
import brarovik.session.SessionListener;
import util.session.response.AuthRequest;
import util.headers.Headers;
import util.net.pinning.PinnedClient;

public final class Transport
           implements SessionListener
{
  /**
   * Key and table read by decode; each decoded character mixes a table entry with this key scaled
   * by the character's index.
   */
  private static long stringKey = 1296420336337399304L;
  private static char[] stringTable = {};
  /**
   * Provides the nonce for every AuthRequest and is handed to each Packet; it is assigned only in
   * the constructor.
   */
  private PinnedClient connection;
  /**
   * Owns the open-state check, payload verification, header filtering, resend decision, executor
   * and signing connection that every request path relies on.
   */
  private SessionManager session;

  public Transport(PinnedClient connection, SessionManager session)
  {
    this.connection = connection;
    this.session = session;
  }

  /**
   * Session checks run before any packet exists, so a closed session or a rejected token fails
   * without building or sending anything.
   */
  private Envelopes.Tagged sendRequest(byte[] token, Headers profiles)
  throws SessionException
  {
    Checks.requireValid(decode('\ud46e', 23, 0).intern(), decode('\u418a', 50, 23).intern());
    // Input is rejected here on the caller's thread before the session is consulted.
    if (ByteArrays.isEmpty(token))
    {
      throw new IllegalArgumentException(decode('\u7414', 48, 73).intern());
    }
    session.ensureOpen();
    session.verify(token);

    Packet packet = new Packet(Operation.SINGLE, connection, token);

    // Without profiles the packet gets no entries; with them, only the headers the session does
    // not exclude are copied in.
    if ( (profiles != null))
    {
      packet.setEntries(session.excludeNames(profiles.getHeaders()));
    }

    attachHeader(token, packet);

    // The cast relies on the dispatcher answering a SINGLE packet with a Tagged envelope; any
    // other type raises ClassCastException.
    Envelopes.Tagged response = (Envelopes.Tagged) Dispatcher.dispatch(session, packet);

    // The session decides whether the request has to be sent once more
    if (session.checkResponse(response, token, profiles))
    {
      // The payload is rebuilt before the resend so it carries the nonce and timestamp read at
      // this point rather than the first attempt's. There is no loop, so a second positive check
      // is not acted on.
      attachHeader(token, packet);
      
      response = (Envelopes.Tagged) Dispatcher.dispatch(session, packet);
    }
    return response;
  }

  /**
   * Static bridge that lets the executor task reach the private sendRequest through its captured
   * outer instance.
   */
  public static Envelopes.Tagged executeRequest(Transport transport, byte[] plaintext, Headers headers)
  throws SessionException
  {
    return transport.sendRequest(plaintext, headers);
  }

  /**
   * Same flow as sendRequest, but for a LIST packet whose signed payload also names the requested
   * profiles.
   */
  private Envelopes.Summary buildBatch(byte[] plaintext, List<String> names, Headers headers)
  throws SessionException
  {
    Checks.requireValid(decode('\ud46e', 23, 0).intern(), decode('\u7f4b', 54, 126).intern());
    if (ByteArrays.isEmpty(plaintext))
    {
      throw new IllegalArgumentException(decode('\u7414', 48, 73).intern());
    }
    session.ensureOpen();
    session.verify(plaintext);

    Packet packet = new Packet(Operation.LIST, connection, plaintext);

    if ( (headers != null))
    {
      packet.setEntries(session.excludeNames(headers.getHeaders()));
    }

    // The names travel inside the AuthRequest, not as packet entries, which hold only the filtered
    // headers.
    attachBatchHeader(plaintext, packet, names);

    Envelopes.Summary response = (Envelopes.Summary) Dispatcher.dispatch(session, packet);

    // The session decides whether the request has to be sent once more
    if (session.checkResponse(response, plaintext, headers)) 
    {
      attachBatchHeader(plaintext, packet, names);

      response = (Envelopes.Summary) Dispatcher.dispatch(session, packet);
    }
    return response;
  }

  /**
   * Static bridge used by the update task to reach the private buildBatch.
   */
  public static Envelopes.Summary executeBatch(Transport transport, byte[] plaintext, List<String> names, Headers headers)
  throws SessionException
  {
    return transport.buildBatch(plaintext, names, headers);
  }

  @Override
  public Envelopes.Tagged fetchTagged(byte[] plaintext)
  throws SessionException
  {
    // Passing null headers means the packet carries no entries.
    return sendRequest(plaintext, null);
  }

  @Override
  public Envelopes.Tagged fetchTaggedWithHeaders(byte[] plaintext, Headers headers)
  throws SessionException
  {
    return sendRequest(plaintext, headers);
  }

  @Override
  public Envelopes.Summary fetchSummary(byte[] plaintext, List<String> names)
  throws SessionException
  {
    Envelopes.Summary response = buildBatch(plaintext, names, null); 
    return response;
  }

  @Override
  public Envelopes.Summary fetchSummaryWithHeaders(byte[] plaintext, List<String> names, Headers headers)
  throws SessionException
  {
    Envelopes.Summary response = buildBatch(plaintext, names, headers); 
    return response;
  }

  @Override
  public void notify(final byte[] plaintext, final NotifyCallback listener)
  {
    notifyWithHeaders(plaintext, listener, null);
  }

  @Override
  public void notifyWithHeaders(final byte[] plaintext, final NotifyCallback listener, final Headers headers)
  {
    // Checking the listener on the caller's thread makes a missing callback fail at once, not
    // later inside the executor where no one could be told.
    if (listener == null)
    {
      throw new IllegalArgumentException(decode('\uab41', 16, 180).intern());
    }
    // The task performs the blocking request off the caller's thread and turns both expected
    // exception types into onError calls.
    session.getExecutor().execute(new Runnable()
    {
      private static byte[] accessorKey = null;
      private static long charKey;
      private static char[] charTable;

      // loadKeys runs first, so the accessor key is set before any instance of the task can call
      // accessorName.
      static
      {
        loadKeys();
        charKey = -2230426603029621410L;
        charTable = new char[]{};
      }

      // Decodes an obfuscated string constant of this task
      private static String decodeWithKey(char mask, int length, int offset)
      {
        char[] chars = new char[length];
        for (int index = 0; index < length; index++)
        {
          chars[index] = (char) (int) (charTable[offset + index] ^ index * charKey ^ mask);
        }
        return new String(chars);
      }

      @Override
      public void run()
      {
        try
        {
          try
          {
            Checks.requireValid(decodeWithKey('\0', 19, 0).intern(), decodeWithKey('\ue6d2', 48, 19).intern());
            // The response is only handed to onSuccess once the whole synchronous request,
            // including any resend, has returned.
            Envelopes.Tagged response = Transport.executeRequest(Transport.this, plaintext, headers); 
            listener.onSuccess(response);
          }
          catch (SessionException e) {
            String message;
            try
            {
              // The accessor is resolved through its encoded method name
              message = (String) SessionException.class.getMethod(accessorName((byte) 0, (short) 0, 0), (Class<?>[]) null).invoke(e, (Object[]) null);
            }
            catch (Throwable failure)
            {
              Throwable cause = failure.getCause();
              if (cause != null)
              {
                throw cause;
              }
              throw failure;
            }
            // The listener gets a fresh SessionException holding only the text, so the original
            // exception's cause and stack trace are not passed on.
            listener.onError(new SessionException(message, new Object[0]));
          }
          catch (IllegalArgumentException e) {
            String message;
            try
            {
              message = (String) IllegalArgumentException.class.getMethod(accessorName((byte) 0, (short) 0, 0), (Class<?>[]) null).invoke(e, (Object[]) null);
            }
            catch (Throwable failure)
            {
              Throwable cause = failure.getCause();
              if (cause != null)
              {
                throw cause;
              }
              throw failure;
            }
            listener.onError(new SessionException(message, new Object[0]));
          }
        }
        catch (Throwable undeclared)
        {
          // Anything else, including checked throwables from the reflective call, leaves run
          // unchanged through propagate.
          throw propagate(undeclared);
        }
      }

      private static void loadKeys()
      {
        accessorKey = new byte[]{};
      }

      // Decodes an obfuscated method name from the key bytes
      private static String accessorName(byte lengthSeed, short startSeed, int indexSeed)
      {
        int value = startSeed * 4 + 103;
        int length = 10 - lengthSeed * 4;
        int index = 4 - indexSeed * 3;
        byte[] key = accessorKey;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true)
        {
          bytes[position] = (byte) value;
          if (position == last)
          {
            // The high byte is 0, so each byte becomes the char with that byte's low eight bits.
            return new String(bytes, 0);
          }
          position++;
          // Each following byte is the previous value plus the next key byte minus 7.
          value = value + key[index++] - 7;
        }
      }

      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException propagate(Throwable thrown) throws T
      {
        throw (T) thrown;
      }
    });
  }

  @Override
  public void updateWithHeaders(final byte[] plaintext, final List<String> names, final UpdateCallback listener, final Headers headers)
  {
    if (listener == null)
    {
      // Same early listener check as notifyWithHeaders, for the batch callback.
      throw new IllegalArgumentException(decode('\uab41', 16, 180).intern());
    }
    session.getExecutor().execute(new Runnable()
    {
      private static byte[] methodKey = null;
      private static int charOffset;

      static
      {
        initKeys();
        charOffset = 109;
      }

      // Decodes an obfuscated string by shifting, rotating and optionally reversing it
      private static String decodeShifted(int shift, int rotation, String source, boolean reverse, int length)
      {
        char[] chars = source == null ? null : source.toCharArray();
        char[] result = new char[length];
        for (int index = 0; index < length; index++)
        {
          result[index] = (char) (chars[index] + shift);
          result[index] -= charOffset;
        }
        if (rotation > 0)
        {
          char[] copy = new char[length];
          System.arraycopy(result, 0, copy, 0, length);
          // The first rotation chars move to the tail and the rest shift to the front, which is a
          // left rotation.
          int tail = length - rotation;
          System.arraycopy(copy, 0, result, tail, rotation);
          System.arraycopy(copy, rotation, result, 0, tail);
        }
        if (reverse)
        {
          char[] reversed = new char[length];
          for (int index = 0; index < length; index++)
          {
            reversed[index] = result[length - index - 1];
          }
          result = reversed;
        }
        return new String(result);
      }

      @Override
      public void run()
      {
        try
        {
          try
          {
            Checks.requireValid(decodeShifted(184, 10, "", false, 19).intern(), decodeShifted(209, 32, "", true, 51).intern());
            // Goes through the static bridge, so the outer instance's private batch path runs on
            // the executor thread.
            Envelopes.Summary response = Transport.executeBatch(Transport.this, plaintext, names, headers); 
            listener.onSuccess(response);
          }
          catch (SessionException e) {
            String message;
            try
            {
              // The accessor is resolved through its encoded method name
              message = (String) SessionException.class.getMethod(methodName(0, (byte) 0, 0), (Class<?>[]) null).invoke(e, (Object[]) null);
            }
            catch (Throwable failure)
            {
              Throwable cause = failure.getCause();
              if (cause != null)
              {
                throw cause;
              }
              throw failure;
            }
            // As in the notify task, only the message reaches the listener, wrapped in a new
            // SessionException.
            listener.onError(new SessionException(message, new Object[0]));
          }
          catch (IllegalArgumentException e) {
            String message;
            try
            {
              message = (String) IllegalArgumentException.class.getMethod(methodName(0, (byte) 0, 0), (Class<?>[]) null).invoke(e, (Object[]) null);
            }
            catch (Throwable failure)
            {
              Throwable cause = failure.getCause();
              if (cause != null)
              {
                throw cause;
              }
              throw failure;
            }
            listener.onError(new SessionException(message, new Object[0]));
          }
        }
        catch (Throwable undeclared)
        {
          // Propagates any remaining throwable unchanged through the undeclared-throw helper.
          throw rethrow(undeclared);
        }
      }

      private static void initKeys()
      {
        methodKey = new byte[]{};
      }

      // Decodes an obfuscated method name from the key bytes
      private static String methodName(int indexSeed, byte startSeed, int lengthSeed)
      {
        int length = lengthSeed * 3 + 10;
        int value = 103 - startSeed * 3;
        byte[] key = methodKey;
        int index = 4 - indexSeed * 2;
        byte[] bytes = new byte[length];
        int last = length - 1;
        int position = 0;
        while (true)
        {
          bytes[position] = (byte) value;
          if (position == last)
          {
            break;
          }
          position++;
          // Unlike accessorName, the key byte is subtracted here, and 7 is subtracted as well.
          value = value - key[index++] - 7;
        }
        return new String(bytes, 0);
      }

      @SuppressWarnings("unchecked")
      private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
      {
        throw (T) thrown;
      }
    });
  }

  @Override
  public void update(byte[] plaintext, List<String> names, UpdateCallback listener)
  {
    // No headers means the batch packet gets no entries.
    updateWithHeaders(plaintext, names, listener, null);
  }
 
  /**
   * Builds the signed payload for a LIST packet from the protocol version, operation code,
   * connection nonce and the packet's own timestamp.
   */
  private void attachBatchHeader(byte[] plaintext, Packet packet, List<String> names) throws SessionException
  {
    AuthRequest secure = new AuthRequest(SessionManager.getProtocolVersion(),
                                         Operation.LIST.getCode(),
                                         decode('\uf32a', 5, 121).intern(),
                                         connection.getNonce(),
                                         packet.getTimestamp()
                                        );

    // The plaintext is stored together with its signature from the session's connection, so the
    // receiver can check both.
    secure.setCredentials(plaintext, session.getConnection().sign(plaintext));
    // Attaching the names is the only step that differs from attachHeader.
    secure.setNotificationProfiles(names);
    // Serializing into the packet replaces any earlier payload, which is what lets a resend reuse
    // the same packet.
    packet.setPayload(secure.serialize());
  }

  /**
   * Single-request counterpart of attachBatchHeader, built from the SINGLE operation code and
   * carrying no profile names.
   */
  private void attachHeader(byte[] plaintext, Packet packet) throws SessionException
  {
    AuthRequest secure = new AuthRequest(SessionManager.getProtocolVersion(),
                                         Operation.SINGLE.getCode(),
                                         decode('\uf32a', 5, 121).intern(),
                                         connection.getNonce(),
                                         packet.getTimestamp()
                                        );

    secure.setCredentials(plaintext, session.getConnection().sign(plaintext));
    packet.setPayload(secure.serialize());
  }

  // Decodes an obfuscated string constant of this class
  private static String decode(char mask, int length, int offset)
  {
    char[] chars = new char[length];
    for (int index = 0; index < length; index++)
    {
      chars[index] = (char) (int) (stringTable[offset + index] ^ index * stringKey ^ mask);
    }
    return new String(chars);
  }

}
