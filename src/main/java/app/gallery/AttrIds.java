/*
 * Holds one int id in a public, static, non-final field.
 */
package app.gallery;

public abstract class AttrIds {
  public static int themeAttrId = 2130772001;
}
