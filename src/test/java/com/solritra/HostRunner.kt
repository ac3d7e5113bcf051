package com.solritra

import host.AndroidKeyStoreProvider
import org.robolectric.RobolectricTestRunner

/** Robolectric with the host's part that a device has: the AndroidKeyStore provider. */
class HostRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    init {
        AndroidKeyStoreProvider.install()
    }
}
