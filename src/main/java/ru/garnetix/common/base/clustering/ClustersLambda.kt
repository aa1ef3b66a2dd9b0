/*
 * Groups map items into clusters for one viewport in a single greedy pass. Items are deduplicated,
 * those with non-finite coordinates are dropped, and the rest are projected and indexed in a
 * spatial grid. Each unvisited pivot becomes an anchor that takes every nearby item not strictly
 * closer to its current anchor, so later pivots can take items from earlier nodes. Each node then
 * becomes one merged cluster or several single-item clusters, depending on its member count.
 */
package ru.garnetix.common.base.clustering

import kotlin.math.abs
import kotlin.math.pow
import kotlinx.coroutines.CoroutineScope
import unnamed.CellKey
import unnamed.Cluster
import unnamed.ClusterItem
import unnamed.ClusterNode
import unnamed.IndexedItem
import unnamed.MapProjection
import unnamed.SpatialGrid
import unnamed.Viewport

class ClustersLambda(
    val layer: ClusterLayer,
    val points: List<ClusterItem>,
    val viewport: Viewport
) : suspend CoroutineScope.() -> List<Cluster> {

    override suspend fun invoke(scope: CoroutineScope): List<Cluster> {
        val zoom = viewport.zoom
        // Index is the position in the deduplicated list, counted before invalid items are
        // skipped, and it breaks ties in the sorts below.
        val projected = points.toSet().toList().mapIndexedNotNull { index, item ->
            val pos = item.position
            if (pos.latitude.isFinite() && pos.longitude.isFinite()) {
                IndexedItem(item, MapProjection.project(pos), index)
            } else null
        }
        if (projected.isEmpty()) return emptyList()
        val clampedZoom = zoom.coerceIn(0f, 30f)
        // Only whole zoom levels count: zoom 10.7 gives scale 256 × 1024 = 262144, a radius of
        // about 0.00038 projected units and an epsilon of about 0.00019.
        val scale = 256.0 * 2.0.pow(clampedZoom.toInt())
        val clusterRadius = 100.0 / scale
        val epsilon = clusterRadius / 2
        val grid = SpatialGrid(projected, epsilon)
        val visited = hashSetOf<IndexedItem>()
        val anchorById = hashMapOf<IndexedItem, Double>()
        val anchorNodeById = hashMapOf<IndexedItem, ClusterNode>()
        val nodes = mutableListOf<ClusterNode>()

        for (pivot in projected) {
            if (!visited.add(pivot)) continue
            val px = pivot.point.x
            val py = pivot.point.y
            val center = grid.cellOf(pivot)
            // Neighbouring grid columns, wrapped around the antimeridian
            val columns = (-1L..1L).map { Math.floorMod(center.x + it, grid.columns) }
            val neighbours = buildSet {
                // toSet drops repeated columns, which occur when the grid has fewer than three, so
                // no cell is scanned twice.
                for (nx in columns.toSet().toList()) {
                    for (dy in -1L..1L) {
                        val cell = CellKey(nx, center.y + dy)
                        grid.cells[cell]?.forEach { neighbour ->
                            val diffX =
                                abs((px - neighbour.point.x).let {
                                    // Wraps the x difference into [-0.5, 0.5] so that items on
                                    // either side of the edge count as close: 0.99 − 0.01 = 0.98
                                    // becomes −0.02.
                                    when {
                                        it > 0.5 -> it - 1.0
                                        it < -0.5 -> it + 1.0
                                        else -> it
                                    }
                                })
                            val diffY =
                                abs(py - neighbour.point.y)
                            // The test is a square of half-side epsilon; the pivot itself passes
                            // at zero difference, so a set of one means it is alone.
                            if (diffX <= epsilon && diffY <= epsilon) {
                                add(neighbour)
                            }
                        }
                    }
                }
            }.sortedWith(compareBy { it.index })
            if (neighbours.size == 1) {
                // Distance 0 means a later anchor can take this item only from exactly the same
                // position.
                anchorById[pivot] = 0.0
                val node = ClusterNode(pivot, linkedSetOf(pivot))
                nodes += node
                continue
            }
            val anchorNode = ClusterNode(
                anchor = pivot,
                members = LinkedHashSet()
            )
            nodes += anchorNode
            for (candidate in neighbours) {
                val dx =
                    (candidate.point.x - px).let {
                        when {
                            it > 0.5 -> it - 1.0
                            it < -0.5 -> it + 1.0
                            else -> it
                        }
                    }
                val dy = candidate.point.y - py
                val distanceSq = dx * dx + dy * dy
                val current = anchorById[candidate]
                // Ties move the candidate to this anchor; any node recorded for it in
                // anchorNodeById loses it first.
                if (current != null && current < distanceSq) continue
                anchorNodeById[candidate]?.members?.remove(candidate)
                anchorById[candidate] = distanceSq
                anchorNode.members.add(candidate)
                anchorNodeById[candidate] = anchorNode
            }
            visited.addAll(neighbours)
        }
        val clusters = mutableListOf<Cluster>()
        for (anchorNode in nodes) {
            val members = anchorNode.members
            val anchor = anchorNode.anchor.item
            val sortedMembers = members.sortedWith(
                compareBy({ it.point.x }, { it.point.y }, { it.index })
            )
            // Nodes emptied by later anchors yield nothing; four or more members form one cluster
            // at the anchor; one to three members each become a single-item cluster at their own
            // position, with center set to the anchor's position.
            val result: List<Cluster> = when {
                sortedMembers.isEmpty() -> emptyList()
                sortedMembers.size >= 4 -> {
                    listOf(
                        Cluster(
                            position = anchor.position,
                            items = sortedMembers.map { it.item }
                        )
                    )
                }
                else -> {
                    sortedMembers.map { member ->
                        val cluster = Cluster(
                            position = member.item.position,
                            items = listOf(member.item)
                        )
                        cluster.center = anchor.position
                        cluster
                    }
                }
            }
            clusters += result
        }
        return clusters
    }
}
