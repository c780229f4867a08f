/*
 * Supplies ready-made composable lambdas for three screens: a main screen, an order detail screen
 * and an order list screen. Each nested object pairs `@JvmField` var lambda fields with static
 * content functions. Each field wraps one function through ComposableLambdaKt.c under an integer
 * key, and the getters hand those fields out. Every content function gates its body on bits of its
 * Int argument and can bracket the body with ComposerKt.U and ComposerKt.T. The body then either
 * calls another screen's composable or builds nested layout nodes with fixed literal or
 * resource-backed text. The only state is the seven lambda fields, and no function reads
 * another's.
 */
package com.telsavio.compos

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmailKt
import androidx.compose.material3.DividerKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.ColorResources_androidKt
import androidx.compose.ui.res.PrimitiveResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import com.telsavio.R
import com.telsavio.compos.abroad.NewHomeScreenKt
import com.telsavio.compos.Local.LocalHomeScreenKt
import com.telsavio.screen.compose.wishlist.ui.theme.WishListComposeActivityKt

/**
 * The three nested objects share nothing. Each holds its own fields and the functions they wrap,
 * and those fields are created once, when the object is first initialized, as Kotlin objects are.
 */
object ComposableSingletons {
    /**
     * Both lambdas here add no layout of their own. Each body is a single call into another
     * screen's composable with fixed arguments.
     */
    object MainScreenKt {
        @JvmField
        var localHomeScreenLambda: Function2<Composer, Int, Any?> = ComposableLambdaKt.c(1018243398, false, ::localHomeScreenContent)

        @JvmField
        var newHomeScreenLambda: Function2<Composer, Int, Any?> = ComposableLambdaKt.c(164227874, false, ::newHomeScreenContent)

        @JvmStatic
        fun localHomeScreenContent(composer: Composer, i: Int) {
            // The first argument is true unless the low two bits of i are exactly 2. For example,
            // i = 2 gives false, while i = 0, 1 or 3 give true. The second argument is the lowest
            // bit of i. When composer.q returns false, only composer.M() in the else branch runs.
            if (composer.q((i and 3) != 2, i and 1)) {
                // The U call here and the T call after the body are guarded by separate
                // ComposerKt.L() checks. The body's own call does not depend on which way either
                // check goes.
                if (ComposerKt.L()) {
                    ComposerKt.U(1018243398, i, -1, "com.telsavio.compos.ComposableSingletons\$MainScreenKt.lambda\$1018243398.<anonymous> (MainScreen.kt:31)")
                }
                // Every argument is a constant (null, then 0 and 1 after the composer), so each
                // run of this body makes the identical call.
                LocalHomeScreenKt.LocalHomeScreen(null, composer, 0, 1)
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                // On this branch nothing above runs, so LocalHomeScreen is not called on that
                // pass.
                composer.M()
            }
        }

        @JvmStatic
        fun newHomeScreenContent(composer: Composer, i: Int) {
            // This uses the same two-bit gate as localHomeScreenContent. With i = 6, (6 and 3) is
            // 2, so the first argument is false.
            if (composer.q((i and 3) != 2, i and 1)) {
                if (ComposerKt.L()) {
                    ComposerKt.U(164227874, i, -1, "com.telsavio.compos.ComposableSingletons\$MainScreenKt.lambda\$164227874.<anonymous> (MainScreen.kt:42)")
                }
                // The call has the same constant shape as the local variant: null, 0 and 1.
                NewHomeScreenKt.newHomeScreen(null, composer, 0, 1)
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                composer.M()
            }
        }

        /**
         * Returns whatever the field holds at call time, without wrapping it or creating a new
         * lambda.
         */
        fun getLocalHomeScreen(): Function2<Composer, Int, Any?> {
            return localHomeScreenLambda
        }

        fun getNewHomeScreen(): Function2<Composer, Int, Any?> {
            return newHomeScreenLambda
        }
    }

    /**
     * Two of these lambdas take a ColumnScope and each builds its own padded column of fixed text.
     * The chat lambda takes a RowScope and emits an icon, a spacer and a text straight into the
     * caller's row without starting a node of its own.
     */
    object OrderDetailScreenKt {
        @JvmField
        var orderDetailsLambda: Function3<ColumnScope, Composer, Int, Any?> = ComposableLambdaKt.c(-836179938, false, ::orderDetailsContent)

        @JvmField
        var billingDetailsLambda: Function3<ColumnScope, Composer, Int, Any?> = ComposableLambdaKt.c(2002374303, false, ::billingDetailsContent)

        @JvmField
        var chatButtonLambda: Function3<RowScope, Composer, Int, Any?> = ComposableLambdaKt.c(189566863, false, ::chatButtonContent)

        @JvmStatic
        fun orderDetailsContent(columnScope: ColumnScope, composer: Composer, i: Int) {
            // Mask 0x11 tests bits 0 and 4, and the result is false only when bit 4 is set and bit
            // 0 is clear. For example, i = 16 gives false, while i = 0, 1 and 17 give true. The
            // columnScope receiver is never read in the body.
            if (composer.q((i and 0x11) != 16, i and 1)) {
                if (ComposerKt.L()) {
                    ComposerKt.U(-836179938, i, -1, "com.telsavio.compos.ComposableSingletons\$OrderDetailScreenKt.lambda\$-836179938.<anonymous> (OrderDetailScreen.kt:321)")
                }
                val companion = Modifier.a
                // The 16 dp value goes through PaddingKt.n onto the bare Modifier.a. The resulting
                // paddedModifier is what ComposedModifierKt.e turns into columnModifier for the
                // column node below.
                val paddedModifier = PaddingKt.n(companion, Dp.i(16f))
                val columnPolicy = ColumnKt.a(Arrangement.a.j(), Alignment.a.k(), composer, 0)
                // columnHash is captured before the node starts. It is later compared against
                // columnUpdater.D() to decide whether the u and n pair runs.
                val columnHash = ComposablesKt.b(composer, 0).hashCode()
                val columnLocals = composer.s()
                val columnModifier = ComposedModifierKt.e(composer, paddedModifier)
                val node = ComposeUiNode.f0
                val columnFactory = node.a()
                // ComposablesKt.d() is called only when composer.k() returns null, and it runs
                // before composer.I() starts the node.
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                // Only the composer.g() branch hands columnFactory to composer.L. The other branch
                // calls composer.t() and never touches the factory.
                if (composer.g()) {
                    composer.L(columnFactory)
                } else {
                    composer.t()
                }
                val columnUpdater = Updater.a(composer)
                // The updater receives, in this order, the column policy, the locals from
                // composer.s() and the hash pair, and then the modifier. Each value is paired with
                // one of node's c(), e(), b() or d() members.
                Updater.b(columnUpdater, columnPolicy, node.c())
                Updater.b(columnUpdater, columnLocals, node.e())
                val columnSetHash = node.b()
                // u and n run when columnUpdater.g() is true or when D() differs from columnHash.
                // If g() is false and D() already equals columnHash, both calls are skipped.
                if (columnUpdater.g() || columnUpdater.D() != columnHash) {
                    columnUpdater.u(columnHash)
                    columnUpdater.n(columnHash, columnSetHash)
                }
                Updater.b(columnUpdater, columnModifier, node.d())
                val columnScopeInstance = ColumnScopeInstance.a
                // The heading is 18 sp with FontWeight.b.b(). The trailing integers 199686, 0 and
                // 131030 are passed through unchanged.
                TextKt.b("Order Details", null, 0L, TextUnitKt.i(18), null, FontWeight.b.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                SpacerKt.a(SizeKt.i(companion, Dp.i(12f)), composer, 6)
                // Four OrderInfoRow calls follow, each with a literal label and value and the same
                // 54. Their call order is the top-to-bottom order of the rows in the column.
                com.telsavio.compos.OrderDetailScreenKt.OrderInfoRow("Order Date", "23 Oct'25", composer, 54)
                com.telsavio.compos.OrderDetailScreenKt.OrderInfoRow("Deliver To", "Jane Doe, 12 Sample Street, Sample City, Sample State, 000000, IN, 5550100000", composer, 54)
                com.telsavio.compos.OrderDetailScreenKt.OrderInfoRow("Shipping Method", "Example Shipping - 5-9 Business days (Customs delay might occur)", composer, 54)
                com.telsavio.compos.OrderDetailScreenKt.OrderInfoRow("Payment Method", "Visa/MasterCard/Amex (Local cards)", composer, 54)
                // This is the function's only composer.w(), paired with its single composer.I()
                // above. It comes after the last OrderInfoRow, so all four rows are emitted
                // between the two.
                composer.w()
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                composer.M()
            }
        }

        @JvmStatic
        fun billingDetailsContent(columnScope: ColumnScope, composer: Composer, i: Int) {
            // This uses the same 0x11 gate as orderDetailsContent. For example, i = 16 skips the
            // body and runs only composer.M().
            if (composer.q((i and 0x11) != 16, i and 1)) {
                if (ComposerKt.L()) {
                    ComposerKt.U(2002374303, i, -1, "com.telsavio.compos.ComposableSingletons\$OrderDetailScreenKt.lambda\$2002374303.<anonymous> (OrderDetailScreen.kt:352)")
                }
                val companion = Modifier.a
                val paddedModifier = PaddingKt.n(companion, Dp.i(16f))
                // arrangement, alignment and node are kept in locals because the Grand Total row
                // further down builds its policy from the same three objects.
                val arrangement = Arrangement.a
                val topArrangement = arrangement.j()
                val alignment = Alignment.a
                val columnPolicy = ColumnKt.a(topArrangement, alignment.k(), composer, 0)
                val columnHash = ComposablesKt.b(composer, 0).hashCode()
                val columnLocals = composer.s()
                val columnModifier = ComposedModifierKt.e(composer, paddedModifier)
                val node = ComposeUiNode.f0
                val columnFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(columnFactory)
                } else {
                    composer.t()
                }
                val columnUpdater = Updater.a(composer)
                Updater.b(columnUpdater, columnPolicy, node.c())
                Updater.b(columnUpdater, columnLocals, node.e())
                val columnSetHash = node.b()
                if (columnUpdater.g() || columnUpdater.D() != columnHash) {
                    columnUpdater.u(columnHash)
                    columnUpdater.n(columnHash, columnSetHash)
                }
                Updater.b(columnUpdater, columnModifier, node.d())
                val columnScopeInstance = ColumnScopeInstance.a
                // fontWeight is reused after the heading for both Grand Total texts, so all three
                // share FontWeight.b.b().
                val titleSize = TextUnitKt.i(18)
                val fontWeight = FontWeight.b
                TextKt.b("Billing Details", null, 0L, titleSize, null, fontWeight.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                SpacerKt.a(SizeKt.i(companion, Dp.i(12f)), composer, 6)
                // Five rows pass 0L as the third argument and end with 54, 4. Only the discount
                // row below passes a color from ColorKt.d and ends with 438, 0.
                com.telsavio.compos.OrderDetailScreenKt.BillingRow("Subtotal", "INR 1977.00", 0L, composer, 54, 4)
                com.telsavio.compos.OrderDetailScreenKt.BillingRow("Shipping & Handling", "INR 2160.00", 0L, composer, 54, 4)
                com.telsavio.compos.OrderDetailScreenKt.BillingRow("Gateway Charges", "INR 86.40", 0L, composer, 54, 4)
                com.telsavio.compos.OrderDetailScreenKt.BillingRow("Customs", "Not Included", 0L, composer, 54, 4)
                com.telsavio.compos.OrderDetailScreenKt.BillingRow("TAX", "INR 90.0000", 0L, composer, 54, 4)
                // The amounts are plain strings, so nothing recomputes the total if one changes.
                // Summing the numeric rows gives 1977.00 + 2160.00 + 86.40 + 90.00 = 4313.40.
                // Subtracting 4095.63 leaves 217.77, which matches the Grand Total literal.
                // Customs reads "Not Included" and adds nothing.
                com.telsavio.compos.OrderDetailScreenKt.BillingRow("Discount(UBTESTOFF)", "INR -4095.63", ColorKt.d(4294948864L), composer, 438, 0)
                // dividerSpacing (8 dp) feeds both spacers around DividerKt.a, so changing it
                // moves the gaps above and below the divider together.
                val dividerSpacing = 8f
                SpacerKt.a(SizeKt.i(companion, Dp.i(dividerSpacing)), composer, 6)
                DividerKt.a(null, 0.0f, 0L, composer, 0, 7)
                SpacerKt.a(SizeKt.i(companion, Dp.i(dividerSpacing)), composer, 6)
                // The total row opens inside the still-open billing column, after the divider. Its
                // modifier is SizeKt.h applied to the bare Modifier.a with 0.0f, 1 and null.
                val totalFillModifier = SizeKt.h(companion, 0.0f, 1, null)
                // The row policy comes from RowKt.b with arrangement.g() and alignment.l(), unlike
                // the column above, which uses j() and k().
                val totalPolicy = RowKt.b(arrangement.g(), alignment.l(), composer, 6)
                val totalHash = ComposablesKt.b(composer, 0).hashCode()
                val totalLocals = composer.s()
                val totalModifier = ComposedModifierKt.e(composer, totalFillModifier)
                val totalFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(totalFactory)
                } else {
                    composer.t()
                }
                val totalUpdater = Updater.a(composer)
                Updater.b(totalUpdater, totalPolicy, node.c())
                Updater.b(totalUpdater, totalLocals, node.e())
                val totalSetHash = node.b()
                // This is the same conditional u and n pair as for the column, driven by totalHash
                // and totalSetHash instead.
                if (totalUpdater.g() || totalUpdater.D() != totalHash) {
                    totalUpdater.u(totalHash)
                    totalUpdater.n(totalHash, totalSetHash)
                }
                Updater.b(totalUpdater, totalModifier, node.d())
                val rowScopeInstance = RowScopeInstance.a
                // Label and amount are two sibling texts in the row, both at 16 sp with the shared
                // weight, with the label emitted first.
                TextKt.b("Grand Total", null, 0L, TextUnitKt.i(16), null, fontWeight.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                TextKt.b("INR 217.77", null, 0L, TextUnitKt.i(16), null, fontWeight.b(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 199686, 0, 131030)
                // The first composer.w() closes the total row and the second closes the billing
                // column. These two calls pair with the two composer.I() calls in this function.
                composer.w()
                composer.w()
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                composer.M()
            }
        }

        @JvmStatic
        fun chatButtonContent(rowScope: RowScope, composer: Composer, i: Int) {
            // This uses the 0x11 gate again. The rowScope receiver is not read, and the three
            // children go into whatever row invokes this lambda.
            if (composer.q((i and 0x11) != 16, i and 1)) {
                if (ComposerKt.L()) {
                    ComposerKt.U(189566863, i, -1, "com.telsavio.compos.ComposableSingletons\$OrderDetailScreenKt.lambda\$189566863.<anonymous> (OrderDetailScreen.kt:300)")
                }
                // The icon vector comes from EmailKt.a applied to Icons.a.a(). It is drawn with a
                // null description and a 20 dp size through SizeKt.r.
                val vector = EmailKt.a(Icons.a.a())
                val companion = Modifier.a
                IconKt.b(vector, null, SizeKt.r(companion, Dp.i(20f)), 0L, composer, 432, 8)
                // The 8 dp SizeKt.v spacer sits between the icon and the text in the caller's row.
                SpacerKt.a(SizeKt.v(companion, Dp.i(8f)), composer, 6)
                val chatText = "Chat with us"
                // The label is the only call here left at default styling: every style slot is 0L
                // or null, and the trailing mask is 131070.
                TextKt.b(chatText, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070)
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                composer.M()
            }
        }

        /**
         * Like every getter in this object, this returns the current field with no new lambda.
         */
        fun getOrderDetails(): Function3<ColumnScope, Composer, Int, Any?> {
            return orderDetailsLambda
        }

        fun getChatButton(): Function3<RowScope, Composer, Int, Any?> {
            return chatButtonLambda
        }

        fun getBillingDetails(): Function3<ColumnScope, Composer, Int, Any?> {
            return billingDetailsLambda
        }
    }

    /**
     * One lambda is a resource-driven button label for a row. The other is a card of shimmer
     * placeholders built from nine hand-emitted nodes.
     */
    object OrderListScreenKt {
        @JvmField
        var startShoppingButtonLambda: Function3<RowScope, Composer, Int, Any?> = ComposableLambdaKt.c(-1314801259, false, ::startShoppingButtonContent)

        @JvmField
        var orderCardPlaceholderLambda: Function3<ColumnScope, Composer, Int, Any?> = ComposableLambdaKt.c(216005043, false, ::orderCardPlaceholderContent)

        // Every layout node is emitted by hand: started, updated with its policy, locals and modifier, then ended.
        @JvmStatic
        fun orderCardPlaceholderContent(columnScope: ColumnScope, composer: Composer, i: Int) {
            // Node nesting, following the I()/w() pairs: a card column holds a header row, then a
            // status row, a detail row and a footer row, separated by spacers. The header row
            // holds a title row and a tagline column. The status row holds a badge box and a text.
            // The detail row holds an info column of two texts and a side text. There are nine
            // composer.I() calls and nine composer.w() calls.
            if (composer.q((i and 0x11) != 16, i and 1)) {
                if (ComposerKt.L()) {
                    ComposerKt.U(216005043, i, -1, "com.telsavio.compos.ComposableSingletons\$OrderListScreenKt.lambda\$216005043.<anonymous> (OrderListScreen.kt:253)")
                }
                val companion = Modifier.a
                // cardPadding (12 dp) pads the card and also sizes the spacer before the footer
                // row, so changing it moves both.
                val cardPadding = 12f
                val paddedModifier = PaddingKt.n(companion, Dp.i(cardPadding))
                val arrangement = Arrangement.a
                val topArrangement = arrangement.j()
                val alignment = Alignment.a
                val cardPolicy = ColumnKt.a(topArrangement, alignment.k(), composer, 0)
                val cardHash = ComposablesKt.b(composer, 0).hashCode()
                val cardLocals = composer.s()
                val cardModifier = ComposedModifierKt.e(composer, paddedModifier)
                val node = ComposeUiNode.f0
                val cardFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(cardFactory)
                } else {
                    composer.t()
                }
                val cardUpdater = Updater.a(composer)
                Updater.b(cardUpdater, cardPolicy, node.c())
                Updater.b(cardUpdater, cardLocals, node.e())
                val cardSetHash = node.b()
                if (cardUpdater.g() || cardUpdater.D() != cardHash) {
                    cardUpdater.u(cardHash)
                    cardUpdater.n(cardHash, cardSetHash)
                }
                Updater.b(cardUpdater, cardModifier, node.d())
                val columnScopeInstance = ColumnScopeInstance.a

                // The header row opens inside the card column, using SizeKt.h on the bare
                // modifier.
                val headerFillModifier = SizeKt.h(companion, 0.0f, 1, null)
                // Header, status and footer policies all pass alignment.i() and 54. The detail row
                // switches to alignment.a().
                val headerPolicy = RowKt.b(arrangement.g(), alignment.i(), composer, 54)
                val headerHash = ComposablesKt.b(composer, 0).hashCode()
                val headerLocals = composer.s()
                val headerModifier = ComposedModifierKt.e(composer, headerFillModifier)
                val headerFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(headerFactory)
                } else {
                    composer.t()
                }
                val headerUpdater = Updater.a(composer)
                Updater.b(headerUpdater, headerPolicy, node.c())
                Updater.b(headerUpdater, headerLocals, node.e())
                val headerSetHash = node.b()
                if (headerUpdater.g() || headerUpdater.D() != headerHash) {
                    headerUpdater.u(headerHash)
                    headerUpdater.n(headerHash, headerSetHash)
                }
                Updater.b(headerUpdater, headerModifier, node.d())
                val rowScopeInstance = RowScopeInstance.a

                // The title row nests inside the header row. Its policy spaces children with
                // arrangement.q(8 dp), and itemSpacing also sets the badge corner radius further
                // down.
                val titleVertical = alignment.i()
                val itemSpacing = 8f
                val titlePolicy = RowKt.b(arrangement.q(Dp.i(itemSpacing)), titleVertical, composer, 54)
                val titleHash = ComposablesKt.b(composer, 0).hashCode()
                val titleLocals = composer.s()
                // The title row gets the bare Modifier.a, so only its policy and locals
                // distinguish it.
                val titleRowModifier = ComposedModifierKt.e(composer, companion)
                val titleFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(titleFactory)
                } else {
                    composer.t()
                }
                val titleUpdater = Updater.a(composer)
                Updater.b(titleUpdater, titlePolicy, node.c())
                Updater.b(titleUpdater, titleLocals, node.e())
                val titleSetHash = node.b()
                if (titleUpdater.g() || titleUpdater.D() != titleHash) {
                    titleUpdater.u(titleHash)
                    titleUpdater.n(titleHash, titleSetHash)
                }
                Updater.b(titleUpdater, titleRowModifier, node.d())
                // placeholderWidth (110 dp) is applied through SizeKt.v to both the title and the
                // tagline placeholders.
                val titleShimmer = WishListComposeActivityKt.shimmerEffect(companion)
                val placeholderWidth = 110f
                val titleModifier = SizeKt.v(titleShimmer, Dp.i(placeholderWidth))
                val titleSize = TextUnitKt.i(16)
                val fontWeight = FontWeight.b
                val titleWeight = fontWeight.f()
                val color = Color.b
                // The text is empty and is sized by titleModifier. It is 16 sp with
                // fontWeight.f(), where every other weighted placeholder here uses b().
                TextKt.b("", titleModifier, color.a(), titleSize, null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131024)
                // This composer.w() closes only the title row. The header row stays open so that
                // the tagline column becomes its second child.
                composer.w()

                val taglineHorizontal = alignment.j()
                // The tagline column uses alignment.j() and flag 48, where the card and info
                // columns use alignment.k() and 0.
                val taglinePolicy = ColumnKt.a(arrangement.j(), taglineHorizontal, composer, 48)
                val taglineHash = ComposablesKt.b(composer, 0).hashCode()
                val taglineLocals = composer.s()
                val taglineColumnModifier = ComposedModifierKt.e(composer, companion)
                val taglineFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(taglineFactory)
                } else {
                    composer.t()
                }
                val taglineUpdater = Updater.a(composer)
                Updater.b(taglineUpdater, taglinePolicy, node.c())
                Updater.b(taglineUpdater, taglineLocals, node.e())
                val taglineSetHash = node.b()
                if (taglineUpdater.g() || taglineUpdater.D() != taglineHash) {
                    taglineUpdater.u(taglineHash)
                    taglineUpdater.n(taglineHash, taglineSetHash)
                }
                Updater.b(taglineUpdater, taglineColumnModifier, node.d())
                val taglineModifier = SizeKt.v(WishListComposeActivityKt.shimmerEffect(companion), Dp.i(placeholderWidth))
                val taglineSize = TextUnitKt.i(12)
                val taglineWeight = fontWeight.b()
                // The tagline placeholder is 12 sp, the smallest text size in the card.
                TextKt.b("", taglineModifier, color.a(), taglineSize, null, taglineWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131024)
                // The first composer.w() closes the tagline column and the second closes the
                // header row. The card column remains open.
                composer.w()
                composer.w()

                // sectionSpacing (16 dp) feeds both spacers, the one before the status row and the
                // one before the detail row.
                val sectionSpacing = 16f
                SpacerKt.a(SizeKt.i(companion, Dp.i(sectionSpacing)), composer, 6)
                val statusFillModifier = SizeKt.h(companion, 0.0f, 1, null)
                val statusPolicy = RowKt.b(arrangement.g(), alignment.i(), composer, 54)
                val statusHash = ComposablesKt.b(composer, 0).hashCode()
                val statusLocals = composer.s()
                val statusModifier = ComposedModifierKt.e(composer, statusFillModifier)
                val statusFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(statusFactory)
                } else {
                    composer.t()
                }
                val statusUpdater = Updater.a(composer)
                Updater.b(statusUpdater, statusPolicy, node.c())
                Updater.b(statusUpdater, statusLocals, node.e())
                val statusSetHash = node.b()
                if (statusUpdater.g() || statusUpdater.D() != statusHash) {
                    statusUpdater.u(statusHash)
                    statusUpdater.n(statusHash, statusSetHash)
                }
                Updater.b(statusUpdater, statusModifier, node.d())

                // The chain is built inside out from the bare modifier: SizeKt.v with 100 dp, then
                // SizeKt.i with 50 dp, ClipKt.a with an 8 dp rounded shape, and BackgroundKt.d
                // with a fixed ColorKt.d color. shimmerEffect wraps the result as the outermost
                // link.
                val badgeSourceModifier = WishListComposeActivityKt.shimmerEffect(BackgroundKt.d(ClipKt.a(SizeKt.i(SizeKt.v(companion, Dp.i(100f)), Dp.i(50f)), RoundedCornerShapeKt.c(Dp.i(itemSpacing))), ColorKt.d(4294309365L), null, 2, null))
                // The box policy comes from BoxKt.i with alignment.e() and false.
                val badgePolicy = BoxKt.i(alignment.e(), false)
                val badgeHash = ComposablesKt.b(composer, 0).hashCode()
                val badgeLocals = composer.s()
                val badgeModifier = ComposedModifierKt.e(composer, badgeSourceModifier)
                val badgeFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(badgeFactory)
                } else {
                    composer.t()
                }
                val badgeUpdater = Updater.a(composer)
                Updater.b(badgeUpdater, badgePolicy, node.c())
                Updater.b(badgeUpdater, badgeLocals, node.e())
                val badgeSetHash = node.b()
                if (badgeUpdater.g() || badgeUpdater.D() != badgeHash) {
                    badgeUpdater.u(badgeHash)
                    badgeUpdater.n(badgeHash, badgeSetHash)
                }
                Updater.b(badgeUpdater, badgeModifier, node.d())
                val boxScopeInstance = BoxScopeInstance.a
                // The box is closed immediately after its scope is fetched, so no child is placed
                // inside it.
                composer.w()
                // The status placeholder is 40 dp through SizeKt.v at 15 sp. It sits after the
                // badge in the same row.
                val statusTextModifier = SizeKt.v(WishListComposeActivityKt.shimmerEffect(companion), Dp.i(40f))
                val statusTextSize = TextUnitKt.i(15)
                val statusTextWeight = fontWeight.b()
                TextKt.b("", statusTextModifier, color.a(), statusTextSize, null, statusTextWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131024)
                // This composer.w() closes the status row and returns to the card column.
                composer.w()

                SpacerKt.a(SizeKt.i(companion, Dp.i(sectionSpacing)), composer, 6)
                val detailFillModifier = SizeKt.h(companion, 0.0f, 1, null)
                val detailPolicy = RowKt.b(arrangement.g(), alignment.a(), composer, 54)
                val detailHash = ComposablesKt.b(composer, 0).hashCode()
                val detailLocals = composer.s()
                val detailModifier = ComposedModifierKt.e(composer, detailFillModifier)
                val detailFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(detailFactory)
                } else {
                    composer.t()
                }
                val detailUpdater = Updater.a(composer)
                Updater.b(detailUpdater, detailPolicy, node.c())
                Updater.b(detailUpdater, detailLocals, node.e())
                val detailSetHash = node.b()
                if (detailUpdater.g() || detailUpdater.D() != detailHash) {
                    detailUpdater.u(detailHash)
                    detailUpdater.n(detailHash, detailSetHash)
                }
                Updater.b(detailUpdater, detailModifier, node.d())

                // The info column nests inside the detail row. It stacks two 140 dp, 14 sp
                // placeholders with a 3 dp spacer between them.
                val infoPolicy = ColumnKt.a(arrangement.j(), alignment.k(), composer, 0)
                val infoHash = ComposablesKt.b(composer, 0).hashCode()
                val infoLocals = composer.s()
                val infoModifier = ComposedModifierKt.e(composer, companion)
                val infoFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(infoFactory)
                } else {
                    composer.t()
                }
                val infoUpdater = Updater.a(composer)
                Updater.b(infoUpdater, infoPolicy, node.c())
                Updater.b(infoUpdater, infoLocals, node.e())
                val infoSetHash = node.b()
                if (infoUpdater.g() || infoUpdater.D() != infoHash) {
                    infoUpdater.u(infoHash)
                    infoUpdater.n(infoHash, infoSetHash)
                }
                Updater.b(infoUpdater, infoModifier, node.d())
                val infoShimmer = WishListComposeActivityKt.shimmerEffect(companion)
                val infoWidth = 140f
                val upperLineModifier = SizeKt.v(infoShimmer, Dp.i(infoWidth))
                val upperLineSize = TextUnitKt.i(14)
                // The upper line uses color.a() and no font weight. The lower line is identical
                // except for color.d().
                TextKt.b("", upperLineModifier, color.a(), upperLineSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131056)
                SpacerKt.a(SizeKt.i(companion, Dp.i(3f)), composer, 6)
                val lowerLineModifier = SizeKt.v(WishListComposeActivityKt.shimmerEffect(companion), Dp.i(infoWidth))
                val lowerLineSize = TextUnitKt.i(14)
                TextKt.b("", lowerLineModifier, color.d(), lowerLineSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131056)
                // This composer.w() closes the info column, so the side text that follows is a
                // sibling of it inside the detail row.
                composer.w()
                // The side placeholder is 80 dp at 15 sp with weight b().
                val sideTextModifier = SizeKt.v(WishListComposeActivityKt.shimmerEffect(companion), Dp.i(80f))
                val sideTextSize = TextUnitKt.i(15)
                val sideTextWeight = fontWeight.b()
                TextKt.b("", sideTextModifier, color.a(), sideTextSize, null, sideTextWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 200070, 0, 131024)
                // This composer.w() closes the detail row.
                composer.w()

                SpacerKt.a(SizeKt.i(companion, Dp.i(cardPadding)), composer, 6)
                // The footer row uses arrangement.e(). The header, status and detail rows use g().
                val footerArrangement = arrangement.e()
                val footerVertical = alignment.i()
                // PaddingKt.n adds 1 dp first, and SizeKt.h is applied on top of that padded
                // modifier.
                val footerFillModifier = SizeKt.h(PaddingKt.n(companion, Dp.i(1f)), 0.0f, 1, null)
                val footerPolicy = RowKt.b(footerArrangement, footerVertical, composer, 54)
                val footerHash = ComposablesKt.b(composer, 0).hashCode()
                val footerLocals = composer.s()
                val footerModifier = ComposedModifierKt.e(composer, footerFillModifier)
                val footerFactory = node.a()
                if (composer.k() == null) {
                    ComposablesKt.d()
                }
                composer.I()
                if (composer.g()) {
                    composer.L(footerFactory)
                } else {
                    composer.t()
                }
                val footerUpdater = Updater.a(composer)
                Updater.b(footerUpdater, footerPolicy, node.c())
                Updater.b(footerUpdater, footerLocals, node.e())
                val footerSetHash = node.b()
                if (footerUpdater.g() || footerUpdater.D() != footerHash) {
                    footerUpdater.u(footerHash)
                    footerUpdater.n(footerHash, footerSetHash)
                }
                Updater.b(footerUpdater, footerModifier, node.d())
                val footerTextModifier = SizeKt.v(WishListComposeActivityKt.shimmerEffect(companion), Dp.i(70f))
                val footerTextSize = TextUnitKt.i(15)
                // The footer placeholder is 70 dp at 15 sp in color.d(), with no weight.
                TextKt.b("", footerTextModifier, color.d(), footerTextSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131056)
                // The first composer.w() closes the footer row. The second, the ninth and last in
                // the function, closes the card column.
                composer.w()
                composer.w()
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                composer.M()
            }
        }

        @JvmStatic
        fun startShoppingButtonContent(rowScope: RowScope, composer: Composer, i: Int) {
            // This uses the 0x11 gate. For example, i = 17 runs the body and i = 16 runs only
            // composer.M().
            if (composer.q((i and 0x11) != 16, i and 1)) {
                if (ComposerKt.L()) {
                    ComposerKt.U(-1314801259, i, -1, "com.telsavio.compos.ComposableSingletons\$OrderListScreenKt.lambda\$-1314801259.<anonymous> (OrderListScreen.kt:617)")
                }
                // The text, the color and the size all come from resources, so editing
                // R.string.start_shopping, R.color.white or R.dimen._12sdp changes this label
                // without touching code.
                val startShoppingText = StringResources_androidKt.a(R.string.start_shopping, composer, 6)
                val textColor = ColorResources_androidKt.a(R.color.white, composer, 6)
                // TextUnitKt.h turns the float returned for R.dimen._12sdp into the text size
                // passed below.
                val textSize = TextUnitKt.h(PrimitiveResources_androidKt.a(R.dimen._12sdp, composer, 6))
                // The padding is PaddingKt.p over the bare modifier, with the R.dimen._7sdp value
                // followed by 0.0f, 2 and null. It is the only padding on this text.
                TextKt.b(startShoppingText, PaddingKt.p(Modifier.a, PrimitiveResources_androidKt.a(R.dimen._7sdp, composer, 6), 0.0f, 2, null), textColor, textSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131056)
                if (ComposerKt.L()) {
                    ComposerKt.T()
                }
            } else {
                composer.M()
            }
        }

        fun getStartShoppingButton(): Function3<RowScope, Composer, Int, Any?> {
            return startShoppingButtonLambda
        }

        /**
         * This returns the current orderCardPlaceholderLambda field, just as
         * getStartShoppingButton returns its own field.
         */
        fun getOrderCardPlaceholder(): Function3<ColumnScope, Composer, Int, Any?> {
            return orderCardPlaceholderLambda
        }
    }
}
