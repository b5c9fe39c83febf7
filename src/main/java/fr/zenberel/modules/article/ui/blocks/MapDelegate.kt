/*
 * Shows a non-interactive map section for an article that has a position or GeoJSON. mapVisible is
 * fixed at construction, and init inflates the stub, forwards onCreate and onResume to the MapView
 * and asks for the map. onMapReady stores the map, disables gestures and then draws either the
 * GeoJSON shapes or one marker. map is lateinit and set only in onMapReady, so setupMapLocation
 * must run after it.
 */
package fr.zenberel.modules.article.ui.blocks

import android.content.Context
import android.view.ViewStub
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import fr.zenberel.modules.article.R
import fr.zenberel.modules.common.model.item.Article
import fr.zenberel.modules.common.utils.MapUtils
import fr.zenberel.modules.common.utils.ResourceUtil
import fr.zenberel.modules.common.utils.StringUtils
import fr.zenberel.modules.common.utils.geojson.GeoJsonParser

class MapDelegate(private val fragment: Fragment,
                  article: Article?,
                  viewStub: ViewStub?)
    : BlockDelegate(article, viewStub), OnMapReadyCallback {

    private val mapVisible: Boolean
    private var mapView: MapView? = null
    private lateinit var map: GoogleMap

    init {
        // GeoJSON counts only when StringUtils.hasLength accepts it; a null article always hides
        // the map.
        mapVisible = article != null && (article.hasPosition() || StringUtils.hasLength(article.geoJson))
    }

    override fun init(context: Context) {
        // Nothing is inflated when the map is hidden or the stub is missing.
        if (mapVisible && viewStub != null && viewStub.get() != null) {
            val inflatedLayout = viewStub.get().inflate()

            val title = inflatedLayout.findViewById<TextView>(R.id.header)
            applySectionStyle(title, R.string.article_section_map)

            mapView = inflatedLayout.findViewById(R.id.map)
            mapView?.let {
                // No saved state is passed, and onResume is called at once so the map renders
                // without further lifecycle forwarding.
                it.onCreate(null)
                it.getMapAsync(this)
                it.onResume()
            }
        }
    }

    override fun onMapReady(googleMap: GoogleMap) {
        MapUtils.fakePosition(googleMap)
        this.map = googleMap

        // An empty click listener takes taps, and together with the disabled gestures this keeps
        // the map static.
        googleMap.setOnMapClickListener { }
        map.uiSettings.setAllGesturesEnabled(false)

        setupMapLocation()
    }

    private fun setupMapLocation() {
        mapView?.let {
            val context = it.context
            // GeoJSON wins over the article's point position when both exist.
            if (StringUtils.hasLength(article.geoJson)) {
                val geojsonParser = GeoJsonParser(article.geoJson)
                geojsonParser.styleWithColor(ResourceUtil.getColor(context, R.attr.zenberel_color_primary))
                geojsonParser.markerIcon = MapUtils.getPrimaryColoredLocationIcon(context)
                // The camera moves to the shapes' bounding box before the shapes are added.
                map.moveCamera(MapUtils.zoomOn(geojsonParser.boundingBox, 10))
                geojsonParser.addToMap(map, null, null)
            } else {
                // With no GeoJSON, mapVisible implies hasPosition() was true.
                val location = LatLng(article.latitude, article.longitude)
                // Zoom 16 frames the single point closely.
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(location, 16f))
                val options = MarkerOptions()
                        .position(location)
                        .icon(MapUtils.getPrimaryColoredLocationIcon(context))
                map.addMarker(options)
            }
        }
    }
}
