/*
 * Speaks HTTP/1.x over one connection's buffered source and sink, one exchange at a time. The
 * state field enforces the call order: writeRequestHeaders, then optionally one request-body sink,
 * then readResponseHeaders, then one response-body source. Each step throws IllegalStateException
 * when reached out of order, and closing a body sink or ending a body source moves the state on.
 * The inner sinks frame the request body as chunks or as raw bytes, and the inner sources stop at
 * the zero-size chunk, at a byte count or at end of stream. headerLimit caps all lines read in the
 * exchange, and the chunked source stores its trailers in the shared trailers field.
 */
package app.http1;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

import app.codec.Marker;
import app.codec.ReplaceHelper;
import app.codec.RequestLine;
import app.codec.ResultHolder;
import app.connection.Connection;
import app.http.AttributeCounter;
import app.http.BindingCounter;
import app.http.HttpClient;
import app.http.Request;
import app.http.Response;
import app.internal.HeaderParser;
import app.internal.Util;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.ForwardingTimeout;
import okio.Sink;
import okio.Source;
import okio.Timeout;

/** Encode requests and responses using HTTP/1.x syntax. */
public final class Http1Codec implements ResultHolder {
  private static final int STATE_IDLE = 0; // Idle connections are ready to write request headers.
  /**
   * States advance in numeric order through one exchange. Closing a body sink moves from 2 to 3,
   * and STATE_CLOSED is reached only through AbstractSource.endOfBody.
   */
  private static final int STATE_OPEN_REQUEST_BODY = 1;
  private static final int STATE_WRITING_REQUEST_BODY = 2;
  private static final int STATE_READ_RESPONSE_HEADERS = 3;
  private static final int STATE_OPEN_RESPONSE_BODY = 4;
  private static final int STATE_READING_RESPONSE_BODY = 5;
  private static final int STATE_CLOSED = 6;

  private final HttpClient client;

  private final Connection connection;

  private final BufferedSource source;
  private final BufferedSink sink;
  private int state = STATE_IDLE;
  /**
   * A 256 KiB budget that every readLine call shares, reduced by each line's length without its
   * terminator; for example, a 17-byte status line leaves 262127. readUtf8LineStrict throws
   * EOFException if no line end appears within what remains.
   */
  private long headerLimit = 262144L;
  /**
   * Set when the chunked source reads its zero-size chunk, and null until then.
   */
  private BindingCounter trailers;

  public Http1Codec(HttpClient client, Connection connection, BufferedSource source,
                    BufferedSink sink) {
    this.client = client;
    this.connection = connection;
    this.source = source;
    this.sink = sink;
  }

  /** Create a {@link Sink} to stream the request body. */
  @Override public Sink createRequestBody(Request request, long contentLength) throws IOException {
    if (request.body() != null && request.body().isDuplex()) {
      throw new ProtocolException("Duplex connections are not supported for HTTP/1");
    }

    // A chunked Transfer-Encoding header wins even when contentLength is known; -1 marks an
    // unknown length.
    if ("chunked".equalsIgnoreCase(request.header("Transfer-Encoding"))) {
      return newChunkedSink(); // Stream a request body of unknown length.
    } else if (contentLength != -1L) {
      return newKnownLengthSink(); // Stream a request body of a known length.
    } else {
      // A request body of unknown length without chunked encoding is not supported.
      throw new IllegalStateException(
          "Cannot stream a request body without chunked encoding or a known content length!");
    }
  }

  @Override public void cancel() {
    Connection connection = this.connection;
    if (connection != null) connection.cancel();
  }

  @Override
  public Connection connection() {
    return connection;
  }

  @Override public void finishRequest() throws IOException {
    sink.flush();
  }

  /**
   * Flushing finishes nothing here; the state moves on only when the body sink is closed.
   */
  @Override public void flushRequest() throws IOException {
    sink.flush();
  }

  /** Writes the request line and {@code headers}. */
  public void writeRequest(BindingCounter headers, String requestLine) throws IOException {
    if (state != STATE_IDLE) throw new IllegalStateException("state: " + state);
    sink.writeUtf8(requestLine).writeUtf8("\r\n");
    for (int i = 0, size = headers.size(); i < size; i++) {
      sink.writeUtf8(headers.name(i))
          .writeUtf8(": ")
          .writeUtf8(headers.value(i))
          .writeUtf8("\r\n");
    }
    sink.writeUtf8("\r\n");
    // From this state the caller may either create a body sink or, for a request with no body, go
    // straight to readResponseHeaders.
    state = STATE_OPEN_REQUEST_BODY;
  }

  @Override
  public void writeRequestHeaders(Request request) throws IOException {
    String requestLine = RequestLine.get(
        request, connection.route().proxy().type());
    writeRequest(request.headers(), requestLine);
  }

  @Override public Response.Builder readResponseHeaders(boolean expectContinue)
      throws IOException {
    // STATE_WRITING_REQUEST_BODY is rejected, so an open body sink must be closed first.
    // STATE_READ_RESPONSE_HEADERS covers both a closed body sink and an earlier 100 response.
    if (state != STATE_OPEN_REQUEST_BODY && state != STATE_READ_RESPONSE_HEADERS) {
      throw new IllegalStateException("state: " + state);
    }

    try {
      // Read the StatusLine.
      Marker statusLine = Marker.parse(readLine());

      // Read the Headers.
      Response.Builder responseBuilder = new Response.Builder()
          .protocol(statusLine.protocol)
          .code(statusLine.code)
          .message(statusLine.message)
          .headers(readHeaders());

      // With expectContinue set, a 100 returns null and leaves the state untouched, so the caller
      // can now create and send the body.
      if (expectContinue && statusLine.code == 100) {
        return null;
      }

      // An unrequested 100 is an interim response, and the new state lets the next call read the
      // final response.
      if (statusLine.code == 100) {
        state = STATE_READ_RESPONSE_HEADERS;
        return responseBuilder;
      }

      state = STATE_OPEN_RESPONSE_BODY;
      return responseBuilder;
    } catch (EOFException e) {
      // Provide more context if the server ends the stream before sending a response.
      String address = connection != null ? connection.route().address().url().host() : "unknown";
      throw new IOException("unexpected end of stream on " + address, e);
    }
  }

  @Override public long contentLength(Response response) {
    // Returns 0 when there is no body, -1 for chunked, and otherwise whatever ReplaceHelper
    // derives, which may itself be -1.
    if (!ReplaceHelper.hasBody(response)) return 0L;
    if ("chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) return -1L;
    return ReplaceHelper.contentLength(response);
  }

  @Override public Source openResponseBody(Response response) {
    if (!ReplaceHelper.hasBody(response)) {
      // Even a response with no body gets a source; with length 0 its constructor ends the body at
      // once and sets STATE_CLOSED.
      return newFixedLengthSource(0);
    }

    if ("chunked".equalsIgnoreCase(response.header("Transfer-Encoding"))) {
      return newChunkedSource(response.request().url());
    } else {
      long contentLength = ReplaceHelper.contentLength(response);
      if (contentLength != -1L) {
        return newFixedLengthSource(contentLength);
      } else {
        // Response must end with a closed connection when no Content-Length or chunked transfer.
        return newUnknownLengthSource();
      }
    }
  }

  /** Reads and discards a response body of known length. */
  public void discardBody(Response response) throws IOException {
    // Requires STATE_OPEN_RESPONSE_BODY, because newFixedLengthSource checks it. For an unknown
    // length it returns without reading, and the state stays where it was.
    long contentLength = ReplaceHelper.contentLength(response);
    if (contentLength == -1L) return;
    Source source = newFixedLengthSource(contentLength);
    Util.discard(source, Integer.MAX_VALUE, TimeUnit.MILLISECONDS);
    source.close();
  }

  /** Detaches {@code timeout} from its delegate and resets the old delegate. */
  private void detachTimeout(ForwardingTimeout timeout) {
    // The forwarding timeout points at Timeout.NONE before the old delegate is touched, so a body
    // object kept after it finishes can no longer change the shared stream's timeout.
    Timeout oldDelegate = timeout.IdY310();
    timeout.setDelegate(Timeout.NONE);
    oldDelegate.bx5302();
    oldDelegate.n2Ye303();
  }

  /** Returns a new chunked sink to write the request body to. */
  private Sink newChunkedSink() {
    // The guard allows at most one body sink per request; a second call finds
    // STATE_WRITING_REQUEST_BODY and throws.
    if (state != STATE_OPEN_REQUEST_BODY) throw new IllegalStateException("state: " + state);
    state = STATE_WRITING_REQUEST_BODY;
    return new ChunkedSink();
  }

  /** Returns a new known length sink to write the request body to. */
  private Sink newKnownLengthSink() {
    if (state != STATE_OPEN_REQUEST_BODY) throw new IllegalStateException("state: " + state);
    state = STATE_WRITING_REQUEST_BODY;
    return new FixedLengthSink();
  }

  /** Returns a new source to read a chunked response body from. */
  private Source newChunkedSource(AttributeCounter request) {
    if (state != STATE_OPEN_RESPONSE_BODY) throw new IllegalStateException("state: " + state);
    state = STATE_READING_RESPONSE_BODY;
    return new ChunkedSource(request);
  }

  /** Returns a new fixed length source to read a response body from. */
  private Source newFixedLengthSource(long length) {
    // Every source factory moves to STATE_READING_RESPONSE_BODY before the constructor runs.
    // FixedLengthSource relies on this when a zero length makes its constructor call endOfBody.
    if (state != STATE_OPEN_RESPONSE_BODY) throw new IllegalStateException("state: " + state);
    state = STATE_READING_RESPONSE_BODY;
    return new FixedLengthSource(length);
  }

  /** Returns a new unknown length source to read a response body from. */
  private Source newUnknownLengthSource() {
    if (state != STATE_OPEN_RESPONSE_BODY) throw new IllegalStateException("state: " + state);
    state = STATE_READING_RESPONSE_BODY;
    // The body ends only when the peer closes the stream, so the connection is barred from new
    // streams. UnknownLengthSource therefore doesn't repeat this when it is closed.
    connection.noNewStreams();
    return new UnknownLengthSource();
  }

  /** Read a single line. */
  private String readLine() throws IOException {
    String line = source.readUtf8LineStrict(headerLimit);
    // Nothing raises headerLimit again, so the budget is cumulative across status line, headers
    // and trailers.
    headerLimit -= line.length();
    return line;
  }

  /** Read headers or trailers. */
  private BindingCounter readHeaders() throws IOException {
    BindingCounter.Builder headers = new BindingCounter.Builder();
    // Stops at the first empty line, which ends a header or trailer block.
    for (String line; (line = readLine()).length() != 0; ) {
      HeaderParser.INSTANCE.parseLine(headers, line);
    }
    return headers.build();
  }

  /** An HTTP request body. */
  private final class ChunkedSink implements Sink {
    private final ForwardingTimeout timeout = new ForwardingTimeout(sink.timeout());
    private boolean closed;

    @Override public void write(Buffer source, long byteCount) throws IOException {
      if (closed) throw new IllegalStateException("closed");
      // A zero-size chunk would read as the terminating chunk, so empty writes emit nothing.
      // Example: 26 bytes go out as "1a\r\n", then the bytes, then "\r\n".
      if (byteCount == 0) return;

      sink.writeHexadecimalUnsignedLong(byteCount);
      sink.writeUtf8("\r\n");
      sink.write(source, byteCount);
      sink.writeUtf8("\r\n");
    }

    @Override public synchronized void flush() throws IOException {
      if (closed) return;
      sink.flush();
    }

    @Override public synchronized void close() throws IOException {
      if (closed) return;
      closed = true;
      // The zero-size chunk plus an empty trailer block end the body; the closed check keeps them
      // from being written twice.
      sink.writeUtf8("0\r\n\r\n");
      detachTimeout(timeout);
      state = STATE_READ_RESPONSE_HEADERS;
    }

    @Override public Timeout timeout() {
      return timeout;
    }
  }

  /** An HTTP body with a fixed length specified in advance. */
  private final class FixedLengthSink implements Sink {
    private final ForwardingTimeout timeout;
    private boolean closed;

    FixedLengthSink() {
      this.timeout = new ForwardingTimeout(sink.timeout());
    }

    @Override public void write(Buffer source, long byteCount) throws IOException {
      if (closed) throw new IllegalStateException("closed");
      Util.checkOffsetAndCount(source.size(), 0, byteCount);
      sink.write(source, byteCount);
    }

    @Override public void flush() throws IOException {
      if (closed) return;
      sink.flush();
    }

    @Override public void close() throws IOException {
      if (closed) return;
      closed = true;
      // Writes nothing, because a fixed-length body has no terminator.
      detachTimeout(timeout);
      state = STATE_READ_RESPONSE_HEADERS;
    }

    @Override public Timeout timeout() {
      return timeout;
    }
  }

  private abstract class AbstractSource implements Source {
    protected final ForwardingTimeout timeout = new ForwardingTimeout(source.timeout());
    protected boolean closed;

    @Override public long read(Buffer sink, long byteCount) throws IOException {
      try {
        // After an I/O failure the stream position is unknown, so the connection takes no new
        // streams and the body is ended before the exception is rethrown.
        return source.read(sink, byteCount);
      } catch (IOException e) {
        connection.noNewStreams();
        endOfBody();
        throw e;
      }
    }

    @Override public Timeout timeout() {
      return timeout;
    }

    final void endOfBody() {
      // Calls after the body has ended are ignored; a call in any other state throws.
      if (state == STATE_CLOSED) return;
      if (state != STATE_READING_RESPONSE_BODY) throw new IllegalStateException("state: " + state);

      detachTimeout(timeout);
      state = STATE_CLOSED;
    }
  }

  /** An HTTP transfer encoding chunked source. */
  private class ChunkedSource extends AbstractSource {
    private final AttributeCounter request;
    /**
     * -1 means no size line has been read yet and 0 means the current chunk is used up; either one
     * triggers readChunkSize.
     */
    private long chunkSize = -1L;
    private boolean hasMoreChunks = true;

    ChunkedSource(AttributeCounter request) {
      this.request = request;
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
      if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
      if (closed) throw new IllegalStateException("closed");
      if (!hasMoreChunks) return -1;

      if (chunkSize == 0 || chunkSize == -1L) {
        readChunkSize();
        if (!hasMoreChunks) return -1;
      }

      // The cap keeps a read from consuming the CRLF and the next size line. Example: with 10
      // bytes left in the chunk and byteCount 8192, at most 10 bytes are read.
      long read = super.read(sink, Math.min(byteCount, chunkSize));
      if (read == -1L) {
        connection.noNewStreams(); // The server sent an unexpected end to the body.
        ProtocolException e = new ProtocolException("unexpected end of stream");
        endOfBody();
        throw e;
      }

      chunkSize -= read;
      return read;
    }

    private void readChunkSize() throws IOException {
      // Read the suffix of the previous chunk.
      if (chunkSize != -1L) {
        source.readUtf8LineStrict();
      }
      try {
        chunkSize = source.readHexadecimalUnsignedLong();
        // Anything after the hex size must be empty or start with ';'. For example, "1a;x=y" gives
        // 26 with extensions ";x=y", while "1a x" throws.
        String extensions = source.readUtf8LineStrict().trim();
        if (chunkSize < 0 || (!extensions.isEmpty() && !extensions.startsWith(";"))) {
          throw new ProtocolException("expected chunk size and optional extensions"
              + " but was \"" + chunkSize + extensions + "\"");
        }
      } catch (NumberFormatException e) {
        // A line with no hex digits, or a size that overflows a long, arrives as
        // NumberFormatException.
        throw new ProtocolException(e.getMessage());
      }

      // The zero-size chunk ends the body. Trailers are parsed under the same header budget,
      // handed to the client's cookie jar with the request URL, and the codec reaches
      // STATE_CLOSED.
      if (chunkSize == 0L) {
        hasMoreChunks = false;
        trailers = readHeaders();
        ReplaceHelper.receiveHeaders(client.cookieJar(), request, trailers);
        endOfBody();
      }
    }

    @Override public void close() throws IOException {
      if (closed) return;

      // Unread chunks are drained for up to 100 ms. If that fails, the connection takes no new
      // streams. When hasMoreChunks is already false, readChunkSize has already ended the body.
      if (hasMoreChunks && !Util.tryDiscard(this, 100, TimeUnit.MILLISECONDS)) {
        connection.noNewStreams(); // Unread bytes remain on the stream.
        endOfBody();
      }

      closed = true;
    }
  }

  /** An HTTP body with a fixed length specified in advance. */
  private class FixedLengthSource extends AbstractSource {
    private long bytesRemaining;

    FixedLengthSource(long length) {
      bytesRemaining = length;
      // The factory has already set the reading state, so ending the body here is legal and closes
      // the codec before any read.
      if (bytesRemaining == 0) {
        endOfBody();
      }
    }

    @Override public long read(Buffer sink, long byteCount) throws IOException {
      if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
      if (closed) throw new IllegalStateException("closed");
      if (bytesRemaining == 0) return -1;

      long read = super.read(sink, Math.min(bytesRemaining, byteCount));
      if (read == -1L) {
        connection.noNewStreams(); // The server sent an unexpected end to the body.
        ProtocolException e = new ProtocolException("unexpected end of stream");
        endOfBody();
        throw e;
      }

      bytesRemaining -= read;
      // Reaching exactly zero ends the body at once, without waiting for a read that returns -1.
      if (bytesRemaining == 0) {
        endOfBody();
      }
      return read;
    }

    @Override public void close() throws IOException {
      if (closed) return;

      if (bytesRemaining != 0 && !Util.tryDiscard(this, 100, TimeUnit.MILLISECONDS)) {
        connection.noNewStreams(); // Unread bytes remain on the stream.
        endOfBody();
      }

      closed = true;
    }
  }

  /** An HTTP message body terminated by the end of the underlying stream. */
  private class UnknownLengthSource extends AbstractSource {
    private boolean exhausted;

    @Override public long read(Buffer sink, long byteCount) throws IOException {
      if (byteCount < 0) throw new IllegalArgumentException("byteCount < 0: " + byteCount);
      if (closed) throw new IllegalStateException("closed");
      if (exhausted) return -1;

      long read = super.read(sink, byteCount);
      if (read == -1L) {
        // End of stream is the normal terminator here, so it ends the body instead of throwing.
        exhausted = true;
        endOfBody();
        return -1;
      }
      return read;
    }

    @Override public void close() throws IOException {
      if (closed) return;
      // A body that is not exhausted is ended without draining.
      if (!exhausted) {
        endOfBody();
      }
      closed = true;
    }
  }
}
