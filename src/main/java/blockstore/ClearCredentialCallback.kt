/*
 * Binder callback stub for clearing a restore credential. For transaction code 1 it reads a Status
 * and a flag from the parcel, checks that no data is left, and completes completionSource through
 * ResultKt.completeTask. Any other code returns false.
 */
package blockstore

import android.os.Parcel
import com.google.android.gms.common.api.Status
import com.google.android.gms.internal.auth_blockstore.zzb
import com.google.android.gms.internal.auth_blockstore.zzc
import com.google.android.gms.tasks.TaskCompletionSource
import taskresults.ResultKt

class ClearCredentialCallback(@JvmField val completionSource: TaskCompletionSource<Void>) :
    zzb("com.google.android.gms.auth.blockstore.restorecredential.internal.IClearRestoreCredentialCallback") {
    override fun dispatchTransaction(
        code: Int,
        data: Parcel,
        reply: Parcel?,
        flags: Int
    ): Boolean {
        // Returning false leaves other transaction codes unhandled here.
        if (code != 1) return false
        val status = zzc.zza(data, Status.CREATOR)
        val flag = zzc.zzd(data)
        enforceNoDataAvail(data)
        ResultKt.completeTask(status, flag, completionSource)
        return true
    }
}
