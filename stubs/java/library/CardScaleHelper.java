/* Stand-in for the banner/card RecyclerView helper library (not served by the Maven registry here):
   the non-looping card variant of BannerScaleHelper (the app only declares a field of this type). */
package library;

public class CardScaleHelper extends BannerScaleHelper {
}
