/*
 * Empty marker interface with no methods, so a class implementing it only gains the BaseEntity
 * type.
 */
package cn.ixtato.app.baselib.bean;

public interface BaseEntity {

}
