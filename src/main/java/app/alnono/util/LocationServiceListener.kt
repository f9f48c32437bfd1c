/*
 * The callback through which LocationServiceDataStorage sends each location it is set to,
 * including null.
 */
package app.alnono.util

import app.alnono.core.location.Location

interface LocationServiceListener {

    fun onLocationUpdate(location: Location?)
}
