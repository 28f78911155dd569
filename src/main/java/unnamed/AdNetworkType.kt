/*
 * Lists two ad networks, each carrying a lowercase string key.
 */
package unnamed

enum class AdNetworkType(val key: String) {
    GAM("gam"),
    ADMOB("admob"),
}
