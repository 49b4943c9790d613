/*
 * Callback contract: start, stop, per-value handling and attachment to a Binder.
 */
package unnamed;

public interface OdidCallback {
  void start();

  void stop();

  void handle(Object nodeId, Object value);

  void accept(Binder parent);
}
