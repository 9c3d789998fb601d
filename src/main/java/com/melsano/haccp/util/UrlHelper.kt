package com.melsano.haccp.util

object UrlHelper {

    /**
     * Turns what the user typed as the domain into a host name (with its port, if one is typed):
     * no scheme, no path, no spaces, lower case.
     */
    @JvmStatic
    fun formatHost(domain: String): String {
        return domain.trim().lowercase().removePrefix("https://").removePrefix("http://").substringBefore('/')
    }

}
