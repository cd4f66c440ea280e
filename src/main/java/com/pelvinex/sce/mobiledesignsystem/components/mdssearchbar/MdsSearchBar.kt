/*
 * Renders a full-width white search bar whose text is owned by the caller: the current
 * TextFieldValue comes in as a parameter, and every edit goes out through onValueChange. A back
 * button sits on the left, and a single-line text field fills the rest of the row. A clear button
 * appears only while the text is non-empty. The back and clear buttons both reset the text by
 * sending an empty TextFieldValue through onValueChange, and back then also calls onBackClick. The
 * field asks for keyboard focus once, when it first enters composition.
 */
package com.pelvinex.sce.mobiledesignsystem.components.mdssearchbar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.sp

import com.pelvinex.sce.mobiledesignsystem.R
import com.pelvinex.sce.mobiledesignsystem.theme.MdsColor
import com.pelvinex.sce.mobiledesignsystem.theme.MdsDimension
import com.pelvinex.sce.mobiledesignsystem.theme.ThemeSelector

/**
 * The field is controlled, so it shows only the value passed in. A caller that ignores
 * onValueChange leaves the displayed text unchanged while the user types.
 */
@Composable
fun MdsSearchBar(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    placeholderText: String,
    backNarration: String,
    clearNarration: String,
    onBackClick: () -> Unit,
) {

    Box(modifier = Modifier
        .fillMaxWidth()
        .background(Color.White), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The remember is keyed on both callbacks, so the combined lambda is rebuilt only when
            // one of them changes. If the caller passes new lambda instances on every
            // recomposition, it is rebuilt each time.
            val onBackButtonClick = remember(onValueChange, onBackClick) {
                {
                    // back click clears the previously typed text first
                    onValueChange(TextFieldValue(""))
                    // The reset comes before navigation, so the caller's state is already empty
                    // when onBackClick runs.
                    onBackClick()
                }
            }
            IconButton(onClick = onBackButtonClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_back),
                    contentDescription = backNarration,
                    tint = ThemeSelector.currentAppTheme.primaryColor
                )
            }
            // weight(1f) gives this inner row all the width left after the back button, and the
            // field's own weight makes it fill that space.
            Row(
                modifier = Modifier.weight(1f),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The FocusRequester is remembered so the same instance survives recomposition and
                // stays attached through the focusRequester modifier below.
                val focusRequester = remember { FocusRequester() }
                // The font size takes the numeric value of MdsDimension.regular and uses it as sp.
                TextField(
                    value = value,
                    onValueChange = onValueChange,
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester),
                    textStyle = TextStyle(
                        fontSize = MdsDimension.regular.value.sp
                    ),
                    placeholder = {
                        Text(text = placeholderText, color = Color.Gray)
                    },
                    leadingIcon = {
                                  // add search icon here
                    },
                    trailingIcon = {
                        if(value.text.isNotEmpty()) {
                            // This branch is composed only while text is present. Typing "a" shows
                            // the clear button, and clearing back to "" removes it.
                            val onClearClick = remember(onValueChange) {
                                {
                                    onValueChange(TextFieldValue(""))
                                }
                            }
                            IconButton(onClick = onClearClick) {
                                Icon(
                                    painter = painterResource(R.drawable.ic_clear),
                                    contentDescription = clearNarration,
                                    tint = ThemeSelector.currentAppTheme.primaryColor
                                )
                            }
                        }
                    },
                    singleLine = true,
                    colors = TextFieldDefaults.outlinedTextFieldColors(
                        textColor = MdsColor.charcoal,
                        backgroundColor = Color.White,
                        cursorColor = MdsColor.charcoal,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent
                    )
                )
                // With Unit as the key, the effect runs once when it enters composition and is not
                // relaunched on recomposition.
                LaunchedEffect(Unit) {
                    focusRequester.requestFocus()
                }
            }
        }
    }
}
