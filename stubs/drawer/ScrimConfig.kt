// Stand-in for a library's drawer scrim settings: the scrim's starting alpha (0x99 of the default
// drawer scrim colour 0x99000000).
package drawer

object ScrimConfig {
    var startAlpha: Int = 0x99
}
