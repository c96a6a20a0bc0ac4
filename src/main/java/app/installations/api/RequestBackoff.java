/*
 * Tracks consecutive failed responses and decides when the next request may go out. updateBackoff
 * records each response code: it clears the failure count on 2xx, 401 or 404, and otherwise pushes
 * nextRequestTimeMillis forward. isRequestAllowed then gates callers on that time, with all state
 * used under the instance lock.
 */
package app.installations.api;

import androidx.annotation.GuardedBy;

import com.google.firebase.installations.Utils;

import java.util.concurrent.TimeUnit;

/** Keeps track of failures and computes backoff time for network request calls. */
class RequestBackoff {

  private final Utils clock;

  @GuardedBy("this")
  private int failureCount;

  @GuardedBy("this")
  private long nextRequestTimeMillis;

  private static final long DEFAULT_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(24L);

  private static final long MAX_BACKOFF_MILLIS = TimeUnit.MINUTES.toMillis(30L);

  RequestBackoff() {
    this.clock = Utils.getInstance();
  }

  private synchronized long computeBackoffMillis(int responseCode) {
    // Codes other than 429 and 5xx, such as 400, wait the fixed 24-hour DEFAULT_BACKOFF_MILLIS.
    // For a 429 on the third straight failure, failureCount is 3, so the wait is 8 plus
    // clock.getRandomDelayForSyncPrevention(), capped at MAX_BACKOFF_MILLIS of 1,800,000.
    if (!isRetryableStatus(responseCode)) {
      return DEFAULT_BACKOFF_MILLIS;
    }

    // 根据失败的次数以2倍的指数避退方式计算下一次请求的时间：重试次数越多，避退的时间越长，最大不超过 30 分钟。
    return (long) Math.min(Math.pow(2.0, failureCount) + clock.getRandomDelayForSyncPrevention(), MAX_BACKOFF_MILLIS);
  }

  // 当发起的请求已经成功，重置避退时间
  private synchronized void resetBackoff() {
    failureCount = 0;
  }

  // 更新避退的时间，如果请求失败
  public synchronized void updateBackoff(int responseCode) {
    if (isSuccessOrUnrecoverable(responseCode)) {
      resetBackoff();
      return;
    }

    failureCount++;
    long backoffMillis = computeBackoffMillis(responseCode);
    nextRequestTimeMillis = clock.currentTimeInMillis() + backoffMillis;
  }

  // 访问是否被允许
  public synchronized boolean isRequestAllowed() {
    // A zero failureCount allows requests at once, even though resetBackoff leaves
    // nextRequestTimeMillis unchanged.
    return failureCount == 0 || clock.currentTimeInMillis() > nextRequestTimeMillis;
  }

  /**
   * Returns whether the request was successful or if it cannot be recovered. Example of an
   * unrecoverable error is 401 Unauthorized.
   */
  private static boolean isSuccessOrUnrecoverable(int code) {
    return code >= 200 && code < 300 || code == 401 || code == 404;
  }

  private static boolean isRetryableStatus(int code) {
    return code == 429 || (code >= 500 && code < 600);
  }
}
