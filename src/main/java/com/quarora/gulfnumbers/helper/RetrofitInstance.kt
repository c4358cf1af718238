/*
 * Builds Retrofit clients for the two lookup APIs over one shared OkHttpClient. The client takes
 * its TLS socket factory and first trust manager from the platform default trust managers when the
 * object initializes. instance() wraps a base URL with Gson conversion and that client, and
 * searchApi and hajiriApi each create their service once, on first access.
 */
package com.quarora.gulfnumbers.helper

import com.quarora.gulfnumbers.data.api.Api
import com.quarora.gulfnumbers.data.api.HajiriApi

import java.security.KeyStore
import java.security.SecureRandom
import java.util.concurrent.TimeUnit

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    // Platform default trust managers, so server certificates are validated
    val trustManagers: Array<TrustManager> =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            .apply { init(null as KeyStore?) }
            .trustManagers

    /**
     * Each read builds a new TLS context. Properties initialize in declaration order, so
     * trustManagers must stay above client.
     */
    val sslContext: SSLContext
        get() {
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, trustManagers, SecureRandom())
            return sslContext
        }

    /**
     * The cast throws if the first default trust manager is not an X509TrustManager.
     */
    val client = OkHttpClient.Builder()
        .connectTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .sslSocketFactory(sslContext.socketFactory, trustManagers[0] as X509TrustManager)
        .build()

    /**
     * Builds a new Retrofit on every call; Retrofit rejects a base URL that does not end in "/".
     */
    fun instance(baseUrl: String) : Retrofit {
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(client)
            .build()
    }

    /**
     * Created on first use and reused afterwards, on the api_url that SplashAct stored, if any.
     */
    val searchApi: Api by lazy {
        // A later setApiUrl call does not change this instance.
        instance(getApiUrl().ifEmpty { "https://search.example/v2/" }).create(Api::class.java)
    }

    val hajiriApi: HajiriApi by lazy {
        instance("https://directory.example/api/").create(HajiriApi::class.java)
    }
}
