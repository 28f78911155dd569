// Stand-in for the call-screen ads SDK (com.calldorado): the direction of a call.
package com.calldorado.ad.enums

enum class CallDirection { INCOMING }
