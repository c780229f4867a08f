/*
 * Builds the navigation drawer as one lazy column. It starts with fixed rows for closing, choosing
 * the theme and opening the cart, then has one row per entry, and ends with a version item.
 * Entries and sub-entries are filtered by a login check that reads preferences on each
 * composition. A single saveable value records which entry's sub-menu is open, so at most one
 * sub-menu is expanded at a time. Apart from that open-menu value, the drawer changes nothing
 * itself: each tap is only reported through the matching callback.
 */
package com.telsavio.compos.drawer

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.app.mazade.ubuy.utils.PreferenceConnector
import com.telsavio.R
import java.util.Locale

/**
 * Whether a user is signed in; the drawer hides the entries that need it, and the NavHost's
 * guarded routes pop back without it.
 */
fun isLoggedIn(context: Context): Boolean = PreferenceConnector.isLoggedIn(context)

/**
 * The sub-entries each drawer entry with a sub-menu opens into.
 */
fun subItemsOf(item: DrawerItem): List<DrawerSubItem> = when (item) {
    // Only these three entries map to sub-entries. Every other entry gets an empty list, so its
    // row acts as a plain click even when hasSubMenu is true.
    DrawerItem.CUSTOMER_SUPPORT -> listOf(DrawerSubItem.CHAT_WITH_US, DrawerSubItem.CALL_US, DrawerSubItem.TICKET)
    DrawerItem.POLICIES -> listOf(
        DrawerSubItem.SHIPPING_POLICY, DrawerSubItem.RETURN_POLICY,
        DrawerSubItem.PRIVACY_POLICY, DrawerSubItem.TERMS_AND_CONDITIONS
    )
    DrawerItem.APP_SETTINGS -> listOf(
        DrawerSubItem.LANGUAGE, DrawerSubItem.COUNTRY,
        DrawerSubItem.PRIVACY_SETTINGS, DrawerSubItem.DATA_USAGE
    )
    else -> emptyList()
}

/**
 * The drawer of CommonScaffold: a close button, the theme choice, the cart with its total, the
 * entries (all of DrawerItem when drawerItems is empty; those that need a login only while one
 * is signed in), each sub-menu opening in place, and the version line last.
 */
@Composable
fun DrawerContent(
    context: Context,
    currentTheme: ThemeMode,
    onThemeChange: (ThemeMode) -> Unit,
    drawerItems: List<DrawerItem>,
    cartTotal: Double,
    onItemClick: (DrawerItem) -> Unit,
    onSubItemClick: (DrawerSubItem) -> Unit,
    onCartItemClick: () -> Unit,
    onCloseClick: () -> Unit,
    navController: NavHostController
) {
    // This is read once per composition. Nothing here observes the preference, so a login or
    // logout shows only once the drawer recomposes.
    val loggedIn = isLoggedIn(context)
    // An empty drawerItems stands for every entry in declaration order. Without a signed-in user,
    // each entry whose requiresLogin is true is dropped.
    val items = drawerItems.ifEmpty { DrawerItem.entries }.filter { !it.requiresLogin || loggedIn }
    // Holds the entry whose sub-menu is expanded, or null when none is. Because it is a single
    // value, opening one sub-menu closes any other.
    var openMenu by rememberSaveable { mutableStateOf<DrawerItem?>(null) }

    LazyColumn(modifier = Modifier.fillMaxWidth()) {
        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.End
            ) {
                // This only calls back; closing the drawer is up to the caller.
                IconButton(onClick = onCloseClick) {
                    Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
                }
            }
        }
        item {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                // The chips always appear in this order. Tapping the chip that is already selected
                // does nothing, so onThemeChange fires only when the mode actually changes.
                listOf(
                    ThemeMode.LIGHT to R.string.light_theme,
                    ThemeMode.DARK to R.string.dark_theme,
                    ThemeMode.SYSTEM to R.string.system_theme
                ).forEach { (mode, label) ->
                    FilterChip(
                        selected = currentTheme == mode,
                        onClick = { if (currentTheme != mode) onThemeChange(mode) },
                        label = { Text(stringResource(label)) }
                    )
                }
            }
        }
        item {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onCartItemClick)
                    .padding(16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(AppScreen.CART.title, fontWeight = FontWeight.Bold)
                // Locale.US keeps a dot as the decimal separator whatever the device locale, so a
                // total of 12.5 shows as 12.50.
                Text(String.format(Locale.US, "%.2f", cartTotal))
            }
        }
        items(items) { item ->
            val subItems = subItemsOf(item)
            // The arrow has three states: null hides it for entries whose showArrow is false.
            // Otherwise true (up) marks this entry's sub-menu as open and false (down) marks it as
            // closed.
            DrawerRow(
                icon = item.icon,
                iconColor = item.iconColor,
                title = stringResource(item.title),
                subtitle = stringResource(item.subtitle),
                arrow = if (!item.showArrow) null else openMenu == item,
                onClick = {
                    if (item.hasSubMenu && subItems.isNotEmpty()) {
                        // Tapping the open entry collapses it; tapping another entry moves the
                        // open sub-menu there.
                        openMenu = if (openMenu == item) null else item
                    } else {
                        // Also reached for an entry flagged as having a sub-menu but whose
                        // sub-entry list is empty.
                        onItemClick(item)
                    }
                }
            )
            // The sub-menu is emitted inside the same lazy item as its parent row, so it expands
            // in place and scrolls along with it.
            if (openMenu == item) {
                Column(modifier = Modifier.padding(start = 24.dp)) {
                    // Sub-entries go through the same login filter and borrow the parent's icon
                    // colour. They have no subtitle or arrow, and each tap goes to onSubItemClick.
                    subItems.filter { !it.requiresLogin || loggedIn }.forEach { subItem ->
                        DrawerRow(
                            icon = subItem.icon,
                            iconColor = item.iconColor,
                            title = stringResource(subItem.title),
                            subtitle = null,
                            arrow = null,
                            onClick = { onSubItemClick(subItem) }
                        )
                    }
                }
            }
        }
        // The versionItem lambda of ComposableSingletonsDrawerContentKt always supplies the last
        // row of the drawer.
        item(content = ComposableSingletonsDrawerContentKt.versionItem)
    }
}

/**
 * Draws one drawer row: a 24dp tinted icon, a title with an optional subtitle, and an optional
 * arrow. Both icon and iconColor are resource ids, resolved here.
 */
@Composable
private fun DrawerRow(
    icon: Int,
    iconColor: Int,
    title: String,
    subtitle: String?,
    arrow: Boolean?,
    onClick: () -> Unit
) {
    // clickable comes before padding, so the touch area includes the 16dp and 10dp padding.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon has no description because the title text beside it names the row.
        Image(
            painter = painterResource(icon),
            contentDescription = null,
            modifier = Modifier.size(24.dp),
            colorFilter = ColorFilter.tint(colorResource(iconColor))
        )
        Spacer(Modifier.width(16.dp))
        // weight(1f) gives the text all the leftover width, which pushes the arrow to the end
        // edge.
        Column(modifier = Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.bodyLarge)
            if (subtitle != null) {
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }
        }
        if (arrow != null) {
            Icon(
                if (arrow) Icons.Default.KeyboardArrowUp else Icons.Default.KeyboardArrowDown,
                contentDescription = null
            )
        }
    }
}
