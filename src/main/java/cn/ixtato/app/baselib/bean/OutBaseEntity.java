/*
 * Concrete, empty class implementing the BaseEntity marker, so it can be created wherever a
 * BaseEntity is needed.
 */
package cn.ixtato.app.baselib.bean;

public class OutBaseEntity implements BaseEntity {

}
