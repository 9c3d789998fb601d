package com.melsano.haccp.util

/**
 * The API's path and the app's OAuth client.
 */
object Codes {

    val basePath = "/"

    val clientId = "haccp-mobile"

    val clientSecret = "haccp-mobile-secret"

    val grantType = "password"

}
