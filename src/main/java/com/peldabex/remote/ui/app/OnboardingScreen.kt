/*
 * Shows a three-step welcome flow, one page at a time, and calls onDone once the last page is
 * confirmed. The page index is the only state.
 */
package com.peldabex.remote.ui.app

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.SettingsRemote
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

/**
 * The list order is the page order, and the button logic finds the last page through lastIndex.
 */
private val onboardingPages = listOf(
    OnboardingPage("Bem-vindo ao Peldabex Remote", "Controle sua Android TV pelo celular.", Icons.Filled.SettingsRemote),
    OnboardingPage("Conecte sua TV", "Celular e TV na mesma rede. Digite o código que aparece na TV.", Icons.Filled.Tv),
    OnboardingPage("Transmita suas mídias", "Envie fotos, vídeos e músicas do celular para a TV.", Icons.Filled.Cast),
)

@Composable
internal fun OnboardingScreen(onDone: () -> Unit) {
    // rememberSaveable keeps the current page across configuration changes such as rotation.
    var index by rememberSaveable { mutableIntStateOf(0) }
    val page = onboardingPages[index]
    AppBackdrop {
        Column(
            modifier = Modifier.fillMaxSize().safeDrawingPadding().padding(32.dp),
            verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(page.icon, null, Modifier.size(96.dp), tint = MaterialTheme.colorScheme.primary)
            Text(page.title, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
            Text(page.subtitle, style = MaterialTheme.typography.bodyLarge, textAlign = TextAlign.Center)
            // With three pages, pressing on indices 0 and 1 moves forward, and pressing on index 2
            // calls onDone instead. The index never goes past lastIndex, so the page lookup stays
            // in range.
            Button(onClick = { if (index < onboardingPages.lastIndex) index++ else onDone() }) {
                Text(if (index < onboardingPages.lastIndex) "Próximo" else "Começar")
            }
        }
    }
}
