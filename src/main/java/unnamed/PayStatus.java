/*
 * Integer status constants, from -1 for invalid to 2 for closed.
 */
package unnamed;

public interface PayStatus {

  int STATUS_INVALID = -1;

  int STATUS_PENDING = 0;

  int STATUS_DONE = 1;

  int STATUS_CLOSED = 2;
}
