/*
 * Keeps fixed pieces of account-screen UI as composable lambdas stored in object properties, so
 * each piece is one shared instance that callers pass into button, card, icon and label slots.
 * Most entries style a string resource or drawable; the only one holding state is the sample,
 * which remembers a scroll state. Text sizes come from dimension resources read as Dp and reused
 * as sp. The sample builds three form-field descriptors and a matching value map and renders
 * AccountInfoContent with no-op callbacks, and the dialog entry renders EmailChangeWarningDialog
 * the same way.
 */
package com.telsavio.screen.compose.useraccount

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.telsavio.R
import com.telsavio.api.model.accountinfo.AddressDynamicData

/** Static composable contents shared by the account info screen's buttons, icons and dialogs. */
internal object ComposableSingletons {
    /**
     * White bold bodyLarge label; the RowScope receiver lets it be passed straight to a row-scoped
     * content slot such as a button's.
     */
    val updateProfileButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.update_profile),
            color = Color.White,
            style = MaterialTheme.typography.bodyLarge.copy(fontWeight = FontWeight.Bold)
        )
    }
    /**
     * The ColumnScope receiver fits column-scoped slots such as a card's content. The Box fills
     * the available height and centers the icon inside it, but its width wraps the icon, so
     * horizontal placement depends on the parent's alignment.
     */
    val changePhotoCardContent: @Composable ColumnScope.() -> Unit = {
        val modifierThen =
            Modifier
                .fillMaxHeight()
        Box(
            modifier = modifierThen,
            contentAlignment = Alignment.Center
        ) {
            // Sized by the _15sdp resource and tinted white whatever the drawable's own colours
            // are; the content description is what accessibility services read.
            Icon(
                painter = painterResource(id = R.drawable.camera),
                contentDescription = "Change Photo",
                modifier = Modifier.size(
                    dimensionResource(
                        id =
                            R.dimen._15sdp
                    )
                ),
                tint = colorResource(id = R.color.white)
            )
        }
    }
    /**
     * A tint of Color.Unspecified makes Icon draw the drawable in its own colours instead of
     * applying a single tint colour.
     */
    val editIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.editicon),
            contentDescription = "Edit",
            modifier = Modifier.size(
                dimensionResource(
                    id =
                        R.dimen._12sdp
                )
            ),
            tint = Color.Unspecified
        )
    }
    /**
     * Same untinted drawing as editIcon, at the _16sdp size.
     */
    val selectDateIcon: @Composable () -> Unit = {
        Icon(
            painter = painterResource(id = R.drawable.ic_calender_24dp),
            contentDescription = "Select Date",
            modifier = Modifier.size(
                dimensionResource(
                    id =
                        R.dimen._16sdp
                )
            ),
            tint = Color.Unspecified
        )
    }
    /**
     * The dimension resource is read as Dp and only its number is reused as sp, so a resource
     * resolving to 14dp gives 14.sp text, which then also scales with the user's font-size
     * setting.
     */
    val confirmationCodeLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.confirmation_code),
            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp
        )
    }
    /**
     * Builds three AddressDynamicData descriptors and a value map whose keys equal their fieldName
     * values, so each field can look up its value by that key; the required first name starts
     * empty while email and phone start filled. Arguments to AccountInfoContent are positional, so
     * their order must match its parameter list; the nulls, true, no-op lambdas and empty string
     * are fixed inputs.
     */
    val accountInfoScreenSample: @Composable () -> Unit = {
        val inputFields =
            arrayListOf(
                AddressDynamicData(
                    label = "First Name",
                    fieldName =
                        "firstname",
                    type =
                        "text",
                    required =
                        "yes",
                    validation = ""
                ),
                AddressDynamicData(
                    label = "Email",
                    fieldName =
                        "email",
                    type =
                        "email",
                    required =
                        "yes",
                    validation = "email"
                ),
                AddressDynamicData(
                    label = "Phone",
                    fieldName =
                        "phone",
                    type =
                        "phone",
                    required =
                        "yes",
                    validation = "phone"
                )
            )

        val inputValues =
            mapOf(
                "firstname" to "",
                "email" to "john@example.com",
                "phone" to "1234567890"
            )

        val scrollState = rememberScrollState()

        AccountInfoContent(
            scrollState,
            null,
            inputFields,
            null,
            inputValues,
            null,
            true,
            {},
            { _: String, _: String -> },
            {},
            {},
            {},
            ""
        )
    }
    /**
     * Both handlers are no-ops, so confirming or dismissing triggers nothing beyond what the
     * dialog does itself.
     */
    val composeDialogContent: @Composable () -> Unit = {
        EmailChangeWarningDialog(onConfirm = {}, onDismiss = {})
    }
    /**
     * Same text, colour and style as cancelConfirmationCodeButtonContent but a separate instance,
     * so restyling one leaves the other unchanged.
     */
    val cancelChangeEmailButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.cancel),
            color = colorResource(id = R.color.grey_light_text),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
    /**
     * Medium-weight grey cancel label at _13ssp, kept apart from the change-email cancel content.
     */
    val cancelConfirmationCodeButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.cancel),
            color = colorResource(id = R.color.grey_light_text),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
    /**
     * Two-argument padding sets horizontal then vertical padding: _7sdp left and right, _4sdp top
     * and bottom; the Row centers the label and star vertically.
     */
    val premiumMemberBadge: @Composable () -> Unit = {
        Row(
            modifier = Modifier
                .padding(
                    dimensionResource(
                        id =
                            R.dimen._7sdp
                    ), dimensionResource(id = R.dimen._4sdp)
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "Premium Member",
                color = colorResource(id = R.color.app_color),
                style = MaterialTheme.typography.labelSmall
            )
            // Fixed _2sdp gap between the label and the star.
            Spacer(
                modifier = Modifier.width(
                    dimensionResource(
                        id =
                            R.dimen._2sdp
                    )
                )
            )
            // A null content description marks the star as decorative, so accessibility services
            // read only the label; it shares app_color with the text.
            Icon(
                imageVector = Icons.Default.Star,
                contentDescription = null,
                modifier = Modifier.size(
                    dimensionResource(
                        id =
                            R.dimen._12sdp
                    )
                ),
                tint = colorResource(id = R.color.app_color)
            )
        }
    }
    /**
     * Sets only colour and size, so every other text attribute comes from the ambient text style
     * rather than bodyLarge as in most other entries.
     */
    val confirmButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.confirm),
            color = colorResource(id = R.color.white),
            fontSize = dimensionResource(id = R.dimen._12ssp).value.sp
        )
    }
    /**
     * Smaller cancel label at _11ssp in gray_2, unlike the grey_light_text at _13ssp used by the
     * other cancel entries.
     */
    val cancelTextButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.cancel),
            color = colorResource(id = R.color.gray_2),
            fontSize = dimensionResource(id = R.dimen._11ssp).value.sp
        )
    }
    /**
     * Like confirmationCodeLabel it sets no colour, so the text takes the colour of its
     * surrounding content.
     */
    val newEmailAddressLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.new_email_address),
            fontSize = dimensionResource(id = R.dimen._10ssp).value.sp
        )
    }
    /**
     * Pads the text by _5sdp above and below, making the row taller than the text alone.
     */
    val nextButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.next),
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(id = R.dimen._5sdp)
                ),
            color = colorResource(id = R.color.white),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
    /**
     * Same structure as nextButtonContent but with _8sdp vertical padding, _12ssp text and the
     * ubuy_grey_text colour.
     */
    val goBackButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.go_back_btn),
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(id = R.dimen._8sdp)
                ),
            color = colorResource(id = R.color.ubuy_grey_text),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
    /**
     * White medium-weight bodyLarge at _13ssp with no extra padding, so its height is the text's
     * own.
     */
    val submitButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.submit),
            color = colorResource(id = R.color.white),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(id = R.dimen._13ssp).value.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
    /**
     * Matches goBackButtonContent's padding and size, differing only in the text and the white
     * colour.
     */
    val yesChangeEmailButtonContent: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(id = R.string.yes_change_email),
            modifier = Modifier
                .padding(
                    vertical = dimensionResource(id = R.dimen._8sdp)
                ),
            color = colorResource(id = R.color.white),
            style = MaterialTheme.typography.bodyLarge.copy(
                fontSize = dimensionResource(id = R.dimen._12ssp).value.sp,
                fontWeight = FontWeight.Medium
            )
        )
    }
}
