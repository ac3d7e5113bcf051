// Stand-ins for a library's feature module and the hook that starts it once features are flushed.
package modules

class FeatureModule

class FeatureModuleHook : Runnable {
    override fun run() {}
}
