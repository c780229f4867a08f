/*
 * Draws a full-screen splash layout in Jetpack Compose: a small icon pinned to the top-left
 * corner, a logo with a name and tagline, and a bottom row of three badge images. The caller
 * passes a loading flag and two callbacks. When the flag is true, two full-width buttons appear
 * above the badges and pass their taps straight to onDomainChangeClick and onContinueClick. The
 * function keeps no state of its own, so which buttons show depends only on the value passed in at
 * each recomposition.
 */
package com.telsavio

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun UbuySplashScreen(
    loading: Boolean,
    onDomainChangeClick: () -> Unit,
    onContinueClick: () -> Unit
) {
    // The transparent color lets whatever lies behind this composable show through, while the
    // Surface still takes up the whole screen.
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = Color.Transparent
    ) {
        // The Box stacks the corner icon and the main column in the same area. The icon is drawn
        // first, so the column paints over it wherever the two overlap.
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // Padding comes before size, so the icon is inset 24dp from the top and start edges
            // and still draws at the full 30dp.
            Image(
                painter = painterResource(
                    id = R.drawable.splash_app_icon
                ),
                contentDescription = stringResource(R.string.ubuy),
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .padding(start = 24.dp, top = 24.dp)
                    .size(30.dp)
            )
            // SpaceBetween with three children pins the spacer to the top and the badge block to
            // the bottom, and centres the logo row in the space left over.
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween
            ) {
                // The fixed 120dp keeps the logo row below the corner icon, whose bottom edge is
                // at 24 + 30 = 54dp.
                Spacer(modifier = Modifier.size(120.dp))
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Size comes before padding, so the 16dp end gap falls inside the 220dp box
                    // and leaves 204dp for the drawn image.
                    Image(
                        painter = painterResource(id = R.drawable.half_u_icon),
                        contentDescription = stringResource(R.string.ubuy),
                        modifier = Modifier
                            .size(220.dp)
                            .padding(end = 16.dp)
                    )
                    Column {
                        Text(
                            text = "Ubuy",
                            color = Color.Black,
                            fontSize = 50.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = "We deliver.",
                            color = Color(0xFF888888),
                            fontSize = 28.sp,
                            modifier = Modifier.padding(top = 2.dp)
                        )
                    }
                }

                // When loading is false, only the badge row is left in this block. The block gets
                // shorter, and SpaceBetween moves the logo row to re-centre it.
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Domain selection buttons are shown only while loading
                    if (loading) {
                        // The fraction applies to the incoming maximum width, which here is the
                        // full screen width, so the buttons span 80% of the screen.
                        Column(
                            modifier = Modifier.padding(bottom = 24.dp).fillMaxWidth(0.8f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Button(
                                onClick = onDomainChangeClick,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                // The label fills the button and is centred, so it stays centred
                                // across the button's width even if it wraps onto two lines.
                                Text(
                                    text = stringResource(R.string.change_domain),
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                )
                            }
                            Spacer(modifier = Modifier.size(16.dp))

                            Button(
                                onClick = onContinueClick,
                                modifier = Modifier.fillMaxWidth()
                            ) {
                                Text(
                                    text = "Continue",
                                    modifier = Modifier.fillMaxWidth(),
                                    textAlign = TextAlign.Center,
                                )
                            }
                        }
                    }
                    // SpaceEvenly gives the three 30dp badges equal gaps between them and at both
                    // ends, inside the 16dp side padding.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp, vertical = 32.dp
                            ),
                        horizontalArrangement = Arrangement.SpaceEvenly,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // FillWidth scales each picture to the 30dp width, so a picture taller
                        // than it is wide gets clipped to the 30dp square.
                        Image(
                            painter = painterResource(id = R.drawable.ic_pci),
                            contentDescription = stringResource(R.string.ubuy),
                            modifier = Modifier.size(30.dp),
                            contentScale = ContentScale.FillWidth
                        )
                        Image(
                            painter = painterResource(id = R.drawable.splash_secure),
                            contentDescription = stringResource(R.string.ubuy),
                            modifier = Modifier.size(30.dp),
                            contentScale = ContentScale.FillWidth
                        )
                        Image(
                            painter = painterResource(id = R.drawable.ic_iso),
                            contentDescription = stringResource(R.string.ubuy),
                            modifier = Modifier.size(30.dp),
                            contentScale = ContentScale.FillWidth
                        )
                    }
                }
            }
        }
    }
}
