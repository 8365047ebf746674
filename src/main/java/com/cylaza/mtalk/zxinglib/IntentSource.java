package com.cylaza.mtalk.zxinglib;

/**
 * The source from which Intent information came. Basically, this can be one of 1. Manually spawned
 * in the app (since the {@link android.app.SearchManager} infrastructure is not leveraged here) 2.
 * From the Barcode Scanner app itself (when returning results from bookmarks, history, etc.) 3. From
 * another app entirely using the public intent API 4. From one of our curated HTTP links
 * (https://zxing.appspot.com/scan)
 */
enum IntentSource {
  /**
   * NONE marks that the intent came from none of the sources described above.
   */
  NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE
}
