package site.veldelia.mvvm_framework;

/**
 * Binding variable ids this module uses; the values are the application's (site.veldelia.writeshow.BR).
 */
public class BR {
  /**
   * Must equal the application's BR.data, because bindings set the variable by this id.
   */
  public static final int data = 1;
}
