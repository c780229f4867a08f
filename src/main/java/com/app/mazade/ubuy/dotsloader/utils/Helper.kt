package com.app.mazade.ubuy.dotsloader.utils

import java.util.Random
import kotlin.ranges.ClosedFloatingPointRange
import kotlin.ranges.ClosedRange

internal fun ClosedFloatingPointRange<Float>.randomFloatInRange() : Float {
    return Random().nextFloat() * (this.endInclusive - this.start) + this.start
}

// Helper function that gives a random number in an integer's range
internal fun ClosedRange<Int>.randomIntInRange() : Int {
    // Bound is end + 1 - start so the end is included: 2..5 gives nextInt(4) + 2, which is 2 to 5.
    return Random().nextInt(this.endInclusive + 1 - this.start) + this.start
}
