/*
 * A custom Robolectric runner. It adds the AndroidKeyStore provider when it is created, turns on
 * content-provider creation in each test's sandbox, and names PlayServicesHost as the test
 * lifecycle. Before each test, PlayServicesHost reads a certificate out of the play-services
 * library through reflection and registers two packages signed with it in the shadow package
 * manager. Activities built later in the test therefore find Play services installed.
 */
package com.solritra

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import com.google.android.gms.common.GoogleApiAvailability
import host.AndroidKeyStoreProvider
import org.junit.runners.model.FrameworkMethod
import org.robolectric.DefaultTestLifecycle
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.TestLifecycle
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import java.lang.reflect.Method

/**
 * Robolectric with the host's part that a device has: the AndroidKeyStore provider, the manifest's
 * content providers created at the app's start (Robolectric leaves them out by default), and Google
 * Play services installed (see [PlayServicesHost]).
 */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        // Runs when the runner is created, once per test class and before any of its tests.
        AndroidKeyStoreProvider.install()
    }

    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Called by name through reflection, so if the test environment lacks
        // setInstallContentProviders(boolean), it fails when the test runs rather than at compile
        // time.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        // The flag is set before super.beforeTest, so it is already on while Robolectric prepares
        // the test.
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }

    override fun getTestLifecycleClass(): Class<out TestLifecycle> = PlayServicesHost::class.java
}

/**
 * Once the app has started, the host's package manager holds what a phone with Google Play has:
 * the Play services (com.google.android.gms) and Play Store (com.android.vending) packages, at the
 * Play services version this app is built with, enabled and signed with the Google certificate
 * that the real play-services-base checks (the first one of its own list, zzl.zza), so
 * GoogleApiAvailability.isGooglePlayServicesAvailable answers SUCCESS.
 */
class PlayServicesHost : DefaultTestLifecycle() {
    override fun beforeTest(method: Method) {
        // Reads the static field zza of zzl through reflection, bypassing its access modifier;
        // only the first element of that array is used.
        val known = Class.forName("com.google.android.gms.common.zzl").getDeclaredField("zza").apply { isAccessible = true }.get(null) as Array<*>
        // Calling zzc on that element gives the bytes used as the signature of both packages.
        val cert = Class.forName("com.google.android.gms.common.zzi").getDeclaredMethod("zzc").apply { isAccessible = true }.invoke(known[0]) as ByteArray
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // Both packages get the same version, signature and enabled flag.
        for (name in listOf("com.google.android.gms", "com.android.vending")) {
            packages.installPackage(PackageInfo().apply {
                packageName = name
                @Suppress("DEPRECATION")
                versionCode = GoogleApiAvailability.GOOGLE_PLAY_SERVICES_VERSION_CODE
                signatures = arrayOf(Signature(cert))
                // The enabled flag lives on applicationInfo, so each package gets its own with
                // enabled set.
                applicationInfo = ApplicationInfo().apply { packageName = name; enabled = true }
            })
        }
    }
}
