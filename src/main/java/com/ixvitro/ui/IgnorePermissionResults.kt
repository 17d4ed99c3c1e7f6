/*
 * Permission-result callback that discards the permission-to-granted map it receives.
 */
package com.ixvitro.ui

internal object IgnorePermissionResults : (Map<String, Boolean>) -> Unit {

    @Suppress("EmptyFunctionBlock")
    override fun invoke(results: Map<String, Boolean>) {}
}
