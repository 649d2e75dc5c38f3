/*
 * Keeps a single int id as a mutable public static field.
 */
package app.work;

public abstract class ConfigIds {
  public static int configId = 2130968583;
}
