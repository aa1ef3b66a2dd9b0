/*
 * Clusters the points on the Default dispatcher, then reconciles map markers with the result
 * unless the zoom or viewport changed in the meantime. It ends running animations, diffs the new
 * clusters against the cluster-to-marker cache, stores the new order and viewport in the layer
 * state, and then adds and removes markers. Zooming in starts new markers at a matching earlier
 * cluster and animates them outward; zooming out by less than three levels animates removed
 * markers into a matching new cluster.
 */
package ru.garnetix.common.base.clustering

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.BitmapMarkerIcon
import unnamed.ClusterItem
import unnamed.MarkerSpec
import unnamed.Viewport

class ScheduleRenderLambda(
    val zoomLevel: Int,
    val layer: ClusterLayer,
    val viewport: Viewport,
    val points: List<ClusterItem>
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope): Unit {
        val clusters = withContext(Dispatchers.Default, ClustersLambda(layer, points, viewport))
        // Results are dropped when the layer's zoom level or its last viewport's zoom no longer
        // matches the ones clustered for, so they cannot overwrite newer markers.
        if (zoomLevel != layer.currentZoom) return
        val currentViewport: Viewport? = layer.lastViewport
        val lastZoom: Float? = currentViewport?.zoom
        if (lastZoom != viewport.zoom) return

        val state = layer.state
        val markers = state.markers
        val clusterOrder = state.order
        val cache = state.cache
        // The !! holds because viewport.zoom is a non-null Float, so the check above passed only
        // with a non-null currentViewport.
        val lastBounds = currentViewport!!.bounds
        val zoom = currentViewport.zoom
        val animators = state.animating
        // Ending animations over a copy and then clearing the set leaves no marker mid-animation
        // when positions are read below.
        for (animator in animators.toList()) {
            animator.end()
        }
        animators.clear()
        val previousOrder = clusterOrder.toList()
        val previousViewport = state.lastViewport
        // Both diffs rely on Cluster equality: a cluster equal to a cached key keeps its existing
        // marker untouched.
        val toAdd = clusters.filterNot {
            cache.containsKey(it)
        }
        val toRemove = cache.keys.filterNot {
            clusters.contains(it)
        }
        // delta is 1 only when zooming in; zoomDelta is the signed change, and it is 0 on the
        // first render.
        val delta = if (previousViewport != null && zoom > previousViewport.zoom) 1 else 0
        val zoomDelta = if (previousViewport == null) 0f else zoom - previousViewport.zoom
        clusterOrder.clear()
        clusterOrder.addAll(clusters)
        state.lastViewport = currentViewport

        for (cluster in toAdd) {
            // An earlier cluster is sought as the marker's starting point only when zooming in and
            // only for a cluster centred inside the last bounds.
            val source = if (delta != 0 && lastBounds.contains(cluster.center)) {
                ClusterRenderer.findMatching(
                    previousOrder,
                    cluster.center,
                    currentViewport,
                    previousViewport
                )
            } else {
                null
            }
            val markerId = "catalog-cluster-" + state.nextMarkerId++
            val items = cluster.items
            val iconFactory = state.iconFactory
            // Groups share one bitmap cached per item count; a single item uses its own icon from
            // the provider.
            val icon = if (items.size > 1) {
                val count = items.size
                val iconCache = iconFactory.iconCache
                var clusterIcon = iconCache.get(count)
                if (clusterIcon == null) {
                    // Renders the count badge layout into a bitmap and caches it per count
                    val context = iconFactory.context
                    val view = LayoutInflater.from(context).inflate(2131558781, null) as RelativeLayout
                    val label = view.findViewById<TextView>(2131362471)
                    val background = GradientDrawable()
                    background.shape = GradientDrawable.RECTANGLE
                    background.cornerRadius = context.resources.getDimensionPixelSize(2131166084).toFloat()
                    val style = iconFactory.style
                    background.setColor(style.backgroundColor)
                    background.setStroke(style.strokeWidth, style.strokeColor)
                    label.background = background
                    label.setTextColor(style.textColor)
                    label.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize)
                    label.text = count.toString()
                    // An UNSPECIFIED spec lets the layout take its natural size, which then sizes
                    // the bitmap; layout runs before draw so the children have positions.
                    val measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                    view.measure(measureSpec, measureSpec)
                    view.layout(0, 0, view.measuredWidth, view.measuredHeight)
                    val bitmap = Bitmap.createBitmap(view.measuredWidth, view.measuredHeight, Bitmap.Config.ARGB_8888)
                    bitmap.eraseColor(Color.TRANSPARENT)
                    view.draw(Canvas(bitmap))
                    val created = BitmapMarkerIcon(bitmap)
                    iconCache.put(count, created)
                    clusterIcon = created
                }
                clusterIcon
            } else {
                iconFactory.itemIconProvider(items.first())
            }
            // With a source, the marker starts at the source's position and animateMerge then
            // moves it to the cluster's position.
            val marker = state.clusterFactory.create(
                MarkerSpec(
                    markerId,
                    source?.position ?: cluster.position,
                    icon
                )
            )
            cache[cluster] = marker
            markers[marker.id] = cluster
            if (source != null) {
                state.animateMerge(marker, cluster.position, false)
            }
        }

        for (cluster in toRemove) {
            val marker = cache.remove(cluster) ?: continue
            markers.remove(marker.id)
            // Zooming from 12 to 10 gives delta 0 and zoomDelta −2, so a removed marker inside the
            // last bounds animates into the matching new cluster; from 12 to 8 the change is −4,
            // and the marker is removed at once.
            val target = if (delta == 0 && zoomDelta > -3f) {
                if (lastBounds.contains(marker.position)) {
                    ClusterRenderer.findMatching(
                        clusters,
                        cluster.position,
                        currentViewport,
                        previousViewport
                    )
                } else {
                    null
                }
            } else {
                null
            }
            // Without a target the marker is removed immediately; otherwise animateMerge is called
            // with true in place of removal here.
            if (target == null) {
                marker.remove()
            } else {
                state.animateMerge(marker, target.position, true)
            }
        }

        return Unit
    }
}
