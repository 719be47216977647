/*
 * Application subclass that, at process start, sets up crash reporting, analytics, icon fonts, the
 * shared Picasso image loader, a notification channel and emoji support, in the order written in
 * onCreate. The companion keeps the running instance in a static field, so other code can reach
 * the context, analytics, a private file directory and a combined log without a Context argument.
 * Its getters use non-null assertions and work only after onCreate has stored the instance and,
 * for analytics, set that field.
 */
package com.ralvirex.premiumapp3

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationManagerCompat
import androidx.emoji.bundled.BundledEmojiCompatConfig
import androidx.emoji.text.EmojiCompat
import androidx.multidex.MultiDexApplication

import com.ralvirex.premiumapp3.services.ProfileController
import com.ralvirex.premiumapp3.utils.RalvirexIcons
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.bugsee.library.Bugsee
import com.bugsee.library.LaunchOptions
import com.bugsee.library.data.VideoMode
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.mikepenz.iconics.Iconics
import com.mikepenz.iconics.typeface.library.fontawesome.FontAwesome
import com.squareup.picasso.OkHttp3Downloader
import com.squareup.picasso.Picasso

import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.OkHttpClient

class ApplicationInstance : MultiDexApplication() {

    private var analytics: FirebaseAnalytics? = null

    override fun onCreate() {
        // Stored before super.onCreate so that code run during startup can already use the
        // companion's context getter.
        mInstance = this
        super.onCreate()
        Bus.registerSubscriber(this)
        FirebaseApp.initializeApp(this)
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)
        analytics = FirebaseAnalytics.getInstance(this)
        Iconics.init(applicationContext)
        Iconics.registerFont(RalvirexIcons)
        Iconics.registerFont(FontAwesome)
        
        Bugsee.setAttribute("Agent ID", "32877")

        FirebaseCrashlytics.getInstance().setCustomKey("AGENT_ID", "32877")
        FirebaseCrashlytics.getInstance().setCustomKey("FLAVOR", "jenkins")

        // Identity keys are attached only when the stored user id is positive; for 0 or below,
        // reports carry no user details.
        if (ProfileController.userId > 0) {
            FirebaseCrashlytics.getInstance().setUserId(ProfileController.userId.toString())
            FirebaseCrashlytics.getInstance().setCustomKey("EMAIL", ProfileController.userName)
            FirebaseCrashlytics.getInstance().setCustomKey("FULL_NAME", ProfileController.fullName)
        }

        // Setup Picasso to handle the token
        val picassoClient = OkHttpClient.Builder()
            .readTimeout(PICASSO_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .connectTimeout(PICASSO_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .cache(cache)
            .addInterceptor { chain ->
                val original = chain.request()

                // The interceptor runs for each request, so every image fetch reads the token at
                // that moment rather than once at startup.
                val request = original.newBuilder()
                        .addHeader("token", Tasks.getToken())
                        .build()

                chain.proceed(request)
            }
        val okHttp3Downloader = OkHttp3Downloader(Bugsee.addNetworkLoggingToOkHttpBuilder(picassoClient).build())
        val picasso = Picasso.Builder(this)
                .downloader(okHttp3Downloader)
                .build()

        // Picasso accepts a singleton only once and throws if one already exists, so this must run
        // before any Picasso.get() call.
        Picasso.setSingletonInstance(picasso)

        createNotificationChannel()

        val config: EmojiCompat.Config = BundledEmojiCompatConfig(this)
        EmojiCompat.init(config)
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel("EVENT_SERVICE_CHANNEL_ID", getString(R.string.event_channel_name), NotificationManager.IMPORTANCE_HIGH)
            NotificationManagerCompat.from(this).createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Computed on each access, so every read builds a new Cache; here it is read once, giving a 50
     * MiB (52,428,800 bytes) disk cache. mkdir creates one level, enough because cacheDir already
     * exists.
     */
    private val cache: Cache
        get() {
            val picassoCache = File(cacheDir, PICASSO_IMAGES_DIR)
            if (!picassoCache.isDirectory) {
                picassoCache.mkdir()
            }
            return Cache(picassoCache, CACHE_SIZE.toLong())
        }


    private fun getLaunchOptions(): LaunchOptions {
        val launchOptions = LaunchOptions()
        // Chooses video mode V2 on API 24 (N) and above, V1 below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            launchOptions.Video.videoMode = VideoMode.V2
        } else {
            launchOptions.Video.videoMode = VideoMode.V1
        }
        return launchOptions
    }

    companion object {
        private const val PICASSO_IMAGES_DIR = "picasso-images"
        private const val PICASSO_TIMEOUT = 30
        private const val CACHE_SIZE = 50 * 1024 * 1024

        private var mInstance: ApplicationInstance? = null

        @JvmStatic
        val context: ApplicationInstance
            get() = mInstance!!

        @JvmStatic
        fun getBlobPrefsDirectory(): File {
            // mkdirs creates the BLOB folder under filesDir on first use; later calls return the
            // existing folder.
            val directory = File(ApplicationInstance.context.filesDir, "BLOB")
            if (!directory.isDirectory) {
                directory.mkdirs()
            }
            return directory
        }

        /**
         * Throws a NullPointerException if read before onCreate reaches the analytics assignment.
         */
        @JvmStatic
        val analytics: FirebaseAnalytics
            get() = mInstance!!.analytics!!

        /**
         * Sends the message to logcat under the tag "Log" and to the Crashlytics log, where it is
         * attached to later crash reports.
         */
        @JvmStatic
        fun log(msg: String) {
            Log.d("Log", msg)
            FirebaseCrashlytics.getInstance().log(msg)
        }
    }
}
