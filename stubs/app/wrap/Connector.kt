/*
 * Stand-in for an unidentified library base class under a renamed package (not served): keeps the device it is attached to.
 */
package app.wrap

interface CameraDevice

abstract class Connector(val name: String) {
    open lateinit var channel: CameraDevice

    open fun attach(device: CameraDevice) {
        channel = device
    }
}
