/*
 * Logs OkHttp requests and responses at a chosen level of detail, from nothing, to start and end
 * lines, to headers, to request bodies. intercept reads the volatile level once. It writes a
 * request line, and optionally the headers and an unencoded request body, before proceeding; it
 * then times the rest of the chain and writes a response line. Most lines go to the injected
 * Logger, but header lines go to LOG.logMessage. Failures while proceeding and reading the
 * response are logged through ExceptionUtils and leave as IOException.
 */
package com.app.mazade.ubuy.request;

import com.app.mazade.ubuy.utils.ExceptionUtils;
import com.app.mazade.ubuy.utils.LOG;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

/**
 * An OkHttp interceptor which logs request and response information.
 */
public class LogingInterceptor implements Interceptor {

  /**
   * Charset for body text when no media type is set or the media type names no charset.
   */
  public static final Charset utf8Charset = Charset.forName("UTF-8");

  public static final String TAG = LogingInterceptor.class.getSimpleName();

  /**
   * Receives each log line; it has a single method, so it can be supplied as a lambda, as
   * MySSLTrust does.
   */
  public interface Logger {
    void log(String message);
  }

  public enum Level {
    /**
     * No logs.
     */
    NONE,
    /**
     * Logs request and response lines.
     */
    BASIC,
    /**
     * Logs request and response lines and the request headers.
     */
    HEADERS,
    /**
     * Logs request and response lines, the request headers and the request body (if present).
     */
    BODY
  }

  /**
   * True for any Content-Encoding other than identity, for example gzip, whose bytes would not
   * read as text; false when the header is absent. Bodies that test true are left out of the log.
   */
  public final boolean hasEncodedBody(Headers headers) {
    String contentEncoding = headers.get("Content-Encoding");
    return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
  }

  /**
   * Returns this so the level can be chained onto construction; null is rejected so intercept
   * never compares against a null level.
   */
  public LogingInterceptor setLevel(Level level) {
    if (level == null) {
      throw new NullPointerException("level == null. Use Level.NONE instead.");
    }
    this.level = level;
    return this;
  }

  public final Logger logger;

  /**
   * Volatile so a level set on one thread is seen by calls on other threads; it starts at NONE,
   * which makes the interceptor a pass-through.
   */
  public volatile Level level = Level.NONE;

  public LogingInterceptor(Logger logger) {
    this.logger = logger;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // Copied once so a concurrent setLevel cannot change the level partway through one call.
    Level level = this.level;

    Request request = chain.request();
    if (level == Level.NONE) {
      return chain.proceed(request);
    }

    // BODY implies HEADERS, so the later checks test two booleans instead of the enum.
    boolean logBody = level == Level.BODY;
    boolean logHeaders = logBody || level == Level.HEADERS;

    RequestBody requestBody = request.body();
    boolean hasRequestBody = requestBody != null;

    Connection connection = chain.connection();
    // OkHttp gives application interceptors a null connection, so the line then shows http/1.1 by
    // default.
    Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
    String requestStartMessage = ("--> " + request.method() + ' ' + request.url() + ' ' + protocol);
    // Only at BASIC is the body size put on the start line, e.g. "--> POST <url> http/1.1 (42-byte
    // body)"; an unknown length prints as -1.
    if (!logHeaders && hasRequestBody) {
      requestStartMessage += " (" + requestBody.contentLength() + "-byte body)";
    }
    logger.log(requestStartMessage);
    if (logHeaders) {
      if (hasRequestBody) {
        // Evaluated but not logged.
        requestBody.contentType();
        requestBody.contentLength();
      }

      Headers headers = request.headers();
      for (int i = 0, count = headers.size(); i < count; i++) {
        String name = headers.name(i);
        // Credentials and cookies are not written to the log.
        String value = "Authorization".equalsIgnoreCase(name) || "Cookie".equalsIgnoreCase(name)
            ? "██" : headers.value(i);
        // Header lines go to LOG.logMessage rather than to the injected logger, so they reach a
        // different sink than the start and end lines.
        LOG.logMessage("headers" + "   " + name + ": " + value);
      }

      //for cookies
      if (!request.headers("Set-Cookie").isEmpty()) {
        HashSet<String> cookies = new HashSet<>();
        for (String cookie : request.headers("Set-Cookie")) {
          LOG.logMessage("Set-Cookie" + "   ---- " + cookie);
          cookies.add(cookie);
        }
      }

      if (logBody && hasRequestBody) {
        // An encoded body is skipped; otherwise writeTo copies the body into a fresh buffer, which
        // is decoded with the declared charset or UTF-8.
        if (!hasEncodedBody(request.headers())) {
          Buffer buffer = new Buffer();
          requestBody.writeTo(buffer);

          Charset charset = utf8Charset;
          MediaType contentType = requestBody.contentType();
          if (contentType != null) {
            charset = contentType.charset(utf8Charset);
          }

          logger.log("");
          logger.log(buffer.readString(charset));
        }
      }
    }

    // The timed span covers everything after this interceptor, including the network round trip,
    // up to when the response headers are available.
    long startNs = System.nanoTime();
    Response response;
    try {
      response = chain.proceed(request);
      long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

      ResponseBody responseBody = response.body();
      long contentLength = responseBody.contentLength();
      // A content length of -1 means unknown, as with a chunked response, and prints as
      // unknown-length.
      String bodySize = contentLength != -1 ? contentLength + "-byte" : "unknown-length";
      // At BASIC the size is appended, e.g. "<-- 200 OK <url> (35ms, 512-byte body)"; with headers
      // on, the line ends in "(35ms)".
      logger.log(("<-- " + response.code() + ' ' + response.message() + ' ' + response.request().url() + " (" + tookMs + "ms" + (!logHeaders ? ", " + bodySize + " body" : "") + ')'));

      if (logHeaders) {
        response.headers();

        if (logBody && !hasEncodedBody(response.headers())) {
          BufferedSource source = responseBody.source();
          // Requesting Long.MAX_VALUE fills the source's buffer with the whole body without
          // consuming it, so the caller can still read every byte afterward.
          source.request(Long.MAX_VALUE); // Buffer the entire body.
          source.request(Long.MAX_VALUE);

          MediaType contentType = responseBody.contentType();
          if (contentType != null) {
            try {
              contentType.charset(utf8Charset);
            } catch (UnsupportedCharsetException e) {
              logger.log("");
            }
          }
        }
      }
    } catch (IOException e) {
      // I/O failures are logged and rethrown unchanged.
      ExceptionUtils.logException(e);
      throw e;
    } catch (Exception e) {
      ExceptionUtils.logException(e);
      // Any other exception is wrapped, so callers only have to handle IOException, the one
      // checked type intercept declares.
      throw new IOException("Network error", e);
    }
    return response;
  }
}
