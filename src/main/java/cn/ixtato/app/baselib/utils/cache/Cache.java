/*
 * Declares an empty class with no fields or methods.
 */
package cn.ixtato.app.baselib.utils.cache;

public class Cache {
}
