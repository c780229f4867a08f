/*
 * Shows audio output devices in a list, one row per device with a name, an icon and a highlight
 * for the selected one. getView reuses a recycled row through its tagged holder or inflates a new
 * one, then bindView fills it from the device. setItems replaces the whole list and redraws it.
 */
package zendesk.talk.android.internal.call.audio

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import zendesk.talk.android.AudioDevice
import zendesk.talk.android.R
import zendesk.talk.android.internal.utils.resolveThemeColor

internal class AudioOutputDeviceAdapter(context: Context, items: List<AudioDevice>) :
    ArrayAdapter<AudioDevice>(context, R.layout.talk_sdk_audio_output_item, items) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val holder = getViewHolder(convertView, parent)
        // Assumes the framework only asks for positions within the list, where the item is
        // non-null.
        val item = getItem(position)!!

        bindView(holder, item)

        return holder.root
    }

    private fun getViewHolder(convertView: View?, parent: ViewGroup): ViewHolder {
        // A new row stores its holder in its tag so later recycling can skip the view lookups.
        return if (convertView == null) {
            val view = LayoutInflater.from(context).inflate(R.layout.talk_sdk_audio_output_item, parent, false)
            val deviceName = view.findViewById<TextView>(R.id.device_name)
            val deviceIcon = view.findViewById<ImageView>(R.id.device_icon)
            ViewHolder(view, deviceName, deviceIcon).also {
                view.tag = it
            }
        } else {
            // A recycled row is expected to carry the holder set when it was inflated here.
            convertView.tag as ViewHolder
        }
    }

    private fun bindView(holder: ViewHolder, item: AudioDevice) {
        holder.name.text = getDeviceName(item)
        holder.icon.setImageResource(getDeviceIcon(item))
        // Selected devices are fully opaque; others are drawn at 54% opacity.
        holder.icon.setIconAlpha(item.isSelected)
        holder.root.setBackgroundColor(getItemBackgroundColor(item))
    }

    /**
     * Clearing and re-adding keeps the adapter's own list in step with the new items before
     * redrawing.
     */
    fun setItems(items: List<AudioDevice>) {
        clear()
        addAll(items)
        notifyDataSetChanged()
    }

    /**
     * A Bluetooth headset with a null name falls back to a generic unknown-device label.
     */
    private fun getDeviceName(device: AudioDevice) = when (device) {
        is AudioDevice.Speakers -> context.getString(R.string.audio_device_speakers)
        is AudioDevice.Headset -> context.getString(R.string.audio_device_phone)
        is AudioDevice.BluetoothHeadset -> device.name ?: context.getString(R.string.unknown_bluetooth_device)
    }

    @DrawableRes
    private fun getDeviceIcon(device: AudioDevice) = when (device) {
        is AudioDevice.Speakers -> R.drawable.ic_talk_sdk_android_speakers_24
        is AudioDevice.Headset -> R.drawable.ic_talk_sdk_android_smartphone_24
        is AudioDevice.BluetoothHeadset -> R.drawable.ic_talk_sdk_android_bluetooth_audio_24
    }

    /**
     * Selected rows take the theme's control highlight color; others are transparent so the list
     * background shows through.
     */
    private fun getItemBackgroundColor(device: AudioDevice) = if (device.isSelected) {
        context.resolveThemeColor(android.R.attr.colorControlHighlight)
    } else {
        ContextCompat.getColor(context, android.R.color.transparent)
    }

    private class ViewHolder(
        val root: View,
        val name: TextView,
        val icon: ImageView
    )

    private fun ImageView.setIconAlpha(isEnabled: Boolean) {
        alpha = if (isEnabled) ENABLED_ALPHA_PERCENTAGE else DISABLED_ALPHA_PERCENTAGE
    }

    private companion object {
        const val ENABLED_ALPHA_PERCENTAGE = 1f
        const val DISABLED_ALPHA_PERCENTAGE = 0.54f
    }
}
