/* Stand-in for the com.github.library RecyclerView adapter library (not served by the Maven registry here):
   kinds of loading indicator. */
package com.github.library.view;

public enum LoadType {
    CUSTOM,
    CUBES,
    SWAP,
    EAT_BEANS
}
