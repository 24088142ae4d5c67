package cn.ixtato.app.componenthome.fans.util;

/**
 * Slot for the helper that picks which list video plays while the square list scrolls. The list
 * adapter declares a field of this type but does its own visibility checks.
 */
public class FansScrollCalculatorHelper {
}
