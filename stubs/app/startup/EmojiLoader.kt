// Stand-ins for a library's background emoji-font loader (its config, loader and callbacks); only
// what DispatchRunnable kind 6 uses. No font provider is available here, so there is no config.
package app.startup

import android.content.Context

class EmojiConfig(val metadataLoader: Any)

class EmojiLoader(val context: Context) {
    companion object {
        /** The default config for this device, or null without a font provider. */
        fun createConfig(context: Context): EmojiConfig? = null
    }
}
