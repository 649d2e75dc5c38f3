/*
 * Holds the single shared AdServiceProvider, created when this class is first initialized.
 */
package adservice;

abstract class SingletonHolder {
    static final AdServiceProvider instance = new AdServiceProvider();
}
