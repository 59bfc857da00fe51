/*
 * A Connector whose channel is set by attach; reading it before attach throws.
 */
package app.wrap

abstract class ChannelNode(name: String) : Connector(name) {
    override lateinit var channel: CameraDevice

    override fun attach(device: CameraDevice) {
        super.attach(device)
        channel = device
    }
}
