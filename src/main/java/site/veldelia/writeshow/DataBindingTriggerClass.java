/*
 * Declares an empty public class with no fields or methods.
 */
package site.veldelia.writeshow;

public class DataBindingTriggerClass {
}
