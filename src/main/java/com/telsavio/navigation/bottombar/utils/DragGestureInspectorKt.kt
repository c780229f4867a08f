package com.telsavio.navigation.bottombar.utils

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.changedToUpIgnoreConsumed
import androidx.compose.ui.input.pointer.positionChange
import androidx.compose.ui.util.fastFirstOrNull

internal suspend fun PointerInputScope.detectDragGestures(
    onDragStart: (PointerInputChange) -> Unit,
    onDragEnd: (PointerInputChange) -> Unit,
    onDragCancel: () -> Unit,
    onDrag: (change: PointerInputChange, dragAmount: Offset) -> Unit
) {
    awaitEachGesture {
        // Listening in the Initial pass with requireUnconsumed = false catches the press before
        // children see it, even if one of them consumes it.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)

        // Drag initiated: the same down event, seen in the main pass
        val drag = awaitFirstDown(requireUnconsumed = false)
        onDragStart.invoke(drag)
        // The start is reported as a zero-offset drag, so listeners get the touch position before
        // any movement.
        onDrag(down, Offset.Zero)

        var pointerId = down.id
        var pointer: PointerInputChange? = null

        val current = currentEvent.changes.fastFirstOrNull { it.id == pointerId }
        // If the tracked pointer is missing or not pressed in the current event, no loop runs and
        // the gesture ends in onDragCancel.
        if (current?.pressed == true) {
            while (true) {
                val _event: PointerEvent = awaitPointerEvent()
                val dragEvent = _event.changes.fastFirstOrNull { it.id == pointerId }

                //If dragEvent is not null, it means there is movement event (or moving pointer is lifted). Otherwise drag is canceled
                if (dragEvent != null) {
                    //If up-event, check for another down-event to continue dragging
                    if (dragEvent.changedToUpIgnoreConsumed()) {
                        // Any still-pressed pointer takes over the drag, and the event that hands
                        // it over reports no movement.
                        val otherDown = _event.changes.fastFirstOrNull { it.pressed }
                        if (otherDown != null) {
                            //Switch pointer (pointer-down) to continue drag
                            pointerId = otherDown.id
                            continue
                        }
                    } else if (dragEvent.position == dragEvent.previousPosition) {
                        // No movement yet, keep waiting
                        continue
                    }
                }

                // A missing or consumed change cancels the drag
                if (dragEvent == null || dragEvent.isConsumed) {
                    break
                }

                //Lift event when drag ends, change should be dragEvent with pressed = false
                if (dragEvent.changedToUpIgnoreConsumed()) {
                    // This point is reached only when no other pointer is still pressed and the
                    // lift was not consumed.
                    pointer = dragEvent
                    break
                }

                onDrag(dragEvent, dragEvent.positionChange())
                pointerId = dragEvent.id
            }
        }

        // pointer is set only by a lift, so every other exit counts as a cancel.
        if (pointer == null) {
            onDragCancel()
        } else {
            onDragEnd(pointer)
        }
    }
}
