/*
 * Pairs a zzbk token with a package name string as a value object, with equality and hashing over
 * both fields and an accessor that returns the string.
 */
package com.google.android.gms.internal.auth

class zzfn(
    experimentToken: zzbk,
    configPackageName: String,
) {
    private val zza: zzbk = experimentToken
    private val zzb: String = configPackageName

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is zzfn) {
            return false
        }
        if (zza != other.zza) {
            return false
        }
        if (zzb != other.zzb) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        // Computes 31 times the token's hash plus the name's hash, so equal objects always hash
        // equally.
        return zza.hashCode() * 31 + zzb.hashCode()
    }

    override fun toString(): String {
        return "ExperimentTokenData(experimentToken=$zza, configPackageName=$zzb)"
    }

    fun zza(): String {
        return zzb
    }
}
