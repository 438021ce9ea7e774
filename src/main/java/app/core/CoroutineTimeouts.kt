/*
 * Registers a listener stub wrapping a TaskSource with a remote service through a binder
 * transaction, and offers two small static helpers. transactRequest writes the service descriptor
 * and the stub into a Parcel, then transacts. It rethrows any exception the remote side reported,
 * and always recycles both Parcels. appendOrCollect turns a single value into an ArrayList as more
 * elements arrive. withTimeoutOrNullHelper runs a suspending block under a time limit. The stop
 * and status callbacks do nothing.
 */
package app.core

import android.os.Parcel
import api.ChannelProxy
import channel.ChannelListenerStub
import channel.RemoteApi
import channel.RemoteChannel
import channel.RemoteService
import extract.ChannelHandler
import extract.ChannelHandlerImpl
import extract.ChannelListener
import extract.ChannelStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withTimeoutOrNull
import remote.RemoteRequest
import tasks.TaskSource

class CoroutineTimeouts() : RemoteRequest, ChannelListener {
    constructor(api: RemoteApi) : this()

    override fun onStop() {}
    override fun onStatusChanged(status: ChannelStatus) {}
    override fun createHandler(componentIndex: Int, maxComponents: Int): ChannelHandler = ChannelHandlerImpl()

    /**
     * Both arguments are cast without checks: a component that is not a RemoteChannel, or a
     * request that is not a TaskSource, throws ClassCastException before any Parcel is obtained.
     */
    override fun transactRequest(component: ChannelProxy, request: Any?) {
        val remoteChannel = component as RemoteChannel
        val taskSource = request as TaskSource
        val service = remoteChannel.getService() as RemoteService
        val stub = ChannelListenerStub(taskSource)
        val data = Parcel.obtain()
        // The interface token goes first so the receiving side can check the descriptor before it
        // reads the binder.
        data.writeInterfaceToken(service.descriptor)
        data.writeStrongBinder(stub)
        val reply = Parcel.obtain()
        try {
            service.binder.transact(1, data, reply, 0)
            // readException rethrows an exception written by the remote side; the finally block
            // still recycles both Parcels.
            reply.readException()
        } finally {
            data.recycle()
            reply.recycle()
        }
    }

    companion object {
        /**
         * Keeps one element as itself and switches to a list on the second. Null plus A gives A,
         * and A plus B gives a new list [A, B]. An existing ArrayList has the element appended in
         * place and comes back as the same object, so an element that is itself an ArrayList is
         * treated as the collection.
         */
        @JvmStatic
        fun appendOrCollect(existingElement: Any?, element: Any): Any? {
            return when (existingElement) {
                null -> element
                is ArrayList<*> -> {
                    @Suppress("UNCHECKED_CAST")
                    (existingElement as ArrayList<Any>).add(element)
                    existingElement
                }
                else -> {
                    // The new list starts with room for four entries.
                    val list = ArrayList<Any>(4)
                    list.add(existingElement)
                    list.add(element)
                    list
                }
            }
        }

        /**
         * A timeout of zero or less returns null at once without running the block. Otherwise the
         * result is the block's value, or null if it does not finish within timeoutMillis, so a
         * block that returns null cannot be told apart from a timeout.
         */
        @JvmStatic
        suspend fun withTimeoutOrNullHelper(timeoutMillis: Long, block: suspend CoroutineScope.() -> Any?): Any? {
            return if (timeoutMillis <= 0L) null else withTimeoutOrNull(timeoutMillis, block)
        }
    }
}
