// Stand-in for the call-screen ads SDK (com.calldorado): maps a call direction to its ad zone.
package com.calldorado.ad

import com.calldorado.ad.enums.CallDirection

object AdZoneHelper {
    /** The zone key is the direction's name in lowercase, e.g. "incoming". */
    fun getZoneKey(direction: CallDirection) = direction.name.lowercase()
}
