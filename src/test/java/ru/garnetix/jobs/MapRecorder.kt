/*
 * Supplies the map machinery for the map screens: dynamic proxies answer the GoogleMap,
 * projection, UI-settings, marker, camera-update and bitmap-descriptor interfaces. Calls the app
 * makes reach the map proxy by method name. Camera moves overwrite [camera], added markers join
 * [pins], and listener setters are kept by setter name. Tests then read [camera] and [pins], or
 * call [stop] and [tap] to raise the listeners the app registered. The visible region is worked
 * out from the camera so that area queries see a plausible viewport.
 */
package ru.garnetix.jobs

import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.internal.maps.zzah
import com.google.android.gms.internal.maps.zzi
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.google.android.gms.maps.internal.IGoogleMapDelegate
import com.google.android.gms.maps.internal.IProjectionDelegate
import com.google.android.gms.maps.internal.IUiSettingsDelegate
import com.google.android.gms.maps.internal.zzav
import com.google.android.gms.maps.internal.zzd
import com.google.android.gms.maps.internal.zzp
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.VisibleRegion
import java.lang.reflect.Proxy

/**
 * Test stand-in for the map engine Google Play services would supply (absent under Robolectric): a real
 * GoogleMap over a recording delegate that keeps the camera, the markers added and the listeners set,
 * and ends camera animations at once.
 */
class MapRecorder {
    /**
     * One marker the app added; its delegate answers from [position] and [options], and removal
     * only sets [removed], so the pin stays in [pins].
     */
    class Pin(val options: MarkerOptions) {
        var position: LatLng = options.position
        var removed = false
        val delegate: zzah = proxy(zzah::class.java) { self, name, a ->
            when (name) {
                "zzj" -> position
                "zzw" -> { position = a[0] as LatLng; null }
                "zzm" -> options.title
                "zzo" -> { removed = true; null }
                "zzE" -> a[0] === self
                "zzg" -> System.identityHashCode(self)
                else -> null
            }
        }
    }

    /**
     * Starts at (0, 0), zoom 2, with no tilt or bearing, until the app moves the camera.
     */
    var camera = CameraPosition(LatLng(0.0, 0.0), 2f, 0f, 0f)
    val pins = mutableListOf<Pin>()
    /**
     * Keyed by setter name, for example "setOnCameraIdleListener"; a second call to the same
     * setter replaces the entry.
     */
    private val listeners = HashMap<String, Any?>()

    val map = GoogleMap(proxy(IGoogleMapDelegate::class.java) { _, name, a ->
        when {
            name == "getCameraPosition" -> camera
            name == "getProjection" -> proxy(IProjectionDelegate::class.java) { _, n, _ -> if (n == "getVisibleRegion") region() else null }
            name == "getUiSettings" -> proxy(IUiSettingsDelegate::class.java) { _, _, _ -> null }
            // Returns the pin's delegate, which GoogleMap wraps as the Marker the app gets back.
            name == "addMarker" -> Pin(a[0] as MarkerOptions).also { pins += it }.delegate
            // The update arrives wrapping the CameraPosition built by the factory in init. When
            // the last argument is a callback, it is called at once. moveCamera's only argument is
            // the update, so the cast yields null and nothing is called.
            name == "moveCamera" || name.startsWith("animateCamera") -> {
                camera = ObjectWrapper.unwrap(a[0] as IObjectWrapper) as CameraPosition
                (a.last() as? zzd)?.zzc()
            }
            name.startsWith("setOn") -> listeners.put(name, a[0])
            else -> null
        }
    })

    init {
        // Each camera update becomes a wrapped CameraPosition; newLatLng keeps the current zoom,
        // and any other factory call fails naming the method.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate::class.java) { _, name, a ->
            ObjectWrapper.wrap<Any>(when (name) {
                "newCameraPosition" -> a[0]!!
                "newLatLngZoom" -> CameraPosition(a[0] as LatLng, a[1] as Float, 0f, 0f)
                "newLatLng" -> CameraPosition(a[0] as LatLng, camera.zoom, 0f, 0f)
                else -> error(name)
            })
        })
        // Each descriptor wraps the call's first argument, or 0 when there is none.
        BitmapDescriptorFactory.zza(proxy(zzi::class.java) { _, _, a -> ObjectWrapper.wrap<Any>(a.firstOrNull() ?: 0) })
    }

    /** The camera comes to rest, as after a pan or zoom. */
    fun stop() = (listeners["setOnCameraIdleListener"] as zzp).zzb()

    /**
     * Throws when the app never set a marker-click listener, since the missing entry cannot be
     * cast.
     */
    fun tap(pin: Pin) = (listeners["setOnMarkerClickListener"] as zzav).zzb(pin.delegate)

    /** What a 1024-px-wide screen shows around the camera's target (256-px tiles). */
    private fun region(): VisibleRegion {
        val t = camera.target
        // A 1024-px screen holds four 256-px tiles, and the world's 360 degrees span 256·2^zoom
        // px, so half the width is 720/2^zoom degrees. At zoom 10 that is about 0.70 degrees each
        // way; at zoom 2 it is 180.
        val h = 720 / Math.pow(2.0, camera.zoom.toDouble())
        val sw = LatLng(t.latitude - h, t.longitude - h)
        val ne = LatLng(t.latitude + h, t.longitude + h)
        return VisibleRegion(sw, LatLng(sw.latitude, ne.longitude), LatLng(ne.latitude, sw.longitude), ne, LatLngBounds(sw, ne))
    }

    companion object {
        /**
         * The object methods (equals, hashCode, toString) are answered by identity and type name;
         * every other call goes to [answer].
         */
        fun <T> proxy(type: Class<T>, answer: (Any, String, Array<Any?>) -> Any?): T =
            type.cast(Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { self, m, args ->
                val a = args ?: emptyArray()
                when (m.name) {
                    "equals" -> self === a[0]
                    "hashCode" -> System.identityHashCode(self)
                    "toString" -> type.simpleName
                    else -> answer(self, m.name, a).takeIf { m.returnType != Void.TYPE } ?: when (m.returnType) {
                        java.lang.Boolean.TYPE -> false
                        Integer.TYPE -> 0
                        java.lang.Float.TYPE -> 0f
                        else -> null
                    }
                }
            })
    }
}
