/*
 * Has TransportController write the mesh state to a file, then sets meshMsg to wrote followed by
 * that file's name.
 */
package com.ixvitro.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import com.ixvitro.transport.TransportController

internal class WriteMeshStateFile(private val context: Context, private val meshMsg: MutableState<String>) : () -> Unit {

    override fun invoke() {
        val out = TransportController.writeMeshStateFile(context)
        meshMsg.value = "wrote ${out.name}"
    }
}
