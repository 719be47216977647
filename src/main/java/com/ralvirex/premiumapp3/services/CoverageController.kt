/*
 * Singleton that decides whether a map point lies inside the service area and keeps operator
 * coverage data fresh. isInLocalZone first tries the agent's polygon from settings through
 * contains. Failing that, it uses a list of coverage circles loaded lazily from preferences.
 * Reading that list starts a main-looper handler loop that refetches coverage every five minutes.
 * Responses arrive through the Bus in handleGetCabXOperatorCoverage: a success is saved and
 * cached, and a timeout or failure schedules a retry after 30 seconds.
 */
package com.ralvirex.premiumapp3.services

import android.location.Location
import android.os.AsyncTask
import android.os.Handler
import android.os.Looper
import android.os.Message

import com.ralvirex.premiumapp3.feed.GetCabXOperatorCoverage
import com.ralvirex.premiumapp3.feeddata.GetCabXOperatorCoverageResult
import com.ralvirex.premiumapp3.utils.Bus
import com.ralvirex.premiumapp3.utils.Tasks
import com.google.android.gms.maps.model.LatLng

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.Subscribe

object CoverageController {
    private val CAB_X_OPERATOR_COVERAGE = 0x1100
    /**
     * 5 minutes is 300000 ms.
     */
    private val ELEMENT_REFRESH_REQUEST_INTERVAL_MINUTES = TimeUnit.MINUTES.toMillis(5)
    private var cabXOperatorCoverageCached: GetCabXOperatorCoverageResult? = null
    private var mGetCabXCoverageTask: AsyncTask<Void, Void, Tasks.Result<GetCabXOperatorCoverage>>? = null
    /**
     * Built on the main looper, so refresh messages and delayed retries run on the main thread.
     */
    private val mHandler = CoverageAreaHandler(Looper.getMainLooper())

    private val settingsController: SettingsController by lazy {
        SettingsController.settingsController()
    }

    private val preferencesController: PreferencesController by lazy {
        PreferencesController.preferencesController()
    }

    /**
     * Registration happens on the object's first access, so coverage events are delivered only
     * once CoverageController has been touched.
     */
    init {
        Bus.registerSubscriber(this)
    }

    fun sendGetCabXOperatorCoverage() {
        // Any earlier request is cancelled so that only the newest task is in flight when retries
        // and periodic refreshes overlap.
        if (mGetCabXCoverageTask != null) {
            mGetCabXCoverageTask!!.cancel(true)
        }
        mGetCabXCoverageTask = GetCabXOperatorCoverage.perform()
    }

    @Subscribe
    fun handleGetCabXOperatorCoverage(getCabXOperatorCoverage: GetCabXOperatorCoverage) {
        when (getCabXOperatorCoverage.state) {
            Tasks.State.SUCCESS -> {
                saveAgentCoverageArea(getCabXOperatorCoverage.payload)
            }
            Tasks.State.TIMEOUT, Tasks.State.FAILED -> retryGetCabXOperatorCoverage()
            else -> {
                // Do nothing
            }
        }
    }

    private fun retryGetCabXOperatorCoverage() {
        // 30000 ms is 30 seconds; each failed or timed-out response schedules exactly one further
        // attempt.
        mHandler.postDelayed({ sendGetCabXOperatorCoverage() }, 30000)
    }

    @JvmStatic
    fun isInLocalZone(point: LatLng?): Boolean {
        // Only national apps restrict points to the agent's coverage
        if (!settingsController.isNationalApp() || point == null) {
            // A non-national app, or a null point, is always treated as in zone.
            return true
        } else {
            val agentCoverage = settingsController.getAgentCoverage()
            if (agentCoverage != null) {
                val polyLoc = agentCoverage.getRegion().toLatLngList()
                return contains(polyLoc!!, point)
            } else {
                val coverage = getCabXOperatorCoverage()
                // A missing or empty circle list falls through to the final return true.
                if (coverage?.content != null && coverage.content!!.size > 0) {
                    for (element in coverage.content!!) {
                        val result = FloatArray(1)
                        // distanceBetween writes the distance in metres into result[0], and the
                        // point counts as inside once it is below any circle's radius.
                        Location.distanceBetween(point.latitude, point.longitude, element.getCentre().latitude, element.getCentre().longitude, result)
                        if (result[0] < element.getRadius()) {
                            return true
                        }
                    }
                    return false
                }
            }
            return true
        }
    }

    /**
     * Ray casting: it counts the edges whose latitude at the point's longitude lies north of the
     * point, and an odd count means inside. Fewer than three vertices give false. Starting from
     * the last vertex closes the ring. Example: square lat/lon 0..2 and point (1,1): only the
     * northern edge, at lat 2, lies above, so there is one crossing and the point is inside.
     */
    fun contains(polyLoc: List<LatLng>, location: LatLng): Boolean {
        if (polyLoc.size <= 2) {
            return false
        }
        var oldPoint = polyLoc[polyLoc.size - 1]
        var inside = false
        val x = location.longitude
        for (newPoint in polyLoc) {
            var x1 = oldPoint.longitude
            var x2 = newPoint.longitude
            var diff = x2 - x1
            // be careful of crossing 180/-180
            if (Math.abs(diff) > 180) {
                if (x > 0) {
                    while (x1 < 0) x1 += 360
                    while (x2 < 0) x2 += 360
                } else {
                    while (x1 > 0) x1 -= 360
                    while (x2 > 0) x2 -= 360
                }
                diff = x2 - x1
            }
            // The half-open test counts a vertex on the ray once, and it skips edges with equal
            // longitudes, so diff is never zero below.
            if (x1 <= x && x2 > x || x1 >= x && x2 < x) {
                val grad = (newPoint.latitude - oldPoint.latitude) / diff
                val dx = x - x1
                if (oldPoint.latitude + grad * dx > location.latitude)
                    inside = !inside
            }
            oldPoint = newPoint
        }
        return inside
    }

    private fun getCabXOperatorCoverage(): GetCabXOperatorCoverageResult? {
        var result: GetCabXOperatorCoverageResult? = null
        try {
            // Loaded from preferences only once, and saveAgentCoverageArea later replaces the
            // cache directly.
            if (cabXOperatorCoverageCached == null) {
                cabXOperatorCoverageCached = preferencesController.loadCabXOperatorCoverage()
            }
            // Every read makes sure the periodic refresh loop is running.
            processCoverageArea()
            result = cabXOperatorCoverageCached
        } catch (e: Exception) {
            // Coverage is treated as unavailable
        }
        // Stays null when loading throws, so isInLocalZone treats the point as in zone.
        return result
    }

    private fun processCoverageArea() {
        // The hasMessages guard keeps a single refresh chain; without it, each read would start
        // another five-minute loop.
        if (!mHandler.hasMessages(CAB_X_OPERATOR_COVERAGE)) {
            mHandler.sendEmptyMessage(CAB_X_OPERATOR_COVERAGE)
        }
    }

    private fun saveAgentCoverageArea(cabXOperatorCoverage: GetCabXOperatorCoverageResult?) {
        preferencesController.saveCabXOperatorCoverage(cabXOperatorCoverage)
        // The cache is updated after saving, so the next isInLocalZone call sees the new data
        // without reloading.
        cabXOperatorCoverageCached = cabXOperatorCoverage
    }

    private class CoverageAreaHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            if (msg.what == CAB_X_OPERATOR_COVERAGE) {
                // It fetches at once and then reschedules itself, giving one request every five
                // minutes.
                sendGetCabXOperatorCoverage()
                sendEmptyMessageDelayed(CAB_X_OPERATOR_COVERAGE, ELEMENT_REFRESH_REQUEST_INTERVAL_MINUTES)
            }
        }
    }
}
