/*
 * Defines three shelf modes, each with a stable storage string, a display label and a description;
 * fromStorage turns a saved string back into its mode.
 */
package com.peldabex.remote.ui.app

enum class RemoteShelfMode(val storageValue: String, val label: String, val description: String) {
    Applications(
        storageValue = "applications",
        label = "Aplicativos",
        description = "Mostra atalhos de aplicativos acima do controle",
    ),
    MediaButtons(
        storageValue = "media",
        label = "Botões de mídia",
        description = "Mostra os controles de reprodução acima do controle",
    ),
    None(
        storageValue = "none",
        label = "Nenhum",
        description = "Oculta a faixa superior do controle",
    );

    companion object {
        /**
         * Returns the first entry whose storageValue equals value, so null or an unknown string
         * such as "foo" gives null; storage strings must stay distinct and unchanged for saved
         * values to load.
         */
        fun fromStorage(value: String?): RemoteShelfMode? =
            entries.firstOrNull { mode -> mode.storageValue == value }
    }
}
