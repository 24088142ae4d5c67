/*
 * An empty public class with no fields or methods beyond the default constructor.
 */
package cn.ixtato.app.baselib.playp2p.core;

public class CBoxP2P {
}
